package com.dalvenix.msgport

import android.content.Context
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import backend.Backend
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.dalvenix.msgport.services.PaymentService
import com.dalvenix.msgport.viewmodels.Direct
import com.dalvenix.msgport.viewmodels.MsgPortViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The splash's purchase-history rules, with the billing stand-in and the view model Hilt gives MainActivity. */
@RunWith(RobolectricTestRunner::class)
class PaymentServiceTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val vm = ViewModelProvider(activity)[MsgPortViewModel::class.java]
    private val payments = PaymentService(activity, activity).apply { handler = vm }

    private fun buy(sku: String) {
        payments.StartConnection()
        BillingClient.approveNextFlow()
        payments.Purchase(sku)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
    }

    @Test fun emptyHistoryResetsTheStore() {
        vm.SaveToStore("msgport.weekly")
        payments.ValidatePurchaseHistory(vm)
        assertEquals(Direct.NODIRECT, vm.willDirected.value)
        assertNull(vm.LoadStore())
    }

    @Test fun theLatestRecordIsSent() {
        buy("msgport.monthly")
        buy("msgport.weekly")
        vm.ResetStore()
        payments.ValidatePurchaseHistory(vm)
        waitFor("the backend's answer") { vm.willDirected.value == Direct.DIRECT }
        assertEquals("msgport.weekly", vm.LoadStore())
    }

    @Test fun aFailedQueryFallsBackToTheSavedToken() {
        vm.SavePacksWithToken("saved-token", "msgport.monthly")
        payments.viewModel = vm
        payments.onPurchaseHistoryResponse(BillingResult(6), null)
        waitFor("the backend's answer") { vm.willDirected.value == Direct.DIRECT }
        assertEquals("msgport.monthly" to "saved-token", Backend.verified.last())
        assertEquals("msgport.monthly", activity.getSharedPreferences("MSGPORT", Context.MODE_PRIVATE).getString("PURCHASEDPACK", null))
    }
}
