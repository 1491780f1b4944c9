/*
 * Builds a Compose screen where the user picks magazines, adds or clears a caption, searches their
 * magazines by text and changes the sort order. SelectMagazinesScreen holds the search query and
 * the list scroll state and passes them down. TopBar, AddCaptionButton and MagazineList stack in
 * one full-screen column, and MagazineList holds the SearchBar, the sort dropdown and the lazy
 * list of MagazineItem rows. None of these composables changes magazine data itself: selection,
 * sorting, query edits and caption actions go out through callbacks, and the magazine list,
 * selected ids and sort type come back in as parameters on the next recomposition. Whether the
 * query is empty decides both whether the New Magazine row appears and how each MagazineItem
 * renders.
 */
package app.flip.content

import android.annotation.SuppressLint
import android.view.KeyEvent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Checkbox
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.outlined.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.feed.item.MentionsString
import app.flip.components.ResourceIconButton
import app.flip.components.VectorIconButton
import app.flip.controls.SelectionControlDefaults
import app.flip.format.formatCount
import app.flip.format.toCount
import app.flip.content.CaptionContent
import app.ui.image.NetworkImage
import app.flip.resources.R
import theme.AppTextStyles
import app.mentions.TextWithMentions
import com.flipboard.data.models.Magazine
import com.flipboard.flip_compose.viewmodel.MagazinePickerViewModel.MagazineSortType
import kotlinx.coroutines.launch
import app.flip.icons.R as IconsR

/**
 * Used as the corner radius of the rounded shapes that border, fill and clip the thumbnail boxes,
 * not as a stroke width.
 */
private val borderWidth = 8.dp

@Composable
private fun AddCaptionButton(
    mentionsString: MentionsString,
    captionText: String,
    userName: String?,
    onAddCaptionClicked: () -> Unit,
    onClearCaptionClicked: () -> Unit,
) {
    // Placeholder text while no caption has been written
    val displayedMentions = if (mentionsString.text.isEmpty()) {
        // The placeholder is built on each composition from the string resource and only changes
        // what is drawn; the caller's mentionsString is left as it is.
        MentionsString(stringResource(R.string.caption_placeholder))
    } else {
        mentionsString
    }
    val shape = RoundedCornerShape(40.dp)
    // The border comes before the clip and the click handler after it, so the outline and the
    // press ripple both follow the 40 dp rounded shape; a tap anywhere on the surface calls
    // onAddCaptionClicked.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 12.dp)
            .border(2.dp, colorResource(R.color.caption_button_border), shape)
            .clip(shape)
            .clickable { onAddCaptionClicked() },
        shape = shape,
        color = colorResource(R.color.caption_button_background),
        elevation = 0.dp
    ) {
        Row(
            modifier = Modifier.padding(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            CaptionContent(40.dp, captionText, userName)
            Spacer(modifier = Modifier.size(8.dp))
            // The text forwards its own clicks to onAddCaptionClicked, so taps on the text reach
            // the same callback as taps on the surface; mention taps do nothing and the caption is
            // cut to one line.
            TextWithMentions(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .weight(1f),
                mentionsString = displayedMentions,
                onMentionSelected = {},
                textStyle = AppTextStyles.Body.caption,
                maxLines = 1,
                onClick = { onAddCaptionClicked() },
            )
            Spacer(modifier = Modifier.size(8.dp))
            // Visibility tests the caller's mentionsString and not displayedMentions, because
            // displayedMentions always has text once the placeholder is substituted; the clear
            // button therefore shows only when a real caption exists.
            AnimatedVisibility(visible = mentionsString.text.isNotEmpty()) {
                IconButton(onClick = onClearCaptionClicked) {
                    Icon(
                        imageVector = Icons.Default.Clear,
                        contentDescription = ""
                    )
                }
            }
        }
    }
}

