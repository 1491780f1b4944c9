/*
 * Clamps counts to zero or more and formats them in the device's first locale.
 */
package app.flip.format

import android.content.Context
import java.text.NumberFormat

/** A count of at least zero. */
@JvmInline
value class Count(val value: Long)

/**
 * Negative input becomes zero: toCount(-5) is Count(0).
 */
fun toCount(value: Int) = Count(value.coerceAtLeast(0).toLong())

/** [count] for display: "950", "1.2K", "3.4M" ([full] writes every digit, e.g. "1,234"). */
fun formatCount(count: Count, context: Context, full: Boolean): String {
    val locale = context.resources.configuration.locales[0]
    val n = count.value
    if (full || n < 1000) return NumberFormat.getIntegerInstance(locale).format(n)
    /**
     * For example, 1234 becomes 1.234 and prints as 1.2K, and 3_400_000 prints as 3.4M.
     */
    val (scaled, suffix) = if (n < 1_000_000) n / 1000.0 to "K" else n / 1_000_000.0 to "M"
    return NumberFormat.getNumberInstance(locale).apply { maximumFractionDigits = 1 }.format(scaled) + suffix
}
