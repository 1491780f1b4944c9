/*
 * format uses the default locale. toDisplayString changes only the first character, so "hello
 * world" becomes "Hello world".
 */
package util

object StringUtils {
    fun format(format: String, vararg args: Any?) = String.format(format, *args)

    /** [text] as shown to the user: first letter in upper case. */
    fun toDisplayString(text: String) = text.replaceFirstChar { it.uppercaseChar() }
}
