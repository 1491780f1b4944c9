package builders

import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** A dialog builder that takes a title. */
typealias TitleBuilder = MaterialAlertDialogBuilder
