/*
 * Starts MyWhatsappActivity on its own and checks its WebView through Robolectric's shadow, which
 * records loads and scripts instead of drawing. Page events are fired by hand through the WebView
 * client the activity installed. This shows the script that runs on page start and the progress
 * indicator appearing and going away.
 */
package com.dalvenix.msgport

import android.webkit.WebView
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import com.dalvenix.msgport.activities.MyWhatsappActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

/** MyWhatsappActivity shows the web client as a desktop browser, and its back icon closes it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WhatsappTest {
    @get:Rule val app = createAndroidComposeRule<MyWhatsappActivity>()

    @Test fun theWebClientOpensAsADesktopBrowser() {
        app.waitForIdle()
        val page = app.activity.window.decorView.find(WebView::class.java)!!
        assertEquals("https://web.whatsapp.com/#", shadowOf(page).lastLoadedUrl)
        assertTrue(page.settings.userAgentString.contains("Macintosh"))
        assertTrue(page.settings.javaScriptEnabled)

        // Firing page start must inject a script naming 'MacIntel' and show an indeterminate
        // progress indicator. Firing page finish must remove that indicator.
        shadowOf(page).webViewClient.onPageStarted(page, "https://web.whatsapp.com/", null)
        assertTrue(shadowOf(page).lastEvaluatedJavascript.contains("'MacIntel'"))
        app.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertExists()
        shadowOf(page).webViewClient.onPageFinished(page, "https://web.whatsapp.com/")
        app.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertDoesNotExist()
    }

    @Test fun theBackIconClosesTheActivity() {
        // onNode fails unless exactly one node matches, so the back icon must be the only
        // clickable element on the screen.
        app.onNode(hasClickAction()).performClick()
        assertTrue(app.activity.isFinishing)
    }
}
