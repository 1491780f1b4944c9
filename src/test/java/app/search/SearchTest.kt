/*
 * Runs the search screen end to end against the server run by FlapServerRule, with user 1001 set
 * up before each test. The test types a query, submits it through the IME search action and waits
 * for results. It then lays the list out so its rows exist and collects every TextView's text to
 * check headers and titles. It also checks the request URL that was sent, and that tapping a
 * magazine row starts the section screen with that magazine's id.
 */
package app.search

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import flipboard.gui.section.SectionActivity
import flipboard.service.FlipboardManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testing.FlapServerRule
import testing.all

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @get:Rule val flap = FlapServerRule()
    private val server get() = flap.server

    @Before
    fun start() {
        FlipboardManager.instance.user.setUserData("1001", emptyList(), emptyList(), emptyList(), emptyList())
    }

    /**
     * Depth-first collection of every TextView's text under this view; views that are neither text
     * nor groups add nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * Takes the first view of type T among the descendants listed by all(); first() throws
     * NoSuchElementException if there is none.
     */
    private inline fun <reified T : View> View.find(): T = all().filterIsInstance<T>().first()

    @Test
    fun findsTopicsAndMagazinesAndOpensOne() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val root = activity.findViewById<ViewGroup>(android.R.id.content)
        val input = root.find<EditText>()
        val list = root.find<RecyclerView>()
        input.setText("o")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Polls up to 40 times with 50 ms sleeps, about two seconds, because results arrive off
        // the main thread; once two items exist the remaining rounds do nothing.
        repeat(40) { if (list.adapter!!.itemCount < 2) { Thread.sleep(50); ShadowLooper.idleMainLooper() } }
        // RecyclerView only creates child rows during layout, so without this the text walk and
        // the row lookup would find nothing.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        val texts = list.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("TOPIC", "Technology", "Food", "MAGAZINE", "City Life", "by Casey Curator", "PROFILE", "Robin Reader")))
        assertTrue(server.requests.any { it.startsWith("GET /v1/social/sectionSearch/1001?categories=medium2&nostream=true&q=o") })
        // single() fails if zero or several rows hold that title, so the click lands on exactly
        // one magazine row.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.single { "City Life" in it.texts() }
        row.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SectionActivity::class.java.name, started.component!!.className)
        assertEquals("sid/mag-city/1002", started.getStringExtra("section_id"))
    }
}
