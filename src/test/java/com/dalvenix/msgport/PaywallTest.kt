/*
 * Each test launches MainActivity through the Compose rule and works the paywall through its
 * visible texts. BillingClient.approveNextFlow decides whether the next billing flow completes.
 * Results are read from the view model, Backend.verified and the application's shadow.
 */
package com.dalvenix.msgport

import android.graphics.Color
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import backend.Backend
import com.android.billingclient.api.BillingClient
import com.dalvenix.msgport.activities.MyWhatsappActivity
import com.dalvenix.msgport.viewmodels.Direct
import com.dalvenix.msgport.viewmodels.MsgPortViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The paywall, reached from Home with no pack stored, through the billing and backend stand-ins. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaywallTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    @get:Rule val app = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, not a cached field, so each use fetches the view model stored for the current
     * activity.
     */
    private val vm get() = ViewModelProvider(app.activity)[MsgPortViewModel::class.java]

    private fun toPaywall() {
        app.walkToHome()
        app.onNodeWithText("go to whatsapp").performClick()
        app.waitForText("Weekly plan")
    }

    @Test fun thePaywallShowsTheBackendsOffer() {
        toPaywall()
        app.onNodeWithText("Monthly plan").assertExists()
        app.onNodeWithText("or save more every month").assertExists()
        app.waitForImage(Color.rgb(0x1F, 0x29, 0x33), 160)
    }

    /**
     * With no approved flow the purchase fails. purchaseError is set, willDirected returns to
     * NULL, the paywall stays and nothing is started.
     */
    @Test fun anUnpaidPurchaseEndsInAnErrorAndStays() {
        toPaywall()
        app.onNodeWithText("Weekly plan").performClick()
        app.waitForIdle()
        assertTrue(vm.purchaseError.value)
        assertEquals(Direct.NULL, vm.willDirected.value)
        app.onNodeWithText("Weekly plan").assertExists()
        assertNull(shadowOf(app.activity.application).nextStartedActivity)
    }

    /**
     * Once the backend accepts the token, PurchaseView's DIRECT branch both navigates to Home and
     * starts MyWhatsappActivity, which the Home text and the started activity confirm.
     */
    @Test fun aCompletedPurchaseIsVerifiedSavedAndLeadsHome() {
        toPaywall()
        BillingClient.approveNextFlow()
        app.onNodeWithText("Monthly plan").performClick()
        app.waitForText("go to whatsapp")
        assertEquals("msgport.monthly" to "purchase-msgport.monthly.base", Backend.verified.last())
        assertEquals(listOf("purchase-msgport.monthly.base", "msgport.monthly"), vm.LoadPurchase())
        assertEquals(MyWhatsappActivity::class.java.name, shadowOf(app.activity.application).nextStartedActivity.component?.className)
    }

    /**
     * Offline, the offer never loads, so the paywall opens but the button labels that come from
     * the backend's model never appear.
     */
    @Test fun offlineThePaywallOpensWithoutItsOffer() {
        app.walkToHome()
        goOffline()
        app.onNodeWithText("go to whatsapp").performClick()
        app.waitForText("Start your free trial")
        app.onNodeWithText("Weekly plan").assertDoesNotExist()
    }

    /**
     * The close icon pops the back stack, so the previous destination, Home, returns.
     */
    @Test fun theCloseIconGoesBack() {
        toPaywall()
        app.topRightIcon().performClick()
        app.waitForText("go to whatsapp")
        app.onNodeWithText("Weekly plan").assertDoesNotExist()
    }
}
