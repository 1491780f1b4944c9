/*
 * Holds one string resource id as a compile-time constant.
 */
package common

import flipboard.app.R

// Resource ids the code reads by name, each pointing at the app's R entry.
object CommonStrings {
    const val dialogLabel = R.string.dialogLabel
}
