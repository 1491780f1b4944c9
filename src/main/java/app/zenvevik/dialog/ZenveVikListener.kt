package app.zenvevik.dialog

import com.flipboard.data.models.Magazine

/** What the host of the create-flip dialog does for it. */
interface ZenveVikListener {
    /** The dialog is done (flipped or closed). */
    fun onShareFinished()

    /** The flip went into [magazines]; [addToRecents] is set when it had a caption. */
    fun onFlipped(magazines: List<Magazine>, addToRecents: Boolean, commentary: Int)

    /** Lets the user make a new magazine; [onCreatedCallback] gets its id (null if none was made). */
    fun requestLogin(onCreatedCallback: (String?) -> Unit)
}
