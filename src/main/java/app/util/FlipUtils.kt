/*
 * Small view helpers: one hides the soft keyboard for a view's window, and the other scales epoch
 * seconds by 1000 to milliseconds and renders them relative to now, at minute resolution.
 */
package app.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Passing 0 sets no extra hide flags.
 */
fun hideKeyboard(context: Context, view: View) {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}

/** How long ago [timestamp] (seconds since the epoch) was, e.g. "5 minutes ago". */
fun formatTimeAgo(timestamp: Long, context: Context, abbreviated: Boolean): String = android.text.format.DateUtils.getRelativeTimeSpanString(
    timestamp * 1000, System.currentTimeMillis(), android.text.format.DateUtils.MINUTE_IN_MILLIS,
    if (abbreviated) android.text.format.DateUtils.FORMAT_ABBREV_RELATIVE else 0,
).toString()