@Composable
private fun MagazineHeader(
    modifier: Modifier = Modifier,
    modifierText: Modifier = Modifier,
    text: String,
) {
    // Emits a spacer and the header text as two separate children of the caller's column;
    // modifierText sizes only the spacer, and modifier applies only to the text.
    Spacer(modifier = modifierText)
    Text(
        text = text.uppercase(),
        modifier = modifier,
        color = colorResource(R.color.text_secondary),
        style = AppTextStyles.Header.section,
    )
}

/**
 * Draws one magazine row. With enabled false the row shows the follower count and a checkbox that
 * reflects selected; with enabled true there is no checkbox and the item count is preferred. A tap
 * on the row or on the checkbox hands the magazine to onMagazineSelected.
 */
@Composable
internal fun MagazineItem(
    selected: Boolean,
    magazine: Magazine,
    enabled: Boolean = false,
    onMagazineSelected: (Magazine) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(12.dp)
            .clickable {
                onMagazineSelected(magazine)
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        MagazineThumbnail(
            magazine.imageUrl,
            magazine.title
        )
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .weight(1f)
                .padding(horizontal = 15.dp),
        ) {
            Text(
                text = magazine.title.uppercase(),
                color = colorResource(R.color.text_primary),
                style = AppTextStyles.Title.item
            )
            // In enabled mode the item count is shown when positive, otherwise the follower count
            val count = if (!enabled) {
                magazine.followerCount
            } else {
                // Example with enabled true: itemCount 0 and followerCount 12 make takeIf return
                // null, so count is 12; itemCount 5 gives count 5. With enabled false the follower
                // count is used whatever itemCount holds.
                magazine.itemCount.takeIf { it > 0 } ?: magazine.followerCount
            }
            val formattedCount = formatCount(toCount(count), LocalContext.current, false)
            // The resource choice repeats the test used for count, so label and number agree:
            // follower_count whenever enabled is false or itemCount is zero or below, item_count
            // otherwise. In the example above, 12 is shown with follower_count and 5 with
            // item_count.
            Text(
                text = stringResource(
                    if (!enabled || magazine.itemCount <= 0) R.string.follower_count else R.string.item_count,
                    formattedCount
                ),
                color = colorResource(R.color.text_primary),
                style = AppTextStyles.Body.detail
            )
            // Private magazines get a small lock icon next to the private label; every other
            // magazine gets the public label, so each row has exactly one visibility line.
            if (magazine.isPrivate) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Filled.Lock,
                        contentDescription = "",
                        modifier = Modifier.size(10.dp),
                        tint = colorResource(R.color.text_secondary)
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        text = stringResource(R.string.magazine_private),
                        color = colorResource(R.color.text_secondary),
                        style = AppTextStyles.Body.detail
                    )
                }
            } else {
                Text(
                    text = stringResource(R.string.magazine_public),
                    color = colorResource(R.color.text_secondary),
                    style = AppTextStyles.Body.detail
                )
            }
        }
        if (!enabled) {
            // The checkbox ignores the new checked value and forwards the magazine, just like the
            // row click. Its checked state comes only from selected, so it changes only after the
            // caller updates selectedMagazineIds.
            Checkbox(
                checked = selected,
                onCheckedChange = { onMagazineSelected(magazine) },
                colors = SelectionControlDefaults.colors()
            )
        }
    }
}

