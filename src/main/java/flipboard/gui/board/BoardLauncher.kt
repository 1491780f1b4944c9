/*
 * Opens the create-magazine dialog with a title and a visibility filled in ahead of time.
 */
package flipboard.gui.board

import createMagazine.dialog.GalleNexDialog
import flipboard.activities.FlipboardActivity
import flipboard.createMagazine.CreateCustomMagazineActivity
import flipboard.service.MagazineVisibility

/**
 * The create type's name becomes the fragment tag, and visibility defaults to publicMagazine; this
 * MagazineVisibility is the flipboard.service one, not the popup class.
 */
object BoardLauncher {
    /** Opens the dialog that makes a magazine, prefilled with [magazineTitle] and [magazineVisibility]. */
    fun launch(
        activity: FlipboardActivity, type: CreateCustomMagazineActivity.CreateType, addToHome: Boolean, navFrom: String, requestCode: Int,
        currentSectionId: String? = null, magazineTitle: String? = null, magazineVisibility: MagazineVisibility? = MagazineVisibility.publicMagazine,
    ) {
        GalleNexDialog.newInstance(addToHome, navFrom, requestCode, sectionId = currentSectionId, prefillTitle = magazineTitle, prefillMagazineVisibility = magazineVisibility)
            .show(activity.supportFragmentManager, type.name)
    }
}
