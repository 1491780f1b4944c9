/*
 * Gathers the string ids for processing texts under their R names. These cover the titles and
 * messages of the first and second loading stage, and the error title, message and site message.
 */
package app.flip.res

import flipboard.app.R

// Resource ids the code reads by name, each pointing at the app's R entry.
object Strings {
    const val processingErrorMessage = R.string.processingErrorMessage
    const val processingErrorSiteMessage = R.string.processingErrorSiteMessage
    const val processingErrorTitle = R.string.processingErrorTitle
    const val processingLoadingMessage = R.string.processingLoadingMessage
    const val processingLoadingSecondMessage = R.string.processingLoadingSecondMessage
    const val processingLoadingSecondTitle = R.string.processingLoadingSecondTitle
    const val processingLoadingTitle = R.string.processingLoadingTitle
}
