package flipboard.gui

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.doAfterTextChanged

/** An edit text that validates its input on every change and keeps a helper text and its colour for the host to show. */
abstract class FLEditText(context: Context?, attrs: AttributeSet?) : AppCompatEditText(context!!, attrs) {
    var helperText: CharSequence? = null
    @ColorInt
    var helperTextColor = 0

    abstract fun validateInput(): Boolean

    init {
        doAfterTextChanged { validateInput() }
    }
}
