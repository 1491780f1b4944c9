/*
 * Holds view helpers for the section screens. applyWindowInsets pads a view by the system bar
 * insets whenever insets are applied.
 */
package flipboard.gui.section

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** View helpers shared by the section screens. */
object SectionViewUtils {
    /** Pads the screen's content so it is not drawn under the system bars. */
    fun applyWindowInsets(activity: Activity, view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The padding is replaced on every inset pass, so any padding the view had before is
            // lost.
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }
}
