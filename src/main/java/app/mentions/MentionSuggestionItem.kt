/*
 * One tappable row of the mention suggestion list: a 32 dp avatar and the address in body text.
 */
package app.mentions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.feed.item.MentionItem
import app.theme.R
import avatar.Avatar
import theme.AppTextStyles

/** A user one may mention, as offered while `@name` is typed. */
@Composable
fun MentionSuggestionItem(mentionItem: MentionItem, onClick: () -> Unit) {
    // clickable comes before padding, so the padded area around the content also takes taps and
    // shows the ripple.
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        // A missing address gives both the avatar and the label an empty string.
        Avatar(32.dp, mentionItem.address ?: "", mentionItem.profileImageUrl)
        Spacer(Modifier.width(12.dp))
        Text(mentionItem.address ?: "", color = colorResource(R.color.text_primary), style = AppTextStyles.Body.medium)
    }
}
