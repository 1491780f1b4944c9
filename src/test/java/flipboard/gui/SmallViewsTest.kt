/*
 * Exercises two small views in a bare activity: the sign-up footer's text and button type, and the
 * reader web view client. For the reader, the client pushes its document into the page once the
 * page finishes loading. It then claims link taps and reports them on a shared event stream
 * instead of letting the web view navigate.
 */
package flipboard.gui

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import flipboard.app.R
import flipboard.model.ReaderDocument
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SmallViewsTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun footerShowsPlainTextWithContinueButton() {
        val footer = PartialUnderlineFooterView(activity)
        val text = footer.findViewById<FLPartialUnderlineTextView>(R.id.underlineText).text.toString()
        assertEquals("By continuing you agree to our Terms of Use.", text)
        assertTrue(footer.continueButton is IconButton)
    }

    @Test
    fun readerLoadsItsDocumentAndHandsLinksOn() {
        val client = ReaderWebViewClient(activity)
        // The document must be set before onPageFinished, which is the point where it is sent to
        // the page.
        client.readerDocument = ReaderDocument(ReaderDocument.Payload("<p>Hi</p>"))
        val webView = WebView(activity)
        client.onPageFinished(webView, "file:///reader.html")
        assertEquals("loadDocument(\"\\u003cp\\u003eHi\\u003c/p\\u003e\")", shadowOf(webView).lastEvaluatedJavascript)
        // Subscribes to the event stream before the tap, so the event emitted by
        // shouldOverrideUrlLoading is captured.
        val urls = ReaderWebViewClient.urlEvents.events().test()
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://example.com/story")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // Returning true means the client handled the URL and the web view does not load it.
        assertTrue(client.shouldOverrideUrlLoading(webView, request))
        // Exactly one event must carry the tapped URL.
        assertEquals("https://example.com/story", urls.values().single().url)
    }
}
