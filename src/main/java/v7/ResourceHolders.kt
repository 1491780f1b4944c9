/*
 * Both objects are plain constant aliases with no logic. Each constant holds exactly the Int of
 * its R entry, and const means the value is inlined wherever it is read, so pointing a name at
 * another resource takes an edit only here.
 */
package v7

import flipboard.app.R

// Resource ids the code reads by name, each pointing at the app's R entry.
object ColorIds {
    const val avatarBackground = R.color.avatarBackground
    const val primaryText = R.color.primaryText
    const val secondaryText = R.color.secondaryText
    const val topBarBackground = R.color.topBarBackground
}

object StringIds {
    const val dialogSecondaryLabel = R.string.dialogSecondaryLabel
    const val firstActionLabel = R.string.firstActionLabel
    const val secondActionLabel = R.string.secondActionLabel
    const val secondActionMessage = R.string.secondActionMessage
    const val thirdActionLabel = R.string.thirdActionLabel
    const val thirdActionMessage = R.string.thirdActionMessage
}
