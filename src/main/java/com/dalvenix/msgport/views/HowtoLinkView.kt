/*
 * Shows the how-to-use page in a Compose WebView with JavaScript on, a desktop Safari user agent,
 * zoom controls shown and no scroll bars.
 */
package com.dalvenix.msgport.views

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState
import com.dalvenix.msgport.viewmodels.MsgPortViewModel

/**
 * Same WebView settings as AgreementLinkView; only the loaded page differs, so changes to one
 * likely belong in both.
 */
@Composable
fun HowtoLinkView(
    vm: MsgPortViewModel,
    navController: NavController
) {

    // With captureBackPresses set, the back button first steps back through pages opened inside
    // the WebView, and only leaves this screen once the WebView has no history left to go back to.
    WebView(
        state = rememberWebViewState(url = "https://server.example/msgport-and/settings/howtouse.html"),
        captureBackPresses = true,
        onCreated = {
            it.settings.javaScriptEnabled = true
            it.settings.userAgentString = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/15.6.1 Safari/605.1.15"
            it.settings.displayZoomControls = true
            it.isVerticalScrollBarEnabled = false
            it.isHorizontalScrollBarEnabled = false
        },
    )
}
