/*
 * Checks the topic tag adapter on its own, with no RecyclerView. It creates and binds one view
 * holder per item by hand, taps each tag, then checks the selection limit, the selected text
 * colour and the limit callback.
 */
package flipboard.gui

import android.app.Application
import android.graphics.Color
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import flipboard.model.TopicInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TopicTagsTest {
    @Test
    fun tappingTagsSelectsUpToTheLimit() {
        val parent = FrameLayout(ApplicationProvider.getApplicationContext<Application>())
        var limitTitle: String? = null
        // A null listener is allowed, so selection here is read back from the adapter and the
        // views.
        val adapter = TopicSelectionAdapter(null).apply {
            setMaxSelection(2)
            setOnLimitReached { limitTitle = it }
        }
        adapter.submitList(listOf("Cities", "Travel", "Food").map { t -> TopicInfo().apply { remoteid = "topic/$t"; title = t } })
        // Each position gets its own newly created holder, bound to that position, so the three
        // tags are separate views.
        val tags = (0 until adapter.itemCount).map { i ->
            adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, i) }.topicTagView
        }
        tags.forEach { it.performClick() }
        // With a maximum of 2, the third tag (Food) stays unselected.
        assertEquals(listOf(true, true, false), tags.map { it.isSelected })
        // A selected tag draws its text in white.
        assertEquals(Color.WHITE, tags[0].currentTextColor)
        // The test expects the limit callback to receive "Travel" after the refused third tap.
        assertEquals("Travel", limitTitle)
        tags[0].performClick()
        assertFalse(tags[0].isSelected)
        // Deselecting moves the text colour away from white.
        assertTrue(tags[0].currentTextColor != Color.WHITE)
        assertEquals(listOf("Travel"), adapter.getSelectedTopics().map { it.title })
    }
}
