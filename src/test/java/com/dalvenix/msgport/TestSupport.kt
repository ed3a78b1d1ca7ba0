package com.dalvenix.msgport

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import backend.Backend
import com.dalvenix.msgport.application.MsgPortApplication
import org.junit.After
import org.junit.BeforeClass
import org.junit.Rule
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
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
    repeat(500) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    assertTrue("timed out waiting for $what", done())
}

/** Takes the phone offline: MInterceptor then fails every backend call with an IOException. */
fun goOffline() = shadowOf(ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java))
    .setActiveNetworkInfo(null)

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

/** Lets Android's own frames run (layout, drawing, pager scrolls), then Compose settle. */
fun ComposeTestRule.settle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    waitForIdle()
}

/**
 * Waits until the backend's image shows whole in its own [colour] at the screen's middle, [dp] from the top:
 * Coil has delivered it and its crossfade and the pager's fade are over (needs GraphicsMode NATIVE).
 */
fun AndroidComposeTestRule<*, *>.waitForImage(colour: Int, dp: Int) {
    val y = (dp * activity.resources.displayMetrics.density).toInt()
    waitUntil(10_000) { settle(); screenshot(activity).let { it.getPixel(it.width / 2, y) == colour } }
}

fun ComposeTestRule.waitForText(text: String) =
    waitUntil(10_000) { onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

/** The topmost clickable element in the right half: the close, settings and back icons carry no text. */
fun ComposeTestRule.topRightIcon(): SemanticsNodeInteraction {
    val nodes = onAllNodes(hasClickAction()).fetchSemanticsNodes()
    val width = onRoot().fetchSemanticsNode().size.width
    val right = nodes.indices.filter { nodes[it].boundsInRoot.center.x > width / 2 }
    return onAllNodes(hasClickAction())[right.minBy { nodes[it].boundsInRoot.top }]
}

/** Lets the splash lead an unpaid user to the walkthrough. */
fun ComposeTestRule.walkthrough() {
    passSeconds(2)
    waitForText("Continue")
}

/** Walks an unpaid user from the splash through the walkthrough's close icon to Home. */
fun ComposeTestRule.walkToHome() {
    walkthrough()
    repeat(2) { onNodeWithText("Continue").performClick() }
    waitForText("Start now")
    topRightIcon().performClick()
    waitForText("go to whatsapp")
}

/** The index of the green dot among the walkthrough's three grey ones (needs GraphicsMode NATIVE). */
fun selectedDot(screen: Bitmap): Int {
    val grey = Color.rgb(0xC4, 0xC4, 0xC4)
    val y = (0 until screen.height).first { y -> (0 until screen.width).any { screen.getPixel(it, y) == grey } } + 3
    val middles = mutableListOf<Int>()
    var x = 0
    while (x < screen.width) {
        val start = x
        while (x < screen.width && screen.getPixel(x, y) != Color.WHITE) x++
        if (x > start) middles += screen.getPixel((start + x) / 2, y)
        x++
    }
    return middles.indexOf(Color.rgb(0x06, 0xBE, 0x00))
}

/** The first view of [type] under this one, depth first. */
fun <T : View> View.find(type: Class<T>): T? =
    if (type.isInstance(this)) type.cast(this)
    else (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).find(type) } }

/**
 * For tests that set things up before MainActivity starts: the backend stand-in, a Compose rule, and the
 * activity launched by the test and closed after it (Compose's recomposers are process-wide).
 */
abstract class LaunchedAppTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    @get:Rule val compose = createEmptyComposeRule()

    val app: MsgPortApplication get() = ApplicationProvider.getApplicationContext()
    private var scenario: ActivityScenario<MainActivity>? = null

    fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java).also { scenario = it }

    @After fun close() {
        scenario?.close()
    }
}
