/*
 * Callbacks for a Play Billing purchase: success with the Purchase, failure with its
 * BillingResult.
 */
package com.dalvenix.msgport.interfaces

interface PurchaseHandler {
    fun onPurchased(purchase: com.android.billingclient.api.Purchase)
    fun onPurchasedError(error: com.android.billingclient.api.BillingResult)

}
