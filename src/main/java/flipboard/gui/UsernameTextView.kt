package flipboard.gui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import flipboard.app.R

/** A user's or source's name, with the verified badge after it when it has a verified type. */
class UsernameTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    fun setVerifiedType(verifiedType: String?) =
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, if (verifiedType.isNullOrEmpty()) 0 else R.drawable.verified_icon, 0)
}
