// Stand-in for Google Play Billing (com.android.billingclient.api) and the store behind it, which this
// machine cannot have: the members PaymentService calls. It connects, answers product details for the
// products asked (two offers each), and answers unpaid: an empty purchase history, and a billing flow
// that ends with USER_CANCELED. Only a test's own call (approveNextFlow) makes the next flow complete a
// purchase; that purchase then stays in the history, kept in the app's own preferences.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

class BillingResult(val responseCode: Int)

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

interface PurchaseHistoryResponseListener {
    fun onPurchaseHistoryResponse(billingResult: BillingResult, records: List<PurchaseHistoryRecord>?)
}

interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}

fun interface ConsumeResponseListener {
    fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>)
}

class Purchase(val purchaseToken: String, val products: List<String>, val isAcknowledged: Boolean) {
    /**
     * Always PURCHASED in this stub; Play Billing can also report a pending purchase.
     */
    val purchaseState = PurchaseState.PURCHASED

    object PurchaseState {
        const val PURCHASED = 1
    }
}

class PurchaseHistoryRecord(val purchaseToken: String, val purchaseTime: Long, val products: List<String>)

class ProductDetails(val productId: String, val subscriptionOfferDetails: List<SubscriptionOfferDetails>?) {
    class SubscriptionOfferDetails(val offerToken: String, val pricingPhases: PricingPhases)
    class PricingPhases(val pricingPhaseList: List<PricingPhase>)
    class PricingPhase(val formattedPrice: String)
}

class AcknowledgePurchaseParams(val purchaseToken: String) {
    class Builder {
        private var token = ""
        fun setPurchaseToken(purchaseToken: String) = apply { token = purchaseToken }
        fun build() = AcknowledgePurchaseParams(token)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class ConsumeParams(val purchaseToken: String) {
    class Builder {
        private var token = ""
        fun setPurchaseToken(purchaseToken: String) = apply { token = purchaseToken }
        fun build() = ConsumeParams(token)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class QueryPurchaseHistoryParams(val productType: String) {
    class Builder {
        private var type = ""
        fun setProductType(productType: String) = apply { type = productType }
        fun build() = QueryPurchaseHistoryParams(type)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class QueryProductDetailsParams(val productList: List<Product>) {
    class Product(val productId: String, val productType: String) {
        class Builder {
            private var id = ""
            private var type = ""
            fun setProductId(productId: String) = apply { id = productId }
            fun setProductType(productType: String) = apply { type = productType }
            fun build() = Product(id, type)
        }

        companion object {
            fun newBuilder() = Builder()
        }
    }

    class Builder {
        private var list = listOf<Product>()
        fun setProductList(productList: List<Product>) = apply { list = productList }
        fun build() = QueryProductDetailsParams(list)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams(val productDetailsParamsList: List<ProductDetailsParams>) {
    class ProductDetailsParams(val productDetails: ProductDetails, val offerToken: String) {
        class Builder {
            private var details: ProductDetails? = null
            private var token = ""
            fun setProductDetails(productDetails: ProductDetails) = apply { details = productDetails }
            fun setOfferToken(offerToken: String) = apply { token = offerToken }
            fun build() = ProductDetailsParams(details!!, token)
        }

        companion object {
            fun newBuilder() = Builder()
        }
    }

    class Builder {
        private var list = listOf<ProductDetailsParams>()
        fun setProductDetailsParamsList(productDetailsParamsList: List<ProductDetailsParams>) =
            apply { list = productDetailsParamsList }
        fun build() = BillingFlowParams(list)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class BillingClient private constructor(context: Context, private val listener: PurchasesUpdatedListener) {
    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    object ProductType {
        const val SUBS = "subs"
    }

    class Builder(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        /**
         * Here this returns the builder unchanged. In the Play Billing library, build throws if
         * enablePendingPurchases was not called.
         */
        fun enablePendingPurchases() = this
        fun build() = BillingClient(context, listener!!)
    }

    // The store's history: one "token|time|product" entry a purchase.
    private val store = context.getSharedPreferences("billing-stand-in", Context.MODE_PRIVATE)

    private fun ok() = BillingResult(BillingResponseCode.OK)

    /**
     * The stub reports OK at once, inside this call. Play Billing connects to the Play Store
     * service and calls back later.
     */
    fun startConnection(listener: BillingClientStateListener) = listener.onBillingSetupFinished(ok())

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) =
        listener.onProductDetailsResponse(ok(), params.productList.map { product ->
            ProductDetails(product.productId, listOf("intro", "base").map {
                // Every offer costs 0.00 in this stub, whatever the product, unlike the store's
                // real prices.
                ProductDetails.SubscriptionOfferDetails("${product.productId}.$it",
                    ProductDetails.PricingPhases(listOf(ProductDetails.PricingPhase("0.00"))))
            })
        })

    fun queryPurchaseHistoryAsync(params: QueryPurchaseHistoryParams, listener: PurchaseHistoryResponseListener) =
        listener.onPurchaseHistoryResponse(ok(), store.getStringSet("history", setOf())!!.map {
            val (token, time, product) = it.split("|")
            PurchaseHistoryRecord(token, time.toLong(), listOf(product))
        })

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) =
        listener.onAcknowledgePurchaseResponse(ok())

    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) =
        listener.onConsumeResponse(ok(), params.purchaseToken)

    /**
     * Unpaid: the flow ends with USER_CANCELED, unless a test called approveNextFlow; then it completes
     * a purchase of the chosen offer, whose token names that offer, and keeps it in the history.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        // The stub calls the listener before returning and shows no purchase screen. In Play
        // Billing the result arrives only after the user acts.
        if (!approved) {
            listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
            return ok()
        }
        approved = false
        val chosen = params.productDetailsParamsList[0]
        val product = chosen.productDetails.productId
        val token = "purchase-${chosen.offerToken}"
        store.edit().putStringSet("history",
            store.getStringSet("history", setOf())!! + "$token|${System.currentTimeMillis()}|$product").commit()
        listener.onPurchasesUpdated(ok(), listOf(Purchase(token, listOf(product), false)))
        return ok()
    }

    companion object {
        private var approved = false

        fun newBuilder(context: Context) = Builder(context)

        /** Only a test calls this: the next billing flow completes its purchase. */
        fun approveNextFlow() {
            approved = true
        }
    }
}