@Composable
private fun ColumnScope.MagazineList(
    userName: String,
    currentMagazineSortType: MagazineSortType,
    selectedMagazineIds: List<String>,
    magazines: List<Magazine>,
    lazyListState: LazyListState,
    onUpdateMagazineQuery: (String) -> Unit,
    onUpdateMagazineSortType: (MagazineSortType) -> Unit,
    onMagazineSelected: (Magazine) -> Unit,
    onNewMagazineClicked: () -> Unit,
) {
    // Show the New Magazine item only when not searching
    val showNewMagazine = userName.isEmpty()
    // Remembered across recompositions; the sort button toggles it, and dismissing the menu or
    // picking a sort type sets it back to false.
    var dropdownExpanded by remember { mutableStateOf(false) }

    // weight(1f, true) gives this section the height left in the screen's column after the top bar
    // and the caption button; the ColumnScope receiver is what makes weight available here.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f, true)
    ) {
        // The header format resource receives two arguments in this order: the My Magazines label
        // and the display text of the current sort type. The result is uppercased here and again
        // inside MagazineHeader.
        val magazinesHeader = String.format(stringResource(R.string.magazines_header), stringResource(R.string.my_magazines), getMagazineSortTypeDisplayText(currentMagazineSortType))
        MagazineHeader(
            Modifier
                .padding(16.dp, 4.dp)
                .align(Alignment.Start),
            Modifier.height(16.dp), magazinesHeader.uppercase()
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight with fill = false lets the search field shrink to leave room for the 4 dp
            // spacer and the 24 dp sort button, without stretching it wider than it measures.
            SearchBar(
                modifier = Modifier.weight(1f, fill = false),
                userName = userName,
                lazyListState = lazyListState,
                onQueryChange = onUpdateMagazineQuery,
                onClear = { onUpdateMagazineQuery("") },
            )
            Spacer(modifier = Modifier.width(4.dp))

            // DropdownMenu is positioned relative to its parent, so putting it in this 24 dp box
            // with the sort button anchors the menu at the button.
            Box(modifier = Modifier.size(24.dp)) {
                ResourceIconButton(
                    iconRes = IconsR.drawable.ic_sort,
                    onClick = { dropdownExpanded = !dropdownExpanded },
                    tint = colorResource(R.color.text_primary)
                )
                DropdownMenu(
                    expanded = dropdownExpanded,
                    onDismissRequest = { dropdownExpanded = false }
                ) {
                    // Lists every MagazineSortType in declaration order. Choosing one reports it
                    // and closes the menu; the current choice is not marked in the menu and
                    // reaches this screen only through currentMagazineSortType and the header
                    // text.
                    MagazineSortType.entries.forEach { sortType ->
                        DropdownMenuItem(
                            onClick = {
                                onUpdateMagazineSortType(sortType)
                                dropdownExpanded = false
                            }
                        ) {
                            Text(getMagazineSortTypeDisplayText(sortType))
                        }
                    }
                }
            }
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = lazyListState
        ) {
            // The no-results line appears only when a query is typed and the list that came back
            // is empty; with an empty query and no magazines, only the New Magazine row is shown.
            if (userName.isNotEmpty() && magazines.isEmpty()) {
                item(key = "empty_search") {
                    Text(text = stringResource(R.string.no_results))
                }
            }
            // All rows sit inside this single lazy item, so they are composed together rather than
            // one by one as they scroll into view; index 0 is either the no-results line or the
            // top of this block.
            item(key = "all_magazines_list") {
                Column {
                    // Show the New Magazine item only when not searching
                    if (showNewMagazine) {
                        NewMagazineItem(
                            showNewMagazine,
                            onNewMagazineClicked,
                        )
                    }
                    // showNewMagazine is passed as enabled. With an empty query, rows show item
                    // counts and no checkbox; while a query is typed, rows show follower counts
                    // and checkboxes. Selection is found by searching the id list with contains
                    // for each row.
                    magazines.forEach { magazine ->
                        MagazineItem(
                            selectedMagazineIds.contains(magazine.id),
                            magazine,
                            showNewMagazine,
                            onMagazineSelected,
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun MagazineThumbnail(
    imageUrl: String?,
    title: String?
) {
    // A null or empty URL falls back to a bordered placeholder with an image icon at the bottom
    // left. Both branches are 56 by 69 dp, so rows line up whether or not an image URL is present.
    if (imageUrl.isNullOrEmpty()) {
        Box(
            modifier = Modifier
                .width(56.dp)
                .height(69.dp)
                .border(BorderStroke(2.dp, colorResource(R.color.thumbnail_border)), RoundedCornerShape(borderWidth))
                .background(colorResource(R.color.thumbnail_background), RoundedCornerShape(borderWidth))
                .clip(RoundedCornerShape(borderWidth)),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_image),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(10.dp),
                tint = Color.White
            )
        }
    } else {
        // Crop scales the image to fill the 56 by 69 dp frame and cuts off what overflows; the
        // clip then rounds the corners.
        NetworkImage(
            imageUrl,
            title,
            Modifier
                .width(56.dp)
                .height(69.dp)
                .clip(RoundedCornerShape(borderWidth)),
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
internal fun NewMagazineItem(
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The whole row is clickable and calls onClick directly; no magazine is passed, unlike
    // MagazineItem.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(12.dp)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // selected chooses the layout: false gives a 56 by 96 dp bordered box with a tinted add
        // icon, true gives a bare 56 by 69 dp add icon in the primary text color.
        if (!selected) {
            Box(
                modifier = Modifier
                    .width(56.dp)
                    .height(96.dp)
                    .border(BorderStroke(2.dp, colorResource(R.color.thumbnail_border)), RoundedCornerShape(borderWidth))
                    .background(colorResource(R.color.new_magazine_thumbnail_background), RoundedCornerShape(borderWidth))
                    .clip(RoundedCornerShape(borderWidth)),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_add),
                    contentDescription = "",
                    modifier = Modifier.padding(14.dp),
                    tint = colorResource(R.color.new_magazine_icon_tint)
                )
            }
        } else {
            Icon(
                painter = painterResource(R.drawable.ic_add),
                contentDescription = "",
                modifier = Modifier
                    .width(56.dp)
                    .height(69.dp),
                tint = colorResource(R.color.text_primary)
            )
        }
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .weight(1f)
                .padding(horizontal = 15.dp),
        ) {
            Text(
                text = stringResource(R.string.new_magazine).uppercase(),
                color = colorResource(R.color.text_primary),
                style = AppTextStyles.Title.item
            )
            Text(
                text = stringResource(R.string.new_magazine_desc),
                color = colorResource(R.color.text_primary),
                style = AppTextStyles.Body.detail
            )
        }
    }
}

@Composable
private fun SearchBar(
    modifier: Modifier = Modifier,
    userName: String,
    lazyListState: LazyListState,
    onQueryChange: (String) -> Unit,
    onClear: () -> Unit,
) {
    // Both come from the current composition; the coroutine scope is cancelled when SearchBar
    // leaves the composition, which also ends any scroll still running.
    val focusManager = LocalFocusManager.current
    val coroutineScope = rememberCoroutineScope()

    // The field shows the userName it is given and reports every edit through onQueryChange; it
    // keeps no text of its own, so a typed character appears only after the caller passes the new
    // value back.
    TextField(
        value = userName,
        onValueChange = onQueryChange,
        modifier = modifier
            .wrapContentHeight()
            .padding(12.dp, 8.dp)
            .onKeyEvent { event ->
                // Enter clears the focus of the search field
                if (event.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_ENTER) {
                    // The check looks only at the key code, so both the key-down and key-up events
                    // of Enter clear focus; returning true consumes Enter, and other keys return
                    // false and reach the text field.
                    focusManager.clearFocus()
                    true
                } else {
                    false
                }
            },
        textStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp),
        placeholder = { Text(text = stringResource(R.string.search_hint)) },
        leadingIcon = {
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = ""
            )
        },
        trailingIcon = {
            AnimatedVisibility(visible = userName.isNotEmpty()) {
                // scrollToItem is a suspend function, so it runs in a launched coroutine; the
                // query is cleared first, then the list jumps to index 0 so the reset list starts
                // at its top.
                IconButton(onClick = {
                    onClear()
                    coroutineScope.launch { lazyListState.scrollToItem(0) }
                }) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = ""
                    )
                }
            }
        },
        keyboardOptions = KeyboardOptions(autoCorrect = false, imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = {
            focusManager.clearFocus()
        }),
        singleLine = true,
        shape = RoundedCornerShape(50.dp),
        colors = TextFieldDefaults.textFieldColors(
            textColor = colorResource(R.color.search_bar_text),
            backgroundColor = colorResource(R.color.search_bar_background),
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
        ),
    )
}

