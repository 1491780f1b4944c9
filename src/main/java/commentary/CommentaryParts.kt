/*
 * Small composables for the commentary sheet: a count header, reply and overflow buttons, an
 * empty-state message, and a row for one person who liked or flipped the item. Colors come from
 * design-system resources and text from TextStyles, while the two icon buttons take their tint
 * from the caller. The overflow button keeps its menu's open state locally. The user row sends
 * every tap to onSectionLinkClicked with the link that was tapped.
 */
package commentary

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Create
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import designsystem.R
import app.feed.item.magazineSectionLink
import avatar.Avatar
import com.flipboard.data.models.Commentary
import com.flipboard.data.models.ValidSectionLink
import typography.TextStyles

@Composable
fun CommentCountText(text: String) {
    Text(text, Modifier.fillMaxWidth().padding(16.dp), colorResource(R.color.text_primary), style = TextStyles.Title.small)
}

@Composable
fun CommentaryReplyButton(modifier: Modifier, color: Color, onClick: () -> Unit) {
    IconButton(onClick, modifier) { Icon(Icons.Filled.Create, stringResource(R.string.commentary_reply), tint = color) }
}

/** Opens a menu of [overflowOptions]; nothing shows when there are none. */
@Composable
fun CommentaryOverflowButton(modifier: Modifier, color: Color, commentary: Commentary?, overflowOptions: List<OverflowOption>) {
    // Returns before any state is remembered, so with no options nothing is drawn.
    if (overflowOptions.isEmpty()) return
    var expanded by remember { mutableStateOf(false) }
    Box {
        IconButton({ expanded = true }, modifier) {
            // When the author's name is known, it serves as the icon's content description instead
            // of the generic label.
            Icon(Icons.Filled.MoreVert, commentary?.authorDisplayName ?: stringResource(R.string.commentary_more_options), tint = color)
        }
        // Dismissing closes the menu, and picking an option closes it before running onSelected.
        DropdownMenu(expanded, { expanded = false }) {
            overflowOptions.forEach { option ->
                DropdownMenuItem({ expanded = false; option.onSelected() }) { Text(option.title) }
            }
        }
    }
}

@Composable
fun EmptyCommentsMessage() {
    Text(stringResource(R.string.commentary_no_comments), Modifier.fillMaxWidth().padding(32.dp), colorResource(R.color.text_secondary), textAlign = TextAlign.Center)
}

/** One person who liked or flipped the item; tapping the name opens their profile, the magazine line the magazine. */
@Composable
fun CommentaryUserItem(commentary: Commentary, commentaryItem: CommentItem? = null, onSectionLinkClicked: (ValidSectionLink) -> Unit) {
    val links = commentary.sectionLinks.orEmpty()
    // The first author or profile link is the person's profile. Without one, neither the avatar
    // nor the name responds to taps.
    val profile = links.firstOrNull { it.isAuthor || it.isProfile }
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Avatar(40.dp, commentary.authorDisplayName ?: "", commentary.authorAvatarUrl, onClick = profile?.let { { onSectionLinkClicked(it) } })
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            // The row counts as the owner's when its author id equals ownerUserId, and that name
            // is drawn in the secondary color. Without a commentaryItem this is always false.
            val me = commentaryItem != null && commentary.authorId == commentaryItem.ownerUserId
            // Passing false to clickable turns the click off when there is no profile.
            Text(commentary.authorDisplayName ?: "", Modifier.clickable(profile != null) { profile?.let(onSectionLinkClicked) },
                colorResource(if (me) R.color.text_secondary else R.color.text_primary), style = TextStyles.Title.small)
            // The magazine line shows only when magazineSectionLink returns a link, with an empty
            // name if that link has no title.
            links.magazineSectionLink()?.let { magazine ->
                Text(stringResource(R.string.commentary_flipped_into, magazine.title ?: ""), Modifier.clickable { onSectionLinkClicked(magazine) },
                    colorResource(R.color.text_secondary), style = TextStyles.Body.small())
            }
        }
    }
}
