/*
 * Holds the type enums for the create flow and a launcher that forwards to
 * ActivityLauncher.galleNex. The launcher passes the magazine's remote id when one is given and
 * hands the three-argument result on to an optional ResultCallback.
 */
package flipboard.createMagazine

import flipboard.activities.FlipboardActivity
import flipboard.gui.board.ActivityLauncher
import flipboard.model.Magazine

/** The kinds of collection the create screens make. */
class CreateCustomMagazineActivity {
    enum class CreateType { Magazine }

    enum class MagazineType { Board }

    companion object {
        /** The legacy create flow: the create-magazine dialog (request 1338), its result handed to [resultCallback]. */
        fun launch(activity: FlipboardActivity, type: MagazineType, addToHome: Boolean, navFrom: String, requestCode: Int, magazine: Magazine?, resultCallback: FlipboardActivity.ResultCallback?) =
            ActivityLauncher.galleNex(activity, addToHome, navFrom, magazine?.remoteid) { code, result, data -> resultCallback?.onResult(code, result, data) }
    }
}
