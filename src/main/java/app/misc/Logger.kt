/*
 * Sends debug messages to the platform log and sorts a URI by its scheme into a readable file
 * path, a web address, or null.
 */
package app.misc

import android.content.Context
import android.net.Uri
import android.util.Log

/** The app's debug log. */
object Logger {
    fun log(message: String) {
        // Every message shares one fixed tag, so filtering the log by that tag shows all of them.
        Log.d("Flipboard", message)
    }

    /** Where [uri] can be read directly: a file path, or the address of a web URI; null for content to copy. */
    fun getFilePath(uri: Uri, context: Context): String? = when (uri.scheme) {
        "file" -> uri.path
        "http", "https" -> uri.toString()
        else -> null
    }
}
