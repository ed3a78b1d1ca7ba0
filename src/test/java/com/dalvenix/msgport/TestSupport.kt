package com.dalvenix.msgport

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Runs the main looper until [done] holds: the backend answers on OkHttp's threads. */
fun waitFor(what: String, done: () -> Boolean) {
    val end = System.nanoTime() + 10_000_000_000
    while (!done() && System.nanoTime() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    assertTrue("timed out waiting for $what", done())
}

/** Lets the splash's two-second timer and any other delayed work run. */
fun passSeconds(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

/** Puts a purchase of [product] into the billing stand-in's history, as the store would after a sale. */
fun seedPurchase(product: String) {
    val context = ApplicationProvider.getApplicationContext<Context>()
    val client = BillingClient.newBuilder(context).setListener(object : PurchasesUpdatedListener {
        override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {}
    }).build()
    val details = ProductDetails(product, null)
    BillingClient.approveNextFlow()
    client.launchBillingFlow(Robolectric.buildActivity(Activity::class.java).get(), BillingFlowParams.newBuilder()
        .setProductDetailsParamsList(listOf(BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(details).setOfferToken("$product.base").build())).build())
    passSeconds(1)
}

/** Draws the activity's window into a bitmap (needs GraphicsMode NATIVE) and saves it as a PNG. */
fun screenshot(activity: Activity, file: File? = null): Bitmap {
    val view = activity.window.decorView
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    file?.let { it.parentFile.mkdirs(); it.outputStream().use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) } }
    return bitmap
}
