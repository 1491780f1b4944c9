/*
 * Adds or removes a verified badge after a user name.
 */
package flipboard.gui

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import app.R

/** A user's name, followed by the verified badge when the account has a verified type. */
class UsernameTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FLTextView(context, attrs) {
    fun setVerifiedType(verifiedType: String?) {
        // Any non-empty verifiedType shows the badge; null or "" passes null, which clears a badge
        // set earlier.
        val badge = if (verifiedType.isNullOrEmpty()) null else ContextCompat.getDrawable(context, R.drawable.verified_icon)
        compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.verified_icon_padding)
        // The relative end slot places the badge right of the text in left-to-right layouts and
        // left of it in right-to-left layouts.
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, badge, null)
    }
}
