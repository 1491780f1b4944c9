/*
 * Starts the app under Robolectric and reads the home carousel's tab titles.
 */
package testing

import android.view.ViewGroup
import android.widget.TextView
import flipboard.activities.LaunchActivity
import flipboard.gui.board.HomeCarouselActivity
import flipboard.gui.board.SlidingTitleLayout
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts the program from its launcher, as Android would, and returns the main screen. */
fun openHome(): HomeCarouselActivity {
    val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
    // Robolectric only records the intent the launcher starts, so that intent is launched here by
    // hand.
    return Robolectric.buildActivity(HomeCarouselActivity::class.java, shadowOf(launch).nextStartedActivity).setup().get()
}

/** The home's page titles, in order. */
fun titles(home: HomeCarouselActivity): List<String> {
    // Titles are the children of the layout's first child, and a child that is not a TextView
    // fails the cast.
    val row = home.findViewById<SlidingTitleLayout>(core.R.id.home_carousel_title_layout).getChildAt(0) as ViewGroup
    return (0 until row.childCount).map { (row.getChildAt(it) as TextView).text.toString() }
}
