/*
 * Adds to pending intent flags the mutability flag that the running Android version supports.
 */
package app.util

import android.app.PendingIntent
import android.os.Build

object PendingIntentFlags {
    /** [flags] plus FLAG_MUTABLE or FLAG_IMMUTABLE, which Android 12 requires on every pending intent. */
    fun withMutability(flags: Int, mutable: Boolean): Int = when {
        // FLAG_MUTABLE exists only from API 31 (S).
        mutable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> flags or PendingIntent.FLAG_MUTABLE
        // FLAG_IMMUTABLE exists from API 23, so older versions get the flags back unchanged.
        !mutable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> flags or PendingIntent.FLAG_IMMUTABLE
        else -> flags
    }
}
