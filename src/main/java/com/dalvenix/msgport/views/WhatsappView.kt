/*
 * Shows a full-screen embedded browser on the web messaging page, under a small header with a back
 * icon and a title. One WebViewState, one view client and one chrome client are remembered so they
 * survive recomposition. onCreated then configures the platform WebView with a desktop Safari user
 * agent and attaches both clients. Each time a page starts loading, the view client injects script
 * that redefines navigator.platform. The shared state's loading flag drives a spinner drawn over
 * the page.
 */
package com.dalvenix.msgport.views

import android.graphics.Bitmap
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.accompanist.web.AccompanistWebChromeClient
import com.google.accompanist.web.AccompanistWebViewClient
import com.google.accompanist.web.WebView as AccompanistWebView
import com.google.accompanist.web.rememberWebViewState
import com.dalvenix.msgport.R

@Composable
fun WhatsappView(onBackPress: () -> Unit) {
    val context = LocalContext.current
    // Created once per composition for this URL; the WebView reads and updates it, so isLoading
    // further down follows the live page.
    val webState = rememberWebViewState("https://web.whatsapp.com/#")
    val systemUiController = rememberSystemUiController()
    // SideEffect runs after every successful recomposition, so the bars are hidden and the status
    // bar tinted again each time, not only once.
    SideEffect {
        systemUiController.isSystemBarsVisible = false
        systemUiController.setStatusBarColor(
            color = Color.Transparent
        )
    }

    // remember keeps one client instance across recompositions instead of building a new object
    // each time this composable runs.
    val webClient = remember {
        object : AccompanistWebViewClient() {

            /**
             * Delegates unchanged, so every request is handled as the base client decides.
             */
            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                return super.shouldInterceptRequest(view, request)
            }

            /**
             * Runs for each navigation, including reloads, so the property override is applied
             * again to every new document.
             */
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                // Make navigator.platform report 'MacIntel' to the page
                view.evaluateJavascript(
                    "Object.defineProperty(navigator,'platform', { get: function () { return 'MacIntel'; }, set: function (a) {} });"
                ) {
                    Log.i(
                        "BROWSER",
                        "the message  " + it
                    )
                }

                // The base call still has to run so the shared state learns that loading began;
                // without it the spinner would not show for this page.
                super.onPageStarted(view, url, favicon)
                Log.d("Accompanist WebView", "Page started loading for $url")
            }

            /**
             * Delegates unchanged; the base client's decision is what navigation gets.
             */
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
    }

    // Remembered for the same reason as the view client; console messages go straight through to
    // the base handler.
    val chromeClient = remember {
        object : AccompanistWebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                return super.onConsoleMessage(consoleMessage)
            }
        }
    }
    // systemBarsPadding keeps the header and page out of the bar areas even though the bars are
    // hidden above.
    Column(
        modifier = Modifier.systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header is a fixed 35dp box. The title fills the box with centred text and the back
        // icon sits at top start, so the two overlap in one box rather than sharing a row.
        Box(modifier = Modifier
            .height(35.dp), contentAlignment = Alignment.TopStart){
            Image(
                painter = painterResource(R.drawable.icon_back_one),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 26.dp, top = 8.dp)
                    .clickable {
                        // Only the icon calls this; the system back key is taken by the WebView
                        // below while it can go back.
                        onBackPress()
                    })
            Text(text = "MsgPort", modifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center)
                .padding(top = 2.dp), color = colorResource(R.color.buttonwhitecolor), fontSize = 16.sp, fontFamily = FontFamily(
                Font(R.font.poppinssemibold, FontWeight.SemiBold)), textAlign = TextAlign.Center)

        }

        // imePadding shrinks this box when the keyboard opens, keeping the bottom of the page
        // above it.
        Box(
            modifier = Modifier
                .imePadding(), contentAlignment = Alignment.TopStart
        ) {
            // onCreated runs once on the new platform WebView. It sets a macOS Safari user agent
            // so the site is asked for its desktop page, turns off the cache, and enables
            // JavaScript, DOM storage and file and content access. It also assigns both remembered
            // clients. captureBackPresses lets system back walk the WebView's own history first.
            AccompanistWebView(
                webState,
                modifier = Modifier.fillMaxSize(),
                captureBackPresses = true,
                client = webClient,
                chromeClient = chromeClient,
                onCreated = {
                    it.settings.userAgentString =
                        "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_6) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/12.1.2 Safari/605.1.15"
                    it.settings.cacheMode = WebSettings.LOAD_NO_CACHE
                    it.settings.mediaPlaybackRequiresUserGesture = true
                    it.settings.javaScriptCanOpenWindowsAutomatically = true
                    it.settings.supportMultipleWindows()
                    it.webViewClient = webClient
                    it.settings.saveFormData = true
                    it.settings.javaScriptEnabled = true
                    it.settings.databaseEnabled = true
                    it.settings.setNeedInitialFocus(true)
                    it.settings.setGeolocationEnabled(true)
                    it.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY)
                    it.settings.allowContentAccess = true
                    it.settings.allowFileAccess = true
                    it.settings.domStorageEnabled = true
                    it.settings.loadsImagesAutomatically = true
                    if (WebViewFeature.isFeatureSupported(WebViewFeature.START_SAFE_BROWSING)) {
                        // Runs only on WebView builds that report the feature; the null callback
                        // means the start-up result is not observed.
                        WebViewCompat.startSafeBrowsing(context, null)
                    }
                    it.webChromeClient = chromeClient
                    it.isVerticalScrollBarEnabled = true
                    it.isHorizontalScrollBarEnabled = true
                    it.settings.loadWithOverviewMode = true
                    it.setFitsSystemWindows(true)
                }
            )

            // The spinner is drawn after the WebView in the same box, so it overlays the page
            // centre only while the state reports loading.
            if (webState.isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(100.dp),
                    color = Color.Green
                )
            }
        }
    }

}
