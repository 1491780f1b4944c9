/*
 * Base for flip dialogs: the discard confirmation is delegated to the subclass's Back handling.
 */
package app.zenvevik.dialog

import createMagazine.dialog.ComposeDialogFragment

/** A full-screen dialog showing [dialogContent]; Back goes to [handleOnBackPressed]. */
abstract class BaseFlipDialog : ComposeDialogFragment() {
    /** Returns true when Back was handled. */
    abstract fun handleOnBackPressed(): Boolean

    /**
     * The Back result decides the discard.
     */
    override fun confirmDiscard() = handleOnBackPressed()
}
