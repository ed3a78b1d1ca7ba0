/*
 * Wraps a Google Play BillingClient to sell the weekly and monthly subscriptions and to restore a
 * past one. After connecting, it either loads product details into products, for Purchase to
 * launch a billing flow, or queries subscription history, whose newest record is sent through
 * viewModel. Play reports new purchases to onPurchasesUpdated, which acknowledges them and tells
 * handler. The connected flag is updated by both connection callbacks, and Purchase only proceeds
 * once it is true and products has been filled.
 */
package com.dalvenix.msgport.services

import android.app.Activity
import android.content.Context
import android.util.Log

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.google.common.collect.ImmutableList
import com.dalvenix.msgport.interfaces.PurchaseHandler
import com.dalvenix.msgport.viewmodels.MsgPortViewModel

/**
 * The instance registers itself as the purchase-update, acknowledge and history listener, so all
 * three results come back to the overrides below.
 */
class PaymentService(private val context: Context, private val activity: Activity) : AcknowledgePurchaseResponseListener,
    PurchasesUpdatedListener,
    PurchaseHistoryResponseListener {

    var billingClient : BillingClient? = null
    var TAG = "PAYMENT"
    /**
     * Becomes true when billing setup returns OK and false on disconnect; Purchase checks it
     * before doing anything.
     */
    var connected = false
    /**
     * Optional receiver of purchase results; while null, those results are only logged or dropped.
     */
    var handler : PurchaseHandler?= null
    /**
     * Filled by GetProducts with keys equal to productId; it stays empty until a product query
     * succeeds.
     */
    var products : HashMap<String, ProductDetails> = hashMapOf()
    var viewModel : MsgPortViewModel? = null

    companion object {
        const val TRACK1_SKU = "msgport.weekly"
        const val TRACK2_SKU = "msgport.monthly"
    }
    fun getIsConnected() : Boolean
    {
        return connected
    }
    /**
     * Only PURCHASED state counts, so a pending purchase neither reaches the handler nor gets
     * acknowledged.
     */
    private fun HandleSubscription(purchase: Purchase)
    {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                // The acknowledge result arrives later in onAcknowledgePurchaseResponse.
                billingClient?.acknowledgePurchase(acknowledgePurchaseParams, this)
            }

            // Runs right after the acknowledge request is queued, without waiting for its result,
            // and also for purchases that were already acknowledged.
            handler?.onPurchased(purchase)
        }
    }

    private fun HandleConsumablePurchase(purchase: Purchase)
    {
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken).build()
        val listener = ConsumeResponseListener {
                responseCode, purchaseToken -> run{
                    Log.i(TAG, "response token ${purchaseToken}")
                }
        }
        billingClient?.consumeAsync(consumeParams, listener)
    }
    /**
     * Each call builds a new client and replaces billingClient, with this instance as the
     * purchase-update listener.
     */
    private  fun InitClient() {
        billingClient =
            BillingClient.newBuilder(context)
                .setListener(this).enablePendingPurchases()
                .build()
    }

    fun InitConnection() {
        InitClient()
        StartConnection()
        Log.i(TAG, "===> connecting")
    }

    /**
     * Connects the same way as StartConnection, but on success queries subscription history
     * instead of loading products.
     */
    fun TryGetHistory() {

        if (billingClient == null) {
            InitClient()
        }
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    connected = true
                    ValidateHistoryFetch()

                }
            }

            override fun onBillingServiceDisconnected() {
                connected = false
            }
        })
    }
    fun StartConnection() {
        if (billingClient == null) {
            InitClient()
        }
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    connected = true
                    GetProducts()

                }
            }

            override fun onBillingServiceDisconnected() {
                connected = false
            }
        })
    }
    /**
     * Asks Play for both subscription ids in one request; the answer arrives asynchronously and is
     * merged into products.
     */
    fun GetProducts() {

        val productList = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(TRACK1_SKU)
                .setProductType(BillingClient.ProductType.SUBS)
                .build(),
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(TRACK2_SKU)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        )
        val params =
            QueryProductDetailsParams.newBuilder().setProductList(productList).build()
        billingClient?.queryProductDetailsAsync(
            params
        ) { billingResult, productDetailsList -> // check billingResult
            // process returned productDetailsList
            if (billingResult.responseCode == BillingResponseCode.OK) {
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    val total = productDetailsList.size
                    Log.i(TAG, "====> total items ${total}")
                    for (pd in productDetailsList) {
                        products[pd.productId] = pd
                        Log.i(TAG, "====> product id :" + pd.productId)
                        // Logs the formatted price of the first pricing phase of the first offer.
                        Log.i(TAG, "====> product price ${pd?.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice}")
                    }
                }
            }
        }

    }

    /**
     * Stores the view model that the history callback uses, then always builds a new client before
     * connecting.
     */
    fun ValidatePurchaseHistory(viewModel : MsgPortViewModel) {
        this.viewModel = viewModel
        InitClient()
        TryGetHistory()
    }

    private fun ValidateHistoryFetch()
    {
        billingClient?.queryPurchaseHistoryAsync(
            QueryPurchaseHistoryParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS).build(),
            this
        )

    }
    /**
     * Scans every entry, logging each key, and returns the value whose key equals sku exactly, or
     * null when none does.
     */
    fun GetProductsById(sku: String): ProductDetails? {
        products.forEach { (key, value) ->
            Log.i(TAG, "===> searching in $key")
            if (key == sku) {
                return value
            }
        }
        return null
    }

    fun Purchase(sku: String) {
        // A missing connection only starts reconnecting; no billing flow is launched, so the
        // caller has to call again later.
        if (!connected) {
            StartConnection()
            Log.i(TAG, "connection error trying to connect again")
            return
        }
        val currentProduct: ProductDetails? = GetProductsById(sku)
        // With index 1 the offer picked is the last in the list: for 3 offers, position 3 - 1 = 2.
        var index = 1
        var offerToken: String? = null
        val total = currentProduct?.subscriptionOfferDetails?.size
        if (currentProduct != null) {
            offerToken = currentProduct!!.subscriptionOfferDetails?.get(total?.minus(index)!!).let { it?.offerToken }
        }
        Log.i(TAG, "==> total items $total offer token $offerToken")
        // An id not yet present in products gives null, and the method ends without showing any
        // purchase screen.
        if (currentProduct != null) {
            val productDetailsParamsList = ImmutableList.of(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                    .setProductDetails(currentProduct)
                    // to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
                    // for a list of offers that are available to the user
                    .setOfferToken(offerToken!!)
                    .build()
            )
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()
            // The outcome of the flow is delivered to onPurchasesUpdated.
            billingClient?.launchBillingFlow(activity, billingFlowParams)
        }
    }

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        Log.i(TAG, "====> onAcknowledgePurchaseResponse code : ${billingResult.responseCode}")
        if (billingResult.responseCode == BillingResponseCode.OK) {
            Log.i(TAG, "====> acknowledged purchase")
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        Log.i(TAG, "===> onPurchasesUpdated result ${billingResult.responseCode} total items ${purchases?.size}")
        // OK, ITEM_ALREADY_OWNED and ITEM_NOT_OWNED each send every returned purchase through
        // HandleSubscription; with no list the handler gets an error.
        if (billingResult.responseCode == BillingResponseCode.OK || billingResult.responseCode == BillingResponseCode.ITEM_ALREADY_OWNED || billingResult.responseCode == BillingResponseCode.ITEM_NOT_OWNED)
        {

            if (purchases != null) {
                for(purchase in purchases){
                    HandleSubscription(purchase)
                }
            } else {
                handler?.onPurchasedError(billingResult)
            }

        } else if (billingResult.responseCode == BillingResponseCode.USER_CANCELED) {

            // Cancellation is reported to the handler the same way as other errors.
            handler?.onPurchasedError(billingResult)
        } else {
            // Handle any other error codes.
            handler?.onPurchasedError(billingResult)
        }
    }

    override fun onPurchaseHistoryResponse(
        billingResult: BillingResult,
        records: List<PurchaseHistoryRecord>?
    ) {
        Log.i(TAG, "===> onPurchaseHistoryResponse list size ${records?.size} response ${billingResult.responseCode}")
        // Success path: acknowledges records, finds the newest one and passes it to the view
        // model.
        if (billingResult.responseCode == BillingResponseCode.OK || billingResult.responseCode == BillingResponseCode.ITEM_NOT_OWNED || billingResult.responseCode ==  BillingResponseCode.ITEM_NOT_OWNED) {

            Log.i(TAG, "===> purchased data size ${records!!.size}")
            var latestItem : PurchaseHistoryRecord?= null
            for (purchase in records) {
                if (purchase != null) {
                    val acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                    // A request goes out for every non-null record; each result comes back to
                    // onAcknowledgePurchaseResponse.
                    billingClient?.acknowledgePurchase(acknowledgePurchaseParams, this)
                }

            }
            // Keeps the record with the greatest purchaseTime; for times 100, 300 and 200 the
            // record at 300 is kept.
            if (records.isNotEmpty()) {
                for(pur in records){
                    if (latestItem == null) {
                        latestItem = pur
                    }
                    else  {
                        if(pur != null && pur.purchaseTime > latestItem?.purchaseTime!! ){
                            latestItem = pur
                        }
                    }
                }
            }
            if (latestItem != null) {
                // When the record lists several products, the last one is sent.
                val theProduct = latestItem?.products?.get(latestItem?.products?.size?.minus(1)!!)
                Log.i("PAYMENT", "===> the active product si :  " + theProduct)
                // A non-null result from SendToServer ends the method here; otherwise the code
                // goes on to ResetStore.
                if(viewModel?.SendToServer(latestItem?.purchaseToken!!, theProduct!!) != null){
                    return
                }
            }
            // Reached when there is no record, or when SendToServer returned null or viewModel is
            // null.
            viewModel?.ResetStore()
        } else {

            // The logged text joins whether viewModel is null with the response code.
            Log.i(TAG,"===> purchased data error code ${(viewModel == null).toString() + (billingResult.responseCode).toString()}")
            var data : List<String>?= null
            if (viewModel != null) {
                 // The stored purchase is read only when a view model is present.
                 data = viewModel?.LoadPurchase()
            }
            if (data != null) {
                // Needs at least two entries, with the token at index 0 and the product at index
                // 1; a non-null list that is shorter, or has an empty entry, leads to neither a
                // send nor a reset.
                if (data.isNotEmpty() && data.size > 1) {
                    val token = data[0]
                    val model = data[1]
                    if (token.isNotEmpty() && model.isNotEmpty()) {
                        viewModel?.SendToServer(token, model)
                    }
                }
            }
            else {
                // Runs only when no stored purchase was loaded, including when viewModel is null.
                viewModel?.ResetStore()
            }
        }
    }
}
