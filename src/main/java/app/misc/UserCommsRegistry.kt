/*
 * Defines the built-in user communications in a map keyed by id. Texts come from string resources
 * on the given context, so each call builds a new map in that context's language. Some items chain
 * through a SEQUENCE action whose actionParams names the next key. add_magazine_to_home leads to
 * topic_added_to_home_check_it_out, then to topic_added_to_home_tip, then to
 * topic_added_personalize_tip, which has no action and ends the chain. getPageIconIds supplies
 * icons for the paged launch_group_magazines item, in page order.
 */
package app.misc

import android.content.Context
import app.resources.IdRes
import app.resources.ResourceIds2
import flipboard.gui.HintView
import flipboard.model.UserCommsAction
import flipboard.model.UserCommsActionType
import flipboard.model.UserCommsDisplayType
import flipboard.model.UserCommsPage
import flipboard.model.UserCommsType

object UserCommsRegistry {

    /**
     * Each key is repeated as its item's first argument, so a lookup key and the item's id agree,
     * and each page of launch_group_magazines carries that key too. All five TOOLTIP items use
     * HINT display with vertical orientation. The DIALOG uses a slide-up sheet, and the EDU item
     * is full screen with three pages. The DIRECT_RESPONSE item is a snackbar and passes 5000 just
     * before its orientation. follow_tab_tip_id, search_more_topics_tooltip and
     * topic_added_personalize_tip have a null action and lead nowhere.
     */
    fun buildUserComms(context: Context): Map<String, UserCommsItem> = mapOf(
        "add_magazine_to_home" to UserCommsItem(
            "add_magazine_to_home",
            UserCommsType.DIALOG,
            context.getString(ResourceIds2.addMagazineToHomeTitle),
            context.getString(ResourceIds2.addMagazineToHomeSubtitle),
            UserCommsDisplayType.SLIDE_UP_SHEET,
            context.getString(ResourceIds2.addMagazineToHomeAction),
            context.getString(ResourceIds2.addMagazineToHomeDismiss),
            UserCommsAction(
                type = UserCommsActionType.SEQUENCE,
                actionParams = "topic_added_to_home_check_it_out"
            ),
            null
        ),
        "follow_tab_tip_id" to UserCommsItem(
            "follow_tab_tip_id",
            UserCommsType.TOOLTIP,
            context.getString(ResourceIds2.followTabTip),
            null,
            UserCommsDisplayType.HINT,
            null,
            null,
            null,
            null,
            orientation = HintView.Orientation.VERTICAL,
        ),
        "launch_group_magazines" to UserCommsItem(
            "launch_group_magazines",
            UserCommsType.EDU,
            null,
            null,
            UserCommsDisplayType.FULL_SCREEN,
            context.getString(ResourceIds2.launchGroupMagazinesButton),
            null,
            null,
            listOf(
                UserCommsPage(
                    "launch_group_magazines",
                    context.getString(ResourceIds2.launchGroupMagazinesPage1Title),
                    null,
                    context.getString(ResourceIds2.launchGroupMagazinesPage1Text),
                    null,
                    null,
                ),
                UserCommsPage(
                    "launch_group_magazines",
                    context.getString(ResourceIds2.launchGroupMagazinesPage2Title),
                    null,
                    context.getString(ResourceIds2.launchGroupMagazinesPage2Text),
                    null,
                    null,
                ),
                UserCommsPage(
                    "launch_group_magazines",
                    context.getString(ResourceIds2.launchGroupMagazinesPage3Title),
                    null,
                    context.getString(ResourceIds2.launchGroupMagazinesPage3Text),
                    null,
                    null,
                )
            )
        ),
        "personalize_for_you" to UserCommsItem(
            "personalize_for_you",
            UserCommsType.TOOLTIP,
            context.getString(ResourceIds2.personalizeForYouTip),
            null,
            UserCommsDisplayType.HINT,
            context.getString(ResourceIds2.tooltipButton),
            context.getString(ResourceIds2.tooltipButton),
            UserCommsAction(
                type = UserCommsActionType.CUSTOM,
                actionParams = "todo"
            ),
            null,
            orientation = HintView.Orientation.VERTICAL
        ),
        "search_more_topics_tooltip" to UserCommsItem(
            "search_more_topics_tooltip",
            UserCommsType.TOOLTIP,
            context.getString(ResourceIds2.searchMoreTopicsTip),
            null,
            UserCommsDisplayType.HINT,
            null,
            context.getString(ResourceIds2.tooltipButton),
            null,
            null,
            orientation = HintView.Orientation.VERTICAL
        ),
        "topic_added_to_home_check_it_out" to UserCommsItem(
            "topic_added_to_home_check_it_out",
            UserCommsType.DIRECT_RESPONSE,
            context.getString(ResourceIds2.topicAddedToHomeMessage),
            null,
            UserCommsDisplayType.SNACKBAR,
            context.getString(ResourceIds2.topicAddedToHomeAction),
            null,
            UserCommsAction(
                type = UserCommsActionType.SEQUENCE,
                actionParams = "topic_added_to_home_tip"
            ),
            null,
            5000,
            HintView.Orientation.VERTICAL,
        ),
        "topic_added_to_home_tip" to UserCommsItem(
            "topic_added_to_home_tip",
            UserCommsType.TOOLTIP,
            context.getString(ResourceIds2.topicAddedToHomeTip),
            null,
            UserCommsDisplayType.HINT,
            context.getString(ResourceIds2.tooltipButton),
            context.getString(ResourceIds2.tooltipButton),
            UserCommsAction(
                type = UserCommsActionType.SEQUENCE,
                actionParams = "topic_added_personalize_tip"
            ),
            null,
            orientation = HintView.Orientation.VERTICAL
        ),
        "topic_added_personalize_tip" to UserCommsItem(
            "topic_added_personalize_tip",
            UserCommsType.TOOLTIP,
            context.getString(ResourceIds2.topicAddedPersonalizeTip),
            null,
            UserCommsDisplayType.HINT,
            null,
            context.getString(ResourceIds2.tooltipButton),
            null,
            null,
            orientation = HintView.Orientation.VERTICAL
        )
    )

    /**
     * Only launch_group_magazines has icons: three IdRes ids in the same order as its three pages.
     * Any other id, including an unknown one, gets an empty list.
     */
    fun getPageIconIds(userCommId: String): List<Int> {
        return when (userCommId) {
            "launch_group_magazines" -> listOf(
                    IdRes.launchGroupMagazinesPage1Icon,
                    IdRes.launchGroupMagazinesPage2Icon,
                    IdRes.launchGroupMagazinesPage3Icon
            )

            else -> emptyList()
        }
    }
}
