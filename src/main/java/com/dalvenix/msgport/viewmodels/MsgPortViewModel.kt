/*
 * Holds the Compose state for the onboarding pages, the purchase offer and the purchase flow, and
 * keeps purchase data in SharedPreferences. setHandler links a PaymentService and opens its
 * connection. setPurchasedItem then records the product, sets willDirected to INLOADING and asks
 * the service to buy it. The service answers through onPurchased or onPurchasedError. onPurchased
 * sends the token to the server and stores token and product locally. The server's answer picks
 * SaveToStore, which sets DIRECT, or ResetStore, which sets NODIRECT.
 */
package com.dalvenix.msgport.viewmodels

import android.content.Context
import android.util.Log

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.dalvenix.msgport.R
import com.dalvenix.msgport.interfaces.PurchaseHandler
import com.dalvenix.msgport.models.PurchaseModel
import com.dalvenix.msgport.models.WalkModel
import com.dalvenix.msgport.services.PaymentService
import com.dalvenix.msgport.services.Repository
import com.dalvenix.msgport.tools.Event
import com.dalvenix.msgport.tools.inTest
import com.dalvenix.msgport.tools.lang

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import kotlinx.coroutines.launch

import java.io.IOException

import javax.inject.Inject

@HiltViewModel
class MsgPortViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repository: Repository
) : ViewModel(), PurchaseHandler {

    var popupNotification = mutableStateOf<Event<Boolean>?>(null)

    var walkModel = mutableStateOf<List<WalkModel>?>(null)

    var langString = mutableStateOf<String?>(null)

    /**
     * Filled only by GetPurchaseModel, with its image already given an http prefix.
     */
    var purchaseModel = mutableStateOf<PurchaseModel?>(null)

    /**
     * Product id of a verified purchase, set by SaveToStore and LoadStore; null when none is
     * stored.
     */
    var purchasedPack = mutableStateOf<String?>(null)

    /**
     * Moves NULL → INLOADING on setPurchasedItem, then to DIRECT or NODIRECT after server
     * validation, and back to NULL on a billing error.
     */
    var willDirected = mutableStateOf(Direct.NULL)

    /**
     * Product id of the purchase in progress; onPurchased reads it instead of taking the id from
     * the Purchase.
     */
    var willPurchase = mutableStateOf("")

    var purchaseError = mutableStateOf(false)

    private var gotoNextPage = mutableStateOf(false)

    private var loading = mutableStateOf(false)

    /**
     * Lets callers read and write the private gotoNextPage state as a plain Boolean, still through
     * .value so Compose tracks reads.
     */
    var getNext: Boolean
        get() = gotoNextPage.value
        set(value) {
            gotoNextPage.value = value
        }

    init {
        langString.value = lang.language
    }

    /**
     * willPurchase must be set before Purchase is called, because onPurchased reads it. If
     * setHandler has not run, the call is skipped and willDirected stays INLOADING.
     */
    fun setPurchasedItem(prod: String) {


        willPurchase.value = prod
        willDirected.value = Direct.INLOADING
        _paymentService?.Purchase(prod)


    }

    var _paymentService: PaymentService? = null
    /**
     * The handler is set before InitConnection so that callbacks arriving once connected reach
     * this view model.
     */
    fun setHandler(paymentService: PaymentService) {
        _paymentService = paymentService
        _paymentService?.handler = this
        _paymentService?.InitConnection()
    }

    fun isPurchased(): Boolean {
        return purchasedPack?.value != null &&
                (purchasedPack?.value != "msgport.weekly" ||
                        purchasedPack?.value != "msgport.monthly")
    }

    fun mContext() = context

    fun GetPurchaseModel() = viewModelScope.launch {
        // Falls back to lang.language when langString is unset, and to "" if that is null as
        // well.
        var currentLanguage: String =
            (if (langString.value == null) lang.language else langString.value) ?: ""

        // Offline or unreachable: the page keeps its empty model instead of crashing.
        val response = try {
            repository.getPurchaseModel(currentLanguage)
        } catch (e: IOException) {
            return@launch
        }

        if (response.isSuccessful) {

            response.body()?.let {

                // The server sends the image address without a scheme
                it.image = "http://${it.image}"

                purchaseModel.value = it

            }


        }

    }


    /**
     * commit writes synchronously to the "PURCHASE" file, which is kept apart from the verified
     * pack in "MSGPORT".
     */
    fun SavePacksWithToken(token: String, productId: String) {

        val sp = mContext().getSharedPreferences("PURCHASE", Context.MODE_PRIVATE)
        sp.edit().apply {

            putString("TOKEN", token)
            putString("PACK", productId)
            commit()
        }
    }


    /**
     * Returns [token, pack] in that order, or an empty list if either key is missing.
     */
    fun LoadPurchase(): List<String> {
        val sp = mContext().getSharedPreferences("PURCHASE", Context.MODE_PRIVATE)
        val token = sp.getString("TOKEN", null)
        val pack = sp.getString("PACK", null)

        if (token == null || pack == null) return listOf()
        else return listOf(token, pack)

    }

    /**
     * Stores the pack as verified and sets DIRECT so the UI can move on.
     */
    fun SaveToStore(storePack: String) {

        val sp = mContext().getSharedPreferences("MSGPORT", Context.MODE_PRIVATE)
        sp.edit().apply {
            putString("PURCHASEDPACK", storePack)
            commit()
        }
        purchasedPack.value = storePack
        willDirected.value = Direct.DIRECT
    }

    /**
     * Overwrites purchasedPack with the stored value, or with null if the key is absent.
     */
    fun LoadStore(): String? {
        val sp = mContext().getSharedPreferences("MSGPORT", Context.MODE_PRIVATE)
        purchasedPack.value = sp.getString("PURCHASEDPACK", null)
        return purchasedPack.value
    }

    /**
     * Removes only the verified pack, leaving the token and pack in "PURCHASE"; apply writes
     * asynchronously.
     */
    fun ResetStore() {
        val sp = mContext().getSharedPreferences("MSGPORT", Context.MODE_PRIVATE)
        sp.edit().remove("PURCHASEDPACK").apply()
        willDirected.value = Direct.NODIRECT
    }

    /**
     * Runs in viewModelScope and returns at once. Response 1 → SaveToStore(productId) → DIRECT;
     * any other response, a failed call or an IOException → ResetStore → NODIRECT.
     */
    fun SendToServer(token: String, productId: String) = viewModelScope.launch {

        Log.i("PAYMENT", "====>  SendToServer $productId")

        // Offline, unreachable or failing, the token counts as not verified, as when the server
        // refuses it.
        val response = try {
            repository.validatePurchase(token, productId)
        } catch (e: IOException) {
            ResetStore()
            return@launch
        }

        if (response.isSuccessful) {

            response.body()?.let {

                Log.i("PAYMENT", "====> result of token ${it.response} --- intest $inTest")

                // While inTest is set, the result is ignored and the store reset, and clearing the
                // flag limits this to one validation.
                if (inTest) {
                    ResetStore()
                    inTest = false
                } else if (it.response == 1) {
                    SaveToStore(productId)
                } else {
                    ResetStore()
                }
            }

        } else {
            ResetStore()
        }

    }


    /**
     * Uses the same language fallback as GetPurchaseModel. A failed response or a null body leaves
     * walkModel unchanged.
     */
    fun GetWalkPage() = viewModelScope.launch {

        var currentLanguage = if (langString.value == null) lang.language else langString.value

        currentLanguage = currentLanguage ?: ""

        // Offline or unreachable: no pages instead of a crash.
        val response = try {
            repository.getWalkPage(currentLanguage)
        } catch (e: IOException) {
            return@launch
        }
        var cont = mContext().resources.getString(R.string.continues)

        if (response.isSuccessful) {
            response.body()?.let {

                Log.i("MSGPORT", it.image1)
                Log.i("MSGPORT", it.image2)
                Log.i("MSGPORT", it.image3)

                // The first two pages use the local "continues" string as their button label, and
                // the third uses the server's walk3_button.
                walkModel.value = listOf(
                    WalkModel(it.image1, it.walk1_title, it.walk1_subtitle, cont),
                    WalkModel(it.image2, it.walk2_title, it.walk2_subtitle, cont),
                    WalkModel(it.image3, it.walk3_title, it.walk3_subtitle, it.walk3_button)
                )
            }

        }

    }

    /**
     * Because SendToServer only launches a coroutine, the token is saved locally before validation
     * finishes, whatever its outcome.
     */
    override fun onPurchased(purchase: Purchase) {
        SendToServer(purchase.purchaseToken, willPurchase.value)
        SavePacksWithToken(purchase.purchaseToken, willPurchase.value)
    }

    /**
     * Resetting to NULL ends the INLOADING state. Nothing in this class clears purchaseError once
     * it is set.
     */
    override fun onPurchasedError(error: BillingResult) {
        purchaseError.value = true
        willDirected.value = Direct.NULL
    }

}
