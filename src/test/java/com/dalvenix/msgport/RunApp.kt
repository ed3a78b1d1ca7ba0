package com.dalvenix.msgport

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import backend.Backend
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: MainActivity under Robolectric with the backend stand-in, used as a person
 * would (unpaid), saving a PNG of each screen it reaches under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    @get:org.junit.Rule val app = createAndroidComposeRule<MainActivity>()
    private var shots = 0

    private fun shot(name: String) {
        repeat(10) { Thread.sleep(100); app.settle() } // images load on Coil's own threads
        val file = File("target/screens/%02d-%s.png".format(++shots, name))
        screenshot(app.activity, file)
        println("screen: $file")
    }

    @Test fun run() {
        shot("splash")
        app.walkthrough()
        shot("walk-1")
        app.onNodeWithText("Continue").performClick()
        shot("walk-2")
        app.onNodeWithText("Continue").performClick()
        app.waitForText("Start now")
        shot("walk-3")
        app.topRightIcon().performClick()
        app.waitForText("go to whatsapp")
        shot("home")
        app.topRightIcon().performClick()
        app.waitForText("How to use")
        shot("settings")
        app.onNodeWithText("How to use").performClick()
        shot("howto")
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.onNodeWithText("User agreement").performClick()
        shot("agreement")
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.waitForText("Contact us")
        app.topRightIcon().performClick()
        app.waitForText("go to whatsapp")
        app.onNodeWithText("go to whatsapp").performClick()
        app.waitForText("Monthly plan")
        shot("paywall")
        app.onNodeWithText("Monthly plan").performClick()
        shot("paywall-unpaid")
    }
}