/**
 * Entry composable for the screen. It holds the search query and the list scroll state and passes
 * everything else straight through to its children and callbacks.
 */
@Composable
fun SelectMagazinesScreen(
    currentMagazineSortType: MagazineSortType,
    selectedMagazineIds: List<String>,
    allMagazines: List<Magazine>,
    userName: String,
    userAvatarUrl: String?,
    mentionsString: MentionsString,
    onUpdateMagazineQuery: (String) -> Unit,
    onUpdateMagazineSortType: (MagazineSortType) -> Unit,
    onMagazineSelected: (Magazine) -> Unit,
    onNewMagazineClicked: () -> Unit,
    onAddCaptionClicked: () -> Unit,
    onClearCaptionClicked: () -> Unit,
    onCloseClicked: () -> Unit
) {
    // The query lives here, not in the view model. It is the text the search field shows, and it
    // decides whether the New Magazine row appears and which mode each MagazineItem uses.
    var magazineQuery by remember { mutableStateOf("") }
    // Shared with SearchBar so that clearing the query can scroll the list back to the top.
    val lazyListState = rememberLazyListState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.screen_background)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        TopBar(onCloseClicked = onCloseClicked)


        // AddCaptionButton's captionText and userName parameters receive this screen's userName
        // and userAvatarUrl, and inside the button they go only to CaptionContent.
        AddCaptionButton(
            mentionsString = mentionsString,
            captionText = userName,
            userName = userAvatarUrl,
            onAddCaptionClicked = onAddCaptionClicked,
            onClearCaptionClicked = onClearCaptionClicked
        )

        MagazineList(
            userName = magazineQuery,
            currentMagazineSortType = currentMagazineSortType,
            selectedMagazineIds = selectedMagazineIds,
            magazines = allMagazines,
            lazyListState = lazyListState,
            onUpdateMagazineQuery = {
                // Notify the view model, then update the local query state
                onUpdateMagazineQuery(it)
                magazineQuery = it
            },
            onUpdateMagazineSortType = onUpdateMagazineSortType,
            onMagazineSelected = onMagazineSelected,
            onNewMagazineClicked = onNewMagazineClicked
        )
    }
}

