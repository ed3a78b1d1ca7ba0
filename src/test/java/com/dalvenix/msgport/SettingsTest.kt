package com.dalvenix.msgport

import android.content.Intent
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import backend.Backend
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

/** The settings cards, the how-to and agreement pages, and the contact mail. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    @get:Rule val app = createAndroidComposeRule<MainActivity>()

    @Before fun toSettings() {
        app.walkToHome()
        app.topRightIcon().performClick()
        app.waitForText("How to use")
    }

    /**
     * Opens a card's page and checks what its WebView loaded and how that WebView is set up. It
     * then goes back and waits for Settings, so that a second call can find the next card.
     */
    private fun assertPage(card: String, url: String) {
        app.onNodeWithText(card).performClick()
        app.waitForIdle()
        val page = app.activity.window.decorView.find(WebView::class.java)!!
        assertEquals(url, shadowOf(page).lastLoadedUrl)
        assertTrue(page.settings.javaScriptEnabled)
        // The page is served with a desktop user agent, as WhatsappTest also checks for the web
        // client.
        assertTrue(page.settings.userAgentString.contains("Macintosh"))
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.waitForText("Contact us")
    }

    @Test fun theCardsOpenTheHowtoAndAgreementPages() {
        assertPage("How to use", "https://server.example/msgport-and/settings/howtouse.html")
        assertPage("User agreement", "https://server.example/msgport-and/settings/useragreement.html")
    }

    @Test fun contactStartsAMailToSupport() {
        app.onNodeWithText("Contact us").performClick()
        // Robolectric records started activities instead of running them; this takes the newest
        // one off that queue.
        val mail = shadowOf(app.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertArrayEquals(arrayOf("support@company.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("MsgPort", mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test fun contactWithoutAMailAppDoesNotCrash() {
        // With this on, Robolectric throws ActivityNotFoundException for an intent that no
        // activity resolves. The test then only passes if the app handles that and Settings stays
        // on screen.
        shadowOf(app.activity.application).checkActivities(true)
        app.onNodeWithText("Contact us").performClick()
        app.onNodeWithText("Contact us").assertExists()
    }

    @Test fun theCloseIconGoesBackOnceHoweverOftenTapped() {
        val close = app.topRightIcon()
        app.mainClock.autoAdvance = false // the second tap lands while Settings is still on screen
        close.performClick()
        close.performClick()
        app.mainClock.autoAdvance = true
        // Two taps on close must end on Home, not on whatever lies below it.
        app.waitForText("go to whatsapp")
    }
}
