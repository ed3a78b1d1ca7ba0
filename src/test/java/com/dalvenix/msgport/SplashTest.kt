package com.dalvenix.msgport

import android.graphics.Color
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import backend.Backend
import com.dalvenix.msgport.activities.MyWhatsappActivity
import com.dalvenix.msgport.modules.AppModule
import com.dalvenix.msgport.viewmodels.Direct
import com.dalvenix.msgport.viewmodels.MsgPortViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.createFontFamilyResolver
import com.dalvenix.msgport.ui.theme.typography
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The app starts on the green splash, which checks the purchase history and moves on after 2 s. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SplashTest : LaunchedAppTest() {
    private fun start() = launch().also { compose.waitForIdle() }

    /**
     * Gets the activity's own view model through ViewModelProvider, so it reads the same
     * willDirected that the splash observes.
     */
    private fun waitForAnswer(scenario: ActivityScenario<MainActivity>, direct: Direct) {
        lateinit var vm: MsgPortViewModel
        scenario.onActivity { vm = ViewModelProvider(it)[MsgPortViewModel::class.java] }
        waitFor("the backend's answer") { vm.willDirected.value == direct }
        compose.waitForIdle() // the splash recomposes and starts its timer
    }

    private fun assertOnTheSplash(scenario: ActivityScenario<MainActivity>) = scenario.onActivity { activity ->
        val screen = screenshot(activity)
        // The pixel ten pixels in from the left edge, halfway down, must still be the splash
        // green.
        assertEquals(Color.rgb(0x06, 0xBE, 0x00), screen.getPixel(10, screen.height / 2))
    }

    @Test fun theAppStartsOnTheGreenSplash() {
        assertOnTheSplash(start())
        compose.onNodeWithText("Welcome").assertDoesNotExist()
    }

    @Test fun theThemesPlainTextUsesTheRegularFace() {
        val fonts = createFontFamilyResolver(app)
        // Both families must resolve to the same loaded typeface object, so the theme's body text
        // uses the poppinsregular font resource.
        assertSame(fonts.resolve(FontFamily(Font(R.font.poppinsregular))).value, fonts.resolve(typography.body1.fontFamily).value)
    }

    @Test fun anEmptyHistoryLeadsToTheWalkthroughAfterTwoSeconds() {
        start()
        // One second in, the timer has not fired yet.
        passSeconds(1)
        compose.onNodeWithText("Welcome").assertDoesNotExist()
        passSeconds(1)
        compose.waitForText("Welcome")
        // An unpaid start opens no other activity.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test fun anAcceptedPurchaseLeadsHomeAndToWhatsapp() {
        seedPurchase("msgport.monthly")
        waitForAnswer(start(), Direct.DIRECT)
        passSeconds(2)
        compose.waitForText("go to whatsapp")
        // Besides Home in MainActivity, a paying user also gets MyWhatsappActivity started.
        assertEquals(MyWhatsappActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test fun offlineAPurchaseCountsAsRefused() {
        seedPurchase("msgport.monthly")
        goOffline()
        val scenario = start()
        waitForAnswer(scenario, Direct.NODIRECT)
        passSeconds(2)
        compose.settle()
        // Dot 0 selected means the walkthrough's first page is on screen, the same as for an empty
        // history.
        scenario.onActivity { assertEquals(0, selectedDot(screenshot(it))) }
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test fun anErrorAnswerCountsAsRefused() {
        System.setProperty("msgport.apibase", Backend.base + "missing/") // every call answers 404
        val module = AppModule()
        Backend.start()
        // Built directly, outside any activity, so only the view model's handling of the error
        // answer is tested.
        val vm = MsgPortViewModel(app, module.provideRepository(module.provideApiService(module.provideRetrofit(app))))
        vm.SendToServer("token", "msgport.monthly")
        waitFor("the backend's answer") { vm.willDirected.value == Direct.NODIRECT }
    }

    /**
     * The first answer, NODIRECT, starts a two-second timer, and one second later the stored
     * purchase turns the answer into DIRECT. Had the first timer kept running it would fire at 2
     * s. Instead the splash still shows at 2 s and Home appears at 3 s, so the new timer counts
     * its two seconds from the change.
     */
    @Test fun aLaterAnswerCancelsTheEarlierTimer() {
        val scenario = start()
        waitForAnswer(scenario, Direct.NODIRECT)
        passSeconds(1)
        // what SendToServer does when the backend accepts a token
        scenario.onActivity { ViewModelProvider(it)[MsgPortViewModel::class.java].SaveToStore("msgport.monthly") }
        compose.waitForIdle()
        passSeconds(1)
        compose.settle()
        assertOnTheSplash(scenario)
        passSeconds(1)
        compose.waitForText("go to whatsapp")
    }

    @Test fun aRotatedSplashNavigatesOnce() {
        seedPurchase("msgport.monthly")
        val scenario = start()
        waitForAnswer(scenario, Direct.DIRECT)
        // Recreating the activity after the answer runs the splash again. The two asserts below
        // show that MyWhatsappActivity was started exactly once.
        scenario.recreate()
        compose.waitForIdle()
        passSeconds(2)
        compose.waitForText("go to whatsapp")
        assertEquals(MyWhatsappActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test fun aRefusedPurchaseLeadsToTheWalkthrough() {
        // A lifetime purchase is answered NODIRECT, so the splash treats the user as unpaid.
        seedPurchase("msgport.lifetime")
        waitForAnswer(start(), Direct.NODIRECT)
        passSeconds(2)
        compose.waitForText("Welcome")
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
