package flipboard.gui

import android.app.Activity
import android.widget.Toast

object Dialogs {
    /** Shows [message]; it stays up after [activity] closes. */
    fun show(activity: Activity, message: String) = Toast.makeText(activity.applicationContext, message, Toast.LENGTH_LONG).show()
}
