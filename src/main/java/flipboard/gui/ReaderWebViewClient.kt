/*
 * Links a reader WebView to the app: when a page finishes, its document is passed as JSON to the
 * page's loadDocument script, and each navigation request the WebView offers is cancelled and
 * posted on a shared event bus.
 */
package flipboard.gui

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import flipboard.model.ReaderDocument
import flipboard.toolbox.EventBus
import json.JsonUtils

class ReaderWebViewClient(private val context: Context) : WebViewClient() {

    companion object {
        val urlEvents = EventBus<UrlLoadEvent>()
    }

    /**
     * Must be set before the first page finishes loading.
     */
    lateinit var readerDocument: ReaderDocument

    override fun onPageFinished(view: WebView, url: String) {
        val document = readerDocument.payload?.document
        view.evaluateJavascript("loadDocument(${JsonUtils.toJson(document)})", null)

        super.onPageFinished(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        urlEvents.post(UrlLoadEvent(request.url.toString()))
        return true
    }
}
