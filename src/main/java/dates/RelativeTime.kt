package dates

import android.content.Context
import android.text.format.DateUtils

/** How long ago [seconds] (server time, in seconds) was, e.g. "5 minutes ago"; [abbreviate] shortens the units. */
fun formatRelativeTime(seconds: Long, context: Context, abbreviate: Boolean): String =
    DateUtils.getRelativeTimeSpanString(seconds * 1000, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS,
        if (abbreviate) DateUtils.FORMAT_ABBREV_RELATIVE else 0).toString()
