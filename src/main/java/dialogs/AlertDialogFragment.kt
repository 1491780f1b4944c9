/*
 * A configurable alert fragment: the setters store string resource ids, onCreateDialog builds an
 * AlertDialog from them, and onDismiss forwards the dismissal to an optional DialogCallback. The
 * setters take effect only when they are called before the dialog is created.
 */
package dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/** Told when an [AlertDialogFragment] goes away. */
interface DialogCallback {
    fun onDismiss(dialog: DialogFragment) {}
}

/** A simple alert (title, message, one button) that survives configuration changes as a fragment. */
open class AlertDialogFragment : DialogFragment() {
    /**
     * A value of 0 means unset, and onCreateDialog leaves that part out.
     */
    private var title = 0
    private var message = 0
    private var positiveButton = 0
    private var callback: DialogCallback? = null

    fun setTitle(@StringRes title: Int) {
        this.title = title
    }

    fun setMessage(@StringRes message: Int) {
        this.message = message
    }

    fun setPositiveButton(@StringRes text: Int) {
        positiveButton = text
    }

    fun setCallback(callback: DialogCallback) {
        this.callback = callback
    }

    fun show(activity: FragmentActivity, tag: String) = show(activity.supportFragmentManager, tag)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        if (title != 0) builder.setTitle(title)
        if (message != 0) builder.setMessage(message)
        // With no listener, a tap on the button only closes the dialog, which then reaches
        // onDismiss.
        if (positiveButton != 0) builder.setPositiveButton(positiveButton, null)
        return builder.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the framework's own dismissal handling and passes the fragment rather than
        // the dialog.
        callback?.onDismiss(this)
    }
}

/** Shown while a board is being created; the creator dismisses it when done. */
class CreatingBoardDialog : AlertDialogFragment() {
    init {
        // Back and taps outside cannot close it; only a dismiss call can.
        isCancelable = false
    }
}
