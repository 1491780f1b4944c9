/*
 * Both use the default locale, e.g. "%02d".formatWith(5) gives "05".
 */
package text

object StringFormat {
    fun format(format: String, vararg args: Any?) = String.format(format, *args)
}

fun String.formatWith(vararg args: Any?) = String.format(this, *args)
