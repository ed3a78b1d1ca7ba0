/*
 * Drives PaymentService and MsgPortViewModel together on a MainActivity launched by the Compose
 * rule, with the backend started once per class. The view model is the one stored for that
 * activity, and the service reports to it as handler. Results are read from willDirected,
 * purchaseError, the view model's store, and Backend.verified, which lists the product and token
 * pairs the backend received.
 */
package com.dalvenix.msgport

import android.content.Context
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import backend.Backend
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.dalvenix.msgport.services.PaymentService
import com.dalvenix.msgport.tools.inTest
import com.dalvenix.msgport.viewmodels.Direct
import com.dalvenix.msgport.viewmodels.MsgPortViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Rule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The splash's purchase-history rules, with the billing stand-in and the view model Hilt gives MainActivity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaymentServiceTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    // The rule, not a bare ActivityController: Compose's recomposers are process-wide, and the rule
    // disposes the activity's one, which would otherwise keep running into later tests.
    @get:Rule val app = createAndroidComposeRule<MainActivity>()
    private val activity get() = app.activity
    /**
     * Lazy, so the lookup waits until the rule has launched the activity. JUnit builds a new test
     * object per test, so each test gets its own instance.
     */
    private val vm by lazy { ViewModelProvider(activity)[MsgPortViewModel::class.java] }
    /**
     * Only handler is set here. The failed-query test sets viewModel itself because it calls
     * onPurchaseHistoryResponse directly.
     */
    private val payments by lazy { PaymentService(activity, activity).apply { handler = vm } }

    private fun buy(sku: String) {
        payments.StartConnection()
        BillingClient.approveNextFlow()
        // Cleared to NULL so the wait below can pass only on this purchase's answer.
        vm.willDirected.value = Direct.NULL
        payments.Purchase(sku)
        // The purchase's own answer (refused: no product was chosen) comes first, so that it cannot
        // land after the history's answer.
        waitFor("the purchase's answer") { vm.willDirected.value == Direct.NODIRECT }
        // Advances the main looper by five simulated seconds, running what the purchase posted in
        // that span before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
    }

    /**
     * With an empty history, the saved pack is dropped and NODIRECT is already set by the time the
     * call returns.
     */
    @Test fun emptyHistoryResetsTheStore() {
        vm.SaveToStore("msgport.weekly")
        payments.ValidatePurchaseHistory(vm)
        assertEquals(Direct.NODIRECT, vm.willDirected.value)
        assertNull(vm.LoadStore())
    }

    /**
     * Two purchases leave two records. With the store reset, validation must send the weekly one,
     * bought last, and the accepted answer saves it again.
     */
    @Test fun theLatestRecordIsSent() {
        buy("msgport.monthly")
        buy("msgport.weekly")
        vm.ResetStore()
        payments.ValidatePurchaseHistory(vm)
        waitFor("the backend's answer") { vm.willDirected.value == Direct.DIRECT }
        assertEquals("msgport.weekly", vm.LoadStore())
    }

    /**
     * A failing history result with no records makes the service fall back to the token saved by
     * SavePacksWithToken. That pair reaches the backend, and the pack ends up under PURCHASEDPACK
     * in the MSGPORT preferences.
     */
    @Test fun aFailedQueryFallsBackToTheSavedToken() {
        vm.SavePacksWithToken("saved-token", "msgport.monthly")
        payments.viewModel = vm
        payments.onPurchaseHistoryResponse(BillingResult(6), null)
        waitFor("the backend's answer") { vm.willDirected.value == Direct.DIRECT }
        assertEquals("msgport.monthly" to "saved-token", Backend.verified.last())
        assertEquals("msgport.monthly", activity.getSharedPreferences("MSGPORT", Context.MODE_PRIVATE).getString("PURCHASEDPACK", null))
    }

    @Test fun sendToServerFollowsTheBackendsAnswer() {
        vm.SendToServer("token", "msgport.weekly")
        waitFor("an accepted token") { vm.willDirected.value == Direct.DIRECT }
        assertEquals("msgport.weekly", vm.LoadStore())

        vm.SendToServer("token", "msgport.lifetime")
        waitFor("a refused token") { vm.willDirected.value == Direct.NODIRECT }
        assertNull(vm.LoadStore())

        vm.willDirected.value = Direct.NULL
        inTest = true
        vm.SendToServer("token", "msgport.weekly")
        waitFor("the skipped answer") { vm.willDirected.value == Direct.NODIRECT }
        assertNull(vm.LoadStore())
        assertFalse(inTest)
    }

    @Test fun purchaseUpdatesByCode() {
        vm.willPurchase.value = "msgport.weekly"
        payments.onPurchasesUpdated(BillingResult(BillingClient.BillingResponseCode.OK), listOf(Purchase("bought", listOf("msgport.weekly"), false)))
        assertEquals(listOf("bought", "msgport.weekly"), vm.LoadPurchase())
        assertFalse(vm.purchaseError.value)
        waitFor("the backend's answer") { vm.willDirected.value == Direct.DIRECT }

        // Each of these codes arrives with no purchase list, OK included. Each counts as an error
        // and drops willDirected from INLOADING to NULL.
        for (code in listOf(BillingClient.BillingResponseCode.OK, BillingClient.BillingResponseCode.USER_CANCELED, 6)) {
            vm.purchaseError.value = false
            vm.willDirected.value = Direct.INLOADING
            payments.onPurchasesUpdated(BillingResult(code), null)
            assertTrue("code $code", vm.purchaseError.value)
            assertEquals(Direct.NULL, vm.willDirected.value)
        }
    }

    /**
     * The first Purchase only opens the connection and saves nothing. The approval given before it
     * is still pending, so the second call completes and saves the flow's token with the product.
     */
    @Test fun aPurchaseBeforeTheConnectionOnlyConnectsThenTakesTheLastOffer() {
        vm.willPurchase.value = "msgport.weekly"
        BillingClient.approveNextFlow()
        payments.Purchase("msgport.weekly")
        assertTrue(payments.getIsConnected())
        assertEquals(listOf<String>(), vm.LoadPurchase())

        payments.Purchase("msgport.weekly")
        assertEquals(listOf("purchase-msgport.weekly.base", "msgport.weekly"), vm.LoadPurchase())
    }
}
