/*
 * A null count is shown as "0", so "%s followers" becomes "0 followers".
 */
package utils

object NumberFormats {
    /** Puts an already formatted count ("1.2K") into [format] ("%s followers"). */
    fun format(format: String, value: String?) = String.format(format, value ?: "0")
}
