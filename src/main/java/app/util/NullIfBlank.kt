/*
 * Maps null, empty or whitespace-only strings to null and leaves all others unchanged.
 */
package app.util

fun String?.nullIfBlank(): String? = if (isNullOrBlank()) null else this
