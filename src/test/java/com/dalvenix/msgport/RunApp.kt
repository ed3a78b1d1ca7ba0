package com.dalvenix.msgport

import android.graphics.Color
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import backend.Backend
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: MainActivity under Robolectric with the backend stand-in, used as a person
 * would (unpaid), saving a PNG of each screen it reaches under target/screens/. The walkthrough and paywall
 * shots wait for the backend's image; the how-to and agreement lines name the address their WebView loaded.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    @get:org.junit.Rule val app = createAndroidComposeRule<MainActivity>()
    private var shots = 0

    private fun shot(name: String, detail: () -> String = { "" }) {
        repeat(10) { Thread.sleep(100); app.settle() } // the backend answers on OkHttp's threads
        val file = File("target/screens/%02d-%s.png".format(++shots, name))
        screenshot(app.activity, file)
        println("screen: $file${detail()}")
    }

    /** The address that the page's WebView loaded (Robolectric's WebView draws nothing). */
    private fun loaded() = "  loaded: " + shadowOf(app.activity.window.decorView.find(WebView::class.java)!!).lastLoadedUrl

    /**
     * Continue, then a short drag that leaves the page where it is. The Compose test's dispatcher runs the pager's
     * page change inside the layout pass that places the new page, so that page keeps the half fade of a
     * neighbour until the pager moves again; on a device the change runs after that pass.
     */
    private fun next() {
        app.onNodeWithText("Continue").performClick()
        app.onRoot().performTouchInput { swipeLeft(startX = centerX, endX = centerX - 30f) }
    }

    @Test fun run() {
        shot("splash")
        app.walkthrough()
        app.waitForImage(Color.rgb(0x06, 0xBE, 0x00), 186)
        shot("walk-1")
        next()
        app.waitForImage(Color.rgb(0x01, 0x87, 0x86), 186)
        shot("walk-2")
        next()
        app.waitForText("Start now")
        app.waitForImage(Color.rgb(0x62, 0x00, 0xEE), 186)
        shot("walk-3")
        app.topRightIcon().performClick()
        app.waitForText("go to whatsapp")
        shot("home")
        app.topRightIcon().performClick()
        app.waitForText("How to use")
        shot("settings")
        app.onNodeWithText("How to use").performClick()
        shot("howto", ::loaded)
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.onNodeWithText("User agreement").performClick()
        shot("agreement", ::loaded)
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.waitForText("Contact us")
        app.topRightIcon().performClick()
        app.waitForText("go to whatsapp")
        app.onNodeWithText("go to whatsapp").performClick()
        app.waitForText("Monthly plan")
        app.waitForImage(Color.rgb(0x1F, 0x29, 0x33), 160)
        shot("paywall")
        app.onNodeWithText("Monthly plan").performClick()
        shot("paywall-unpaid")
    }
}