@SuppressLint("MissingPermission")
@Composable
private fun TopBar(onCloseClicked: () -> Unit) {
    // The close button sits at the start, and the title takes the rest of the width through
    // weight, with 12 dp of padding on each side.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(0.dp, 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        VectorIconButton(
            imageVector = Icons.Outlined.Close,
            onClick = { onCloseClicked() },
            tint = colorResource(R.color.text_primary)
        )
        Text(
            text = stringResource(R.string.select_magazines).uppercase(),
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp),
            color = colorResource(R.color.text_primary),
            style = AppTextStyles.Title.screen
        )
    }
}

@Composable
internal fun getMagazineSortTypeDisplayText(sortType: MagazineSortType): String {
    // A when expression over an enum must be exhaustive, so adding a MagazineSortType constant
    // will not compile until it has a branch here. The function is @Composable because
    // stringResource reads the resources of the current composition.
    return when (sortType) {
        MagazineSortType.MY_ORDER -> stringResource(R.string.sort_my_order)
        MagazineSortType.MOST_RECENT -> stringResource(R.string.sort_most_recent)
        MagazineSortType.A_TO_Z -> stringResource(R.string.sort_a_to_z)
        MagazineSortType.Z_TO_A -> stringResource(R.string.sort_z_to_a)
    }
}
