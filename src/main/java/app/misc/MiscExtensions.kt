/*
 * Small extensions: a guarded snackbar dismiss, hex string hashing, and title setters that
 * upper-case their text.
 */
package app.misc

import androidx.annotation.StringRes
import builders.TitleBuilder
import com.google.android.material.snackbar.Snackbar
import java.security.MessageDigest
import java.util.Locale

fun Snackbar.dismissIfShown() {
    if (isShown) {
        dismiss()
    }
}

fun String.md5(): String {
    return digest(this, "MD5")
}

fun String.sha1(): String {
    return digest(this, "SHA-1")
}

fun String.sha256(): String {
    return digest(this, "SHA-256")
}

/**
 * Hashes the UTF-8 bytes and writes each byte as two hex digits, so MD5 gives 32 characters, SHA-1
 * 40 and SHA-256 64. A negative byte is formatted from its low 8 bits, so -1 becomes ff.
 */
private fun digest(input: String, algorithm: String): String {
    val bytes = MessageDigest
        .getInstance(algorithm)
        .digest(input.toByteArray(Charsets.UTF_8))
    return bytes.fold(StringBuilder(), { stringBuilder, byte -> stringBuilder.append(String.format(Locale.getDefault(), "%02x", byte)) }).toString()
}

fun TitleBuilder.setTitleRes(@StringRes titleRes: Int): TitleBuilder = setUpperTitle(context.getString(titleRes))

/**
 * Upper-cases with the default locale, so the result follows locale rules; in Turkish, for
 * example, i becomes İ.
 */
fun <T : TitleBuilder> T.setUpperTitle(title: String): T = apply { setTitle(title.uppercase(Locale.getDefault())) }
