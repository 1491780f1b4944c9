/*
 * Maps a service name to a CoreActionType and renders the core action row as composable text
 * labels. The row holds like, comment, one share slot and flip, in that order, leaving out
 * unavailable actions. Each label's reported action is rewritten for the share slot according to
 * states.coreActionType. Its colour shows whether it is selected, enabled or disabled.
 */
package flipboard.gui.section

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R

/** Which service's actions an item offers: its share button boosts on Mastodon and reposts on other services. */
enum class CoreActionType {
    FLIPBOARD, EXTERNAL, MASTODON;

    companion object {
        /**
         * Only the exact lower-case names match; any other string, including an empty one, maps to
         * EXTERNAL.
         */
        fun create(service: String) = when (service) {
            "flipboard" -> FLIPBOARD
            "mastodon" -> MASTODON
            else -> EXTERNAL
        }
    }
}

/**
 * The core actions with their counts; a tap reports the action, a long press reports it with true. The URL share
 * is offered when the item's own share is not, and is reported as a share.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CoreActions(states: CoreActionStates, centerAll: Boolean, backgroundAlwaysDark: Boolean, onClick: ((ActionType, Boolean) -> Unit)?) {
    // The share slot holds share when it is available, otherwise URL share; if neither is
    // available, the filter drops the slot.
    val shown = listOf(states.like, states.comment, if (states.share.isAvailable) states.share else states.urlShare, states.flip).filter { it.isAvailable }
    val textColor = if (backgroundAlwaysDark) Color.White else colorResource(R.color.text_primary)
    Row(horizontalArrangement = if (centerAll) Arrangement.SpaceEvenly else Arrangement.spacedBy(16.dp)) {
        shown.forEach { state ->
            val reported = when {
                state.type == ActionType.URL_SHARE -> ActionType.SHARE
                state.type == ActionType.SHARE && states.coreActionType == CoreActionType.MASTODON -> ActionType.MASTODON_BOOST
                state.type == ActionType.SHARE && states.coreActionType == CoreActionType.EXTERNAL -> ActionType.EXTERNAL_REPOST
                else -> state.type
            }
            // The label comes from the state's own type, so URL share shows the share text; a
            // count is appended only when positive.
            val label = stringResource(labels.getValue(state.type)) + if (state.count > 0) " ${state.count}" else ""
            Text(
                label,
                Modifier.padding(vertical = 8.dp).combinedClickable(
                    enabled = state.isEnabled,
                    onLongClick = { onClick?.invoke(reported, true) },
                    onClick = { onClick?.invoke(reported, false) },
                ),
                color = if (state.isSelected) colorResource(R.color.accent_red) else textColor.copy(alpha = if (state.isEnabled) 1f else 0.4f),
            )
        }
    }
}

/**
 * File-private and separate from ActionBars' map; this one also has a label for flip.
 */
private val labels = mapOf(
    ActionType.LIKE to R.string.feed_action_like, ActionType.COMMENT to R.string.feed_action_comment, ActionType.SHARE to R.string.feed_action_share,
    ActionType.URL_SHARE to R.string.feed_action_share, ActionType.FLIP to R.string.feed_action_flip,
)
