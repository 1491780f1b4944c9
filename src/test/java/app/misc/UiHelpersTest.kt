/*
 * Exercises small view helpers against a real activity that Robolectric drives through its
 * lifecycle. The helpers are: finding the activity behind a view's context, binding a stream to a
 * view's attachment, posting lifecycle events, hiding empty text and laying out one child at the
 * top. The controller is kept as a field so one test can pause and resume the same activity whose
 * events it filters.
 */
package app.misc

import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import flipboard.activities.FlipboardLocalTvActivity
import flipboard.gui.BaseItemView
import io.reactivex.rxjava3.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import util.ActivityEvents
import util.ViewUtils

@RunWith(RobolectricTestRunner::class)
class UiHelpersTest {
    private val controller = Robolectric.buildActivity(FlipboardLocalTvActivity::class.java).setup()
    private val activity = controller.get()

    @Test
    fun findActivityLooksThroughWrappedContexts() {
        // The theme wrapper puts one layer between the view's context and the activity, so a plain
        // cast would fail and the helper has to unwrap to reach it.
        val view = View(ContextThemeWrapper(activity, 0))
        assertSame(activity, ActivityUtils.findActivity(view))
    }

    @Test
    fun boundViewStopsReceivingOnceDetached() {
        val root = FrameLayout(activity).also { activity.setContentView(it) }
        val view = View(activity).also { root.addView(it) }
        val source = PublishSubject.create<Int>()
        val seen = mutableListOf<Int>()
        // Only the emission made while the view is attached should arrive; removing the view from
        // its parent ends delivery, so 2 is dropped.
        ActivityUtils.bindView(source, view).u0 { seen.add(it) }
        source.onNext(1)
        root.removeView(view)
        source.onNext(2)
        assertEquals(listOf(1), seen)
    }

    @Test
    fun pausingAndResumingPostActivityEvents() {
        val seen = mutableListOf<String>()
        // The filter keeps only events for this test's activity, and class simple names are
        // recorded so that the order Paused then Resumed is checked.
        val d = ActivityEvents.events().M { it.activity === activity }.u0 { seen.add(it.javaClass.simpleName) }
        controller.pause().resume()
        d.dispose()
        assertEquals(listOf("Paused", "Resumed"), seen)
    }

    @Test
    fun setTextOrHideHidesEmptyText() {
        val text = TextView(activity)
        ViewUtils.setTextOrHide(text, "")
        assertEquals(View.GONE, text.visibility)
        ViewUtils.setTextOrHide(text, "Hi")
        assertEquals(View.VISIBLE, text.visibility)
    }

    @Test
    fun layoutAtTopPlacesByGravityAndSkipsGoneChildren() {
        val child = View(activity).apply { measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY)) }
        // Worked numbers: a 40-wide child centred in 0..100 gets left (100 - 40) / 2 = 30 and top
        // 5, and the returned 10 matches its measured height. END puts it at 100 - 40 = 60, and a
        // GONE child returns 0.
        assertEquals(10, BaseItemView.layoutAtTop(child, 5, 0, 100, Gravity.CENTER))
        assertEquals(30 to 5, child.left to child.top)
        BaseItemView.layoutAtTop(child, 5, 0, 100, Gravity.END)
        assertEquals(60, child.left)
        child.visibility = View.GONE
        assertEquals(0, BaseItemView.layoutAtTop(child, 5, 0, 100, Gravity.START))
    }
}
