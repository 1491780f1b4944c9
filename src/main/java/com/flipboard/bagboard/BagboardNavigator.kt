/*
 * Routes board editing and creation to a screen picked by the bagboard flow from FeatureSettings.
 * Each method reads that flow on every call, so the screen follows the setting at that moment. In
 * the sources shopping cart flow, both methods open the same custom feed screen. Editing passes
 * the section to edit, while creation passes null for a new board.
 */
package com.flipboard.bagboard

import com.flipboard.composeMigration.ComposeBridgeActivity
import com.flipboard.composeMigration.customFeedIntent
import flipboard.activities.FlipboardActivity
import flipboard.createMagazine.CreateCustomMagazineActivity
import flipboard.service.Section
import settings.FeatureSettings

object BagboardNavigator {
    fun openSectionEditor(
        activity: FlipboardActivity,
        section: Section,
        navFrom: String,
        callback: FlipboardActivity.ResultCallback? = null
    ) {

        when (FeatureSettings.bagboardFlow()) {
            BagboardFlow.SOURCES_SHOPPING_CART -> {
                activity.startActivity(
                    ComposeBridgeActivity.customFeedIntent(
                        context = activity,
                        section = section,
                        navFrom = navFrom
                    )
                )
            }

            // Editing has no legacy screen, so this branch throws and the exception reaches the
            // caller.
            BagboardFlow.LEGACY_BAGBOARD_FLOW -> throw RuntimeException("Dropping support for the legacy bagboard flow")

        }
    }

    fun openCreateBoard(
        activity: FlipboardActivity,
        navFrom: String,
        callback: FlipboardActivity.ResultCallback? = null,
        retainMainActivityAfterCreate: Boolean = false
    ) {
        when (FeatureSettings.bagboardFlow()) {
            BagboardFlow.SOURCES_SHOPPING_CART -> {
                activity.startActivity(
                    ComposeBridgeActivity.customFeedIntent(
                        context = activity,
                        section = null,
                        navFrom = navFrom
                    )
                )
            }
            // Creation still supports the legacy flow, launching the magazine creator as a Board
            // and handing it the result callback.
            BagboardFlow.LEGACY_BAGBOARD_FLOW -> {
                CreateCustomMagazineActivity.launch(
                    activity,
                    CreateCustomMagazineActivity.MagazineType.Board,
                    retainMainActivityAfterCreate,
                    navFrom,
                    1338,
                    magazine = null,
                    resultCallback = callback
                )
            }
        }
    }
}
