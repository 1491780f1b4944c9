package app.dialog

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** The app's alert dialog builder (Material). */
open class DialogBuilder(context: Context) : MaterialAlertDialogBuilder(context)
