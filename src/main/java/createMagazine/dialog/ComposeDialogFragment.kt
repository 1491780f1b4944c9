/*
 * A base dialog fragment that hosts Compose content in a full-screen dialog with its own Back
 * handling. Subclasses supply dialogContent and may override confirmDiscard.
 */
package createMagazine.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment

/** A full-screen dialog showing [dialogContent]; Back closes it unless [confirmDiscard] asks first. */
abstract class ComposeDialogFragment : DialogFragment() {
    abstract val dialogContent: @Composable () -> Unit

    /** Returns true when the user is asked before closing (the dialog then stays). */
    open fun confirmDiscard() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set before onCreateDialog reads theme, which is why it is set here
        // rather than later.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar)
    }

    /**
     * ComponentDialog provides the back-press dispatcher. The always-enabled callback takes over
     * every Back, so Back closes the dialog only when confirmDiscard returns false.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = ComponentDialog(requireContext(), theme).apply {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!confirmDiscard()) dismiss()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { dialogContent() } }
}
