package com.dalvenix.msgport

import android.graphics.Color
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import backend.Backend
import com.android.billingclient.api.BillingClient
import com.dalvenix.msgport.activities.MyWhatsappActivity
import com.dalvenix.msgport.viewmodels.MsgPortViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The walkthrough's three pages from the backend, its dots, its button and its close icon. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WalkTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    @get:Rule val app = createAndroidComposeRule<MainActivity>()

    private fun toWalkthrough() = app.walkthrough()

    /** The page the pager is on, by the dot that marks it, and its title. */
    private fun assertPage(title: String, dot: Int) {
        // Settles and reads the screen again on each try, for up to ten seconds, because the
        // pager's scroll and the backend's answer both arrive later.
        app.waitUntil(10_000) {
            app.settle()
            selectedDot(screenshot(app.activity)) == dot && app.onAllNodesWithText(title).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test fun thePagesFollowTheBackendAndTheButton() {
        toWalkthrough()
        assertPage("Welcome", 0)
        app.onNodeWithText("Use WhatsApp on a second phone").assertIsDisplayed()
        app.onNodeWithText("Continue").performClick()
        assertPage("Scan once", 1)
        app.onNodeWithText("Continue").performClick()
        assertPage("Go premium", 2)
        app.onNodeWithText("Start now").assertIsDisplayed()
    }

    @Test fun theFirstPageShowsTheBackendsImage() {
        toWalkthrough()
        // Green at the screen's middle, 186 dp from the top, means the first page's image has
        // loaded.
        app.waitForImage(Color.rgb(0x06, 0xBE, 0x00), 186)
    }

    @Test fun offlineTheWalkthroughOpensWithoutItsPages() {
        goOffline()
        passSeconds(2)
        app.settle()
        // Offline, the pager still draws its dots with the first one selected, but it has no page,
        // so there is no Continue button.
        assertEquals(0, selectedDot(screenshot(app.activity)))
        app.onNodeWithText("Continue").assertDoesNotExist()
    }

    /**
     * The +tr qualifier runs the app in Turkish, and the first page's title must come back in that
     * language.
     */
    @Test @Config(qualifiers = "+tr")
    fun thePagesSpeakThePhonesLanguage() {
        toWalkthrough()
        app.onNodeWithText("Hoş geldiniz").assertExists()
    }

    @Test fun theLastPageBuysTheMonthlyPlan() {
        toWalkthrough()
        repeat(2) { app.onNodeWithText("Continue").performClick() }
        // Without this call, the stub's flow ends with USER_CANCELED.
        BillingClient.approveNextFlow()
        app.onNodeWithText("Start now").performClick()
        app.waitForText("go to whatsapp")
        assertEquals(MyWhatsappActivity::class.java.name, shadowOf(app.activity.application).nextStartedActivity.component?.className)
        val vm = ViewModelProvider(app.activity)[MsgPortViewModel::class.java]
        // The stub names the token after the chosen offer. So this shows the button bought the
        // base offer of msgport.monthly, not the intro offer.
        assertEquals(listOf("purchase-msgport.monthly.base", "msgport.monthly"), vm.LoadPurchase())
    }

    @Test fun theCloseIconOnTheLastPageGoesHome() {
        app.walkToHome()
        // Reaching Home unpaid starts no WhatsApp activity.
        assertNull(shadowOf(app.activity.application).nextStartedActivity)
    }
}
