/*
 * Shows the user agreement page in a Compose WebView that runs JavaScript, identifies itself with
 * a desktop Safari user agent, shows zoom controls and hides both scroll bars.
 */
package com.dalvenix.msgport.views

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState
import com.dalvenix.msgport.viewmodels.MsgPortViewModel

@Composable
fun AgreementLinkView(
    vm: MsgPortViewModel,
    navController: NavController
) {

    // rememberWebViewState remembers the load state across recompositions, so redraws do not
    // restart the page; onCreated configures the Android WebView once when it is created.
    WebView(
        state = rememberWebViewState(url = "https://server.example/msgport-and/settings/useragreement.html"),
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
