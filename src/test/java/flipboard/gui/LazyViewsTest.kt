/*
 * Checks the view-binding delegate used by custom views: a property looks up its child by id the
 * first time it is read, keeps that view afterwards, and fails with a message naming the property
 * when no child has that id.
 */
package flipboard.gui

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LazyViewsTest {
    private class Holder(context: Context) : FrameLayout(context) {
        /**
         * Bound lazily to the child with id 7; nothing is looked up until the property is first
         * read.
         */
        val title: TextView by bindViewInView(7)
        /**
         * No child ever gets id 8, so reading this property is the failing case.
         */
        val missing: TextView by bindViewInView(8)
    }

    @Test
    fun bindsChildOnFirstReadAndNamesMissingOnes() {
        val holder = Holder(ApplicationProvider.getApplicationContext())
        val child = TextView(holder.context).apply { id = 7 }
        holder.addView(child)
        assertSame(child, holder.title)
        // Removing the child and reading the property again still returns it, which shows the
        // first lookup is cached and not repeated.
        holder.removeView(child)
        assertSame(child, holder.title)
        val error = assertThrows(IllegalStateException::class.java) { holder.missing }
        // The error message must quote the property name, so a missing binding can be traced to
        // its field.
        assert(error.message!!.contains("'missing'"))
    }
}
