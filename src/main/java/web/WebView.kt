/*
 * Hosts a platform WebView in Compose through AndroidView. The factory runs once to build and
 * configure the view, and update runs on recomposition to keep the loaded page in step with url.
 */
package web

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * A platform WebView with JavaScript on that loads url whenever it changes. Each page start
 * reports its URL to onPageStart; each history update (also back/forward) to onHistoryUpdate.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebView(
    url: String,
    onWebViewCreated: (android.webkit.WebView) -> Unit,
    onPageStart: (String?) -> Unit,
    onHistoryUpdate: (String?) -> Unit,
    modifier: Modifier = Modifier,
) {
    // update compares url against the view's current URL, so a recomposition with an unchanged url
    // does not reload the page.
    AndroidView(
        factory = { context ->
            android.webkit.WebView(context).apply {
                settings.javaScriptEnabled = true
                webViewClient = object : WebViewClient() {
                    override fun onPageStarted(view: android.webkit.WebView, url: String?, favicon: Bitmap?) =
                        onPageStart(url)

                    override fun doUpdateVisitedHistory(view: android.webkit.WebView, url: String?, isReload: Boolean) =
                        onHistoryUpdate(url)
                }
                // This is called last in the factory, so the receiver gets a view whose settings
                // and client are already applied, before any page is loaded.
                onWebViewCreated(this)
            }
        },
        modifier = modifier,
        update = { view -> if (view.url != url) view.loadUrl(url) },
    )
}
