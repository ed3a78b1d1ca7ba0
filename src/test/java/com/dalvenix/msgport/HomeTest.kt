/*
 * Each test launches MainActivity through the inherited launch helper and walks the Compose tree
 * to Home. It then reads side effects outside Compose: the banner by searching the activity's
 * window views, and started activities through Robolectric's shadow of the application.
 */
package com.dalvenix.msgport

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.dalvenix.msgport.activities.MyWhatsappActivity
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

/** Home's settings icon, its WhatsApp button and its banner, for users without and with a pack. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTest : LaunchedAppTest() {
    private fun banner(scenario: ActivityScenario<MainActivity>): AdView? {
        var banner: AdView? = null
        // onActivity runs the search on the main thread against the live activity, and the local
        // var carries the result out.
        scenario.onActivity { banner = it.window.decorView.find(AdView::class.java) }
        return banner
    }

    @Test fun theSettingsIconOpensSettings() {
        launch()
        compose.walkToHome()
        compose.topRightIcon().performClick()
        compose.waitForText("How to use")
    }

    @Test fun withoutAPackTheBannerShowsAndTheButtonOpensThePaywall() {
        val scenario = launch()
        compose.walkToHome()
        assertNotNull(banner(scenario))
        compose.onNodeWithText("go to whatsapp").performClick()
        compose.waitForText("Weekly plan")
        // Null means no activity was started, so the paywall opened inside MainActivity.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test fun withAPackTheBannerHidesAndTheButtonOpensWhatsapp() {
        seedPurchase("msgport.weekly")
        val scenario = launch()
        compose.waitForIdle()
        // nextStartedActivity removes the intent it returns from Robolectric's queue. This loop
        // therefore consumes the splash's start, and the final check sees only the start the
        // button causes.
        waitFor("the splash to lead Home") { passSeconds(1); compose.waitForIdle(); shadowOf(app).nextStartedActivity != null }
        compose.waitForText("go to whatsapp")
        assertNull(banner(scenario))
        compose.onNodeWithText("go to whatsapp").performClick()
        assertEquals(MyWhatsappActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
