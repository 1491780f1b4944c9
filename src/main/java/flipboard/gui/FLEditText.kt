/*
 * An abstract input whose subclasses implement validateInput. A listener added at construction
 * runs it after every text change, and it sets the helper text and colour for another view to
 * show.
 */
package flipboard.gui

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import androidx.annotation.ColorInt
import androidx.core.widget.doAfterTextChanged

/**
 * An input that checks itself after every edit: [validateInput] sets [helperText] (and its colour) for
 * the view that shows it.
 */
abstract class FLEditText(context: Context?, attrs: AttributeSet?) : EditText(context, attrs) {
    var helperText: CharSequence? = null

    @ColorInt
    var helperTextColor: Int = currentTextColor

    init {
        doAfterTextChanged { validateInput() }
    }

    abstract fun validateInput(): Boolean
}
