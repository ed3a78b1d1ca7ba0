package com.dalvenix.msgport

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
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
        app.waitForIdle()
        passSeconds(1)
        repeat(5) { Thread.sleep(200); app.waitForIdle() } // images load on Coil's own threads
        val file = File("target/screens/%02d-%s.png".format(++shots, name))
        screenshot(app.activity, file)
        println("screen: $file")
    }

    private fun waitForText(text: String) =
        app.waitUntil(10_000) { app.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /** The topmost clickable element at the right: the close, settings and back icons carry no text. */
    private fun topRightIcon(): SemanticsNodeInteraction {
        val nodes = app.onAllNodes(hasClickAction()).fetchSemanticsNodes()
        val rect: (Int) -> Rect = { nodes[it].boundsInRoot }
        val index = nodes.indices.filter { rect(it).center.x > app.activity.window.decorView.width / 2 }
            .minBy { rect(it).top }
        return app.onAllNodes(hasClickAction())[index]
    }

    @Test fun run() {
        shot("splash")
        passSeconds(2)
        waitForText("Welcome")
        shot("walk-1")
        app.onNodeWithText("Continue").performClick()
        shot("walk-2")
        app.onNodeWithText("Continue").performClick()
        waitForText("Start now")
        shot("walk-3")
        topRightIcon().performClick()
        waitForText("go to whatsapp")
        shot("home")
        topRightIcon().performClick()
        waitForText("How to use")
        shot("settings")
        app.onNodeWithText("How to use").performClick()
        shot("howto")
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.onNodeWithText("User agreement").performClick()
        shot("agreement")
        app.activity.onBackPressedDispatcher.onBackPressed()
        waitForText("Contact us")
        topRightIcon().performClick()
        waitForText("go to whatsapp")
        app.onNodeWithText("go to whatsapp").performClick()
        waitForText("Monthly plan")
        shot("paywall")
        app.onNodeWithText("Monthly plan").performClick()
        shot("paywall-unpaid")
    }
}
