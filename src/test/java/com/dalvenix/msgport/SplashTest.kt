package com.dalvenix.msgport

import android.graphics.Color
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import com.dalvenix.msgport.activities.MyWhatsappActivity
import com.dalvenix.msgport.viewmodels.Direct
import com.dalvenix.msgport.viewmodels.MsgPortViewModel
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Jobs 1 and 2: the app starts on the green splash, which checks the purchase history and moves on after 2 s. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SplashTest : LaunchedAppTest() {
    private fun start() = launch().also { compose.waitForIdle() }

    private fun waitForAnswer(scenario: ActivityScenario<MainActivity>, direct: Direct) {
        lateinit var vm: MsgPortViewModel
        scenario.onActivity { vm = ViewModelProvider(it)[MsgPortViewModel::class.java] }
        waitFor("the backend's answer") { vm.willDirected.value == direct }
        compose.waitForIdle() // the splash recomposes and starts its timer
    }

    @Test fun theAppStartsOnTheGreenSplash() {
        start().onActivity { activity ->
            val screen = screenshot(activity)
            assertEquals(Color.rgb(0x06, 0xBE, 0x00), screen.getPixel(10, screen.height / 2))
        }
        compose.onNodeWithText("Welcome").assertDoesNotExist()
    }

    @Test fun anEmptyHistoryLeadsToTheWalkthroughAfterTwoSeconds() {
        start()
        passSeconds(1)
        compose.onNodeWithText("Welcome").assertDoesNotExist()
        passSeconds(1)
        compose.waitForText("Welcome")
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test fun anAcceptedPurchaseLeadsHomeAndToWhatsapp() {
        seedPurchase("msgport.monthly")
        waitForAnswer(start(), Direct.DIRECT)
        passSeconds(2)
        compose.waitForText("go to whatsapp")
        assertEquals(MyWhatsappActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test fun aRefusedPurchaseLeadsToTheWalkthrough() {
        seedPurchase("msgport.lifetime")
        waitForAnswer(start(), Direct.NODIRECT)
        passSeconds(2)
        compose.waitForText("Welcome")
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
