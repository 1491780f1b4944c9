/*
 * Builds a Compose screen for writing a post. Along the top are a back or close button, an
 * optional title and a done button, and along the bottom is a row of buttons for adding a mention,
 * an image, a camera photo or a link. Between them is a scrolling list that holds the text input,
 * any mention suggestions and one card picked by the current FlipStatus. The screen holds no state
 * of its own apart from the list's scroll state: all values arrive as parameters and every user
 * action goes back out through a lambda. The public entry point works out two values that shape
 * the rest: the dismiss callback, which is null while the status is Idle or while editing so that
 * no card shows a close button, and whether the add buttons are enabled, which is true only while
 * the status is Created.
 */
package app.flip.content

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.design.R as DesignR
import theme.AppTextStyles
import app.feed.item.MentionItem
import app.feed.item.MentionsString
import app.feed.item.Service
import app.flip.R
import app.flip.status.FlipStatus
import app.ui.button.CircleIconButton
import app.ui.button.CirclePainterButton
import buttons.IconActionButton
import app.ui.button.TextActionButton
import avatar.Avatar
import app.ui.image.NetworkImage
import app.util.formatTimeAgo
import java.util.Locale

/**
 * Used both as the avatar size in the cards and as the height of the gap below the input item.
 */
private val IconSize = 24.dp
/**
 * Used as the minimum height of the processing card, not as a width.
 */
private val MinWidth = 90.dp
/**
 * Caps the height of the status card, the processing card and the website thumbnail, so a tall
 * image cannot push the rest of the list off screen.
 */
private val MaxHeight = 250.dp

// Darkening overlay drawn over images so that light text stays readable.
private fun scrimBrush(height: Float): Brush = Brush.verticalGradient(
    colors = listOf(
        Color.Black.copy(alpha = 0.5f),
        Color.Black.copy(alpha = 0.25f),
        Color.Black.copy(alpha = 0.5f),
    ),
    startY = 0f,
    endY = height,
)

/**
 * Draws the row of add buttons at the bottom of the screen. The mention button depends only on
 * mentionButtonVisible, while the image, camera and link buttons appear only when not editing.
 * buttonsEnabled affects only those three add buttons.
 */
@Composable
private fun BottomBar(
    buttonsEnabled: Boolean,
    isEditing: Boolean,
    cameraButtonVisible: Boolean,
    mentionButtonVisible: Boolean,
    addMentionButtonClick: () -> Unit,
    addFromImagesButtonClick: () -> Unit,
    addFromCameraButtonClick: () -> Unit,
    addFromLinkButtonClick: () -> Unit,
) {
    // These sizes are shared by every button in the row, so the buttons stay the same size as one
    // another.
    val spacing = 12.dp
    val buttonPadding = 8.dp
    val buttonSize = 48.dp
    val iconSize = 20.dp
    Row(
        modifier = Modifier.fillMaxWidth().padding(spacing),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // No enabled argument is passed here, so the mention button stays clickable even when
        // buttonsEnabled is false.
        if (mentionButtonVisible) {
            CirclePainterButton(
                painterResource(R.drawable.ic_mention),
                addMentionButtonClick,
                backgroundColor = colorResource(DesignR.color.card_background),
                size = buttonSize,
                iconSize = iconSize,
                padding = buttonPadding,
                tint = colorResource(DesignR.color.primary_content),
            )
            // This gap sits after the mention button, so while editing with the mention button
            // visible, the row ends with this gap.
            Spacer(modifier = Modifier.width(spacing))
        }
        // While editing, the image, camera and link buttons are left out, so attached content
        // cannot be replaced.
        if (!isEditing) {
            CirclePainterButton(
                painterResource(R.drawable.ic_images),
                addFromImagesButtonClick,
                backgroundColor = colorResource(DesignR.color.card_background),
                size = buttonSize,
                iconSize = iconSize,
                padding = buttonPadding,
                enabled = buttonsEnabled,
                tint = colorResource(DesignR.color.primary_content),
            )
            // The gap before the camera button sits inside this check, so hiding the camera leaves
            // exactly one gap between the images and link buttons.
            if (cameraButtonVisible) {
                Spacer(modifier = Modifier.width(spacing))
                CirclePainterButton(
                    painterResource(R.drawable.ic_camera),
                    addFromCameraButtonClick,
                    backgroundColor = colorResource(DesignR.color.card_background),
                    size = buttonSize,
                    iconSize = iconSize,
                    padding = buttonPadding,
                    enabled = buttonsEnabled,
                    tint = colorResource(DesignR.color.primary_content),
                )
            }
            // The gap goes before the link button rather than after the camera button, so the row
            // never ends with a trailing gap.
            Spacer(modifier = Modifier.width(spacing))
            CirclePainterButton(
                painterResource(R.drawable.ic_link),
                addFromLinkButtonClick,
                backgroundColor = colorResource(DesignR.color.card_background),
                size = buttonSize,
                iconSize = iconSize,
                padding = buttonPadding,
                enabled = buttonsEnabled,
                tint = colorResource(DesignR.color.primary_content),
            )
        }
    }
}

/**
 * Fills the scrolling list in a fixed order: the text input, a fixed-height gap, the mention
 * suggestions, then at most one status card. onDismiss is passed unchanged to whichever card is
 * shown, so a null value removes the close button from that card.
 */
@Composable
private fun Content(
    flipStatus: FlipStatus,
    screenId: String?,
    userName: String,
    userImageUrl: String?,
    mentionSuggestions: List<MentionItem>,
    onMentionSelected: (MentionItem) -> Unit,
    onDismiss: (() -> Unit)?,
    entryTextFieldValue: TextFieldValue,
    mentionsString: MentionsString,
    onTextInputChanged: (TextFieldValue) -> TextFieldValue,
) {
    // The list state is remembered here, so the scroll position survives recomposition but is lost
    // if Content leaves the composition.
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp),
        state = rememberLazyListState(),
    ) {
        // Fixed keys keep the input item's identity stable as suggestions appear and disappear, so
        // the text field is not recreated while the user types.
        item(key = "Input") {
            FlipContentItem(
                userName = userName,
                userImageUrl = userImageUrl,
                flipStatus = flipStatus,
                screenId = screenId,
                mentionsString = mentionsString,
                entryTextFieldValue = entryTextFieldValue,
                onTextInputChanged = onTextInputChanged,
            )
        }
        // The gap uses IconSize (24dp), so its height changes whenever the avatar size constant
        // changes.
        item(key = "contentSpacer") {
            Spacer(modifier = Modifier.height(IconSize))
        }
        if (mentionSuggestions.isNotEmpty()) {
            // Each suggestion is keyed by its hashCode, and lazy list keys must be unique, so no
            // two suggestions in the list may share a hash code.
            items(mentionSuggestions, key = { suggestion -> suggestion.hashCode() }) { suggestion ->
                ItemRow {
                    // The suggestion is shown through its toString(), and tapping the text hands
                    // the whole MentionItem back through onMentionSelected.
                    Text(
                        text = suggestion.toString(),
                        modifier = Modifier.clickable { onMentionSelected(suggestion) },
                    )
                }
            }
        }
        // Chooses the single card for the current status; Idle, Created and any other status add
        // no item. For a fetching error whose title is null, the heading "Problems Fetching" is
        // used and flipStatus.message becomes the body.
        when (flipStatus) {
            is FlipStatus.Uploading -> item(key = "uploading") { ProcessingItemLoading("Uploading Image ...", "Uploading Image ...", onDismiss) }
            is FlipStatus.Fetching -> item(key = "fetching") { ProcessingItemLoading("Fetching Link ...", "Fetching Link ...", onDismiss) }
            is FlipStatus.UploadingError -> item(key = "uploadingError") { ProcessingItemError("Problems Uploading", "Please try again.", onDismiss) }
            is FlipStatus.FetchingError -> item(key = "fetchingError") { ProcessingItemError(flipStatus.title ?: "Problems Fetching", flipStatus.message, onDismiss) }
            is FlipStatus.UploadedImage -> item(key = "uploadedImage") { UploadedImage(flipStatus, onDismiss) }
            is FlipStatus.ExistingArticle -> item(key = "existingArticle") { ExistingArticle(flipStatus, onDismiss) }
            is FlipStatus.SelectedWebsite -> item(key = "selectedWebsite") { SelectedWebsite(flipStatus, onDismiss) }
            is FlipStatus.ExistingStatus -> item(key = "existingStatus") { ExistingStatus(flipStatus, onDismiss) }
            else -> { }
        }
    }
}

/**
 * Lays out the top bar, the content list and the bottom bar as a column that fills the screen.
 * getTitle is called on each recomposition of this function, so the title always reflects its
 * latest value.
 */
@Composable
fun CreateFlipContentScreen(
    flipStatus: FlipStatus,
    screenId: String?,
    isEditing: Boolean,
    isPosting: Boolean,
    cameraButtonVisible: Boolean,
    mentionButtonVisible: Boolean,
    userName: String,
    userImageUrl: String?,
    mentionSuggestions: List<MentionItem>,
    showBackArrow: Boolean,
    doneEnabled: Boolean,
    getTitle: () -> String?,
    entryTextFieldValue: TextFieldValue,
    mentionsString: MentionsString,
    onTextInputChanged: (TextFieldValue) -> TextFieldValue,
    onMentionSelected: (MentionItem) -> Unit,
    addMentionButtonClick: () -> Unit,
    addFromImagesButtonClick: () -> Unit,
    addFromCameraButtonClick: () -> Unit,
    addFromLinkButtonClick: () -> Unit,
    onBackPressed: () -> Unit,
    onClearFlipContent: () -> Unit,
    onDoneClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize().background(colorResource(DesignR.color.screen_background)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // isPosting and doneEnabled are passed straight through to the done button, which can show
        // a loading state and can be disabled.
        TopBar(getTitle(), screenId, isPosting, doneEnabled, showBackArrow, onDoneClick, onBackPressed)
        // weight(1f) gives the middle column all the height the two bars leave free, which keeps
        // the bottom bar at the bottom of the screen.
        Column(modifier = Modifier.fillMaxWidth().weight(1f)) {
            // The close action is handed down only while the status is not Idle and the screen is
            // not editing; otherwise it is null, and the cards below leave out their dismiss
            // button.
            val closeAction = if (flipStatus !is FlipStatus.Idle && !isEditing) onClearFlipContent else null
            Content(flipStatus, screenId, userName, userImageUrl, mentionSuggestions, onMentionSelected, closeAction, entryTextFieldValue, mentionsString, onTextInputChanged)
        }
        // The add buttons are enabled only when the status is Created; during Uploading, Fetching,
        // any card status or Idle they are shown but disabled.
        BottomBar(flipStatus is FlipStatus.Created, isEditing, cameraButtonVisible, mentionButtonVisible, addMentionButtonClick, addFromImagesButtonClick, addFromCameraButtonClick, addFromLinkButtonClick)
    }
}

/**
 * Draws the round close button placed in the top-end corner of a card. isDarkTheme inverts the
 * colors: true gives a light background with a dark icon, and false gives a dark background with a
 * light icon. UploadedImage passes false, and every other card in this file passes true.
 */
@Composable
private fun DismissButton(isDarkTheme: Boolean, onDismiss: () -> Unit) {
    val backgroundColor = if (isDarkTheme) colorResource(DesignR.color.light_content) else colorResource(DesignR.color.dark_content)
    val contentColor = if (isDarkTheme) colorResource(DesignR.color.dark_content) else colorResource(DesignR.color.light_content)
    CircleIconButton(
        Icons.Filled.Close,
        onDismiss,
        Modifier.padding(top = 12.dp, end = 16.dp),
        backgroundColor,
        20.dp,
        18.dp,
        8.dp,
        tint = contentColor,
    )
}

/**
 * Shows an existing article as its thumbnail, with the source row laid over the top and the time,
 * title and subtitle laid over the bottom. Because the Box aligns to TopEnd, the dismiss button
 * added last lands in the top-right corner and is drawn above the other layers.
 */
@Composable
internal fun ExistingArticle(status: FlipStatus.ExistingArticle, onDismiss: (() -> Unit)?) {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopEnd) {
        // The thumbnail sets the card's size; the rows below are drawn over it, and the scrim
        // keeps their light text readable.
        WebsiteThumbnail(status.imageUrl)
        // The 32dp end padding keeps the source name clear of the corner where the dismiss button
        // sits.
        Row(
            modifier = Modifier.align(Alignment.TopStart).fillMaxWidth()
                .padding(start = 8.dp, top = 12.dp, end = 32.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The avatar is shown when either the icon or the name has visible text. A null name
            // is passed as an empty string, so the avatar can still be drawn from the icon alone.
            if (!status.iconUrl.isNullOrBlank() || !status.sourceName.isNullOrBlank()) {
                Avatar(IconSize, status.sourceName ?: "", status.iconUrl)
                Spacer(modifier = Modifier.width(8.dp))
            }
            status.sourceName?.let { sourceName ->
                Text(
                    sourceName,
                    color = colorResource(DesignR.color.light_content),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTextStyles.Body.small,
                )
            }
        }
        Column(
            modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth()
                .padding(start = 8.dp, end = 16.dp, bottom = 8.dp),
        ) {
            // A timestamp of zero or below is treated as missing, and no time line is drawn.
            if (status.timestamp > 0L) {
                Text(
                    formatTimeAgo(status.timestamp, LocalContext.current, false),
                    color = colorResource(DesignR.color.light_content).copy(alpha = 0.6f),
                    overflow = TextOverflow.Ellipsis,
                    style = AppTextStyles.Body.small,
                )
            }
            // Title, subtitle and source name are each skipped when null, so a card with only a
            // thumbnail shows no text.
            status.title?.let { title ->
                Text(
                    title,
                    color = colorResource(DesignR.color.light_content),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4,
                    style = AppTextStyles.Headline.regular,
                )
            }
            status.subtitle?.let { subtitle ->
                Text(
                    subtitle,
                    color = colorResource(DesignR.color.light_content),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTextStyles.Detail.regular,
                )
            }
        }
        // The dismiss button is drawn last so that it sits above the image and text layers.
        if (onDismiss != null) {
            DismissButton(isDarkTheme = true, onDismiss)
        }
    }
}

/**
 * Shows an existing status as a rounded card with its own background color. The image is drawn
 * only when hasImage is true, and it carries the same scrim as the thumbnails; unlike the article
 * card, the headline comes from status.text. The whole card is clipped and capped at MaxHeight.
 */
@Composable
internal fun ExistingStatus(status: FlipStatus.ExistingStatus, onDismiss: (() -> Unit)?) {
    Box(
        modifier = Modifier.clip(RoundedCornerShape(CornerSize(12.dp))).fillMaxWidth().heightIn(max = MaxHeight)
            .background(colorResource(DesignR.color.status_background)),
        contentAlignment = Alignment.TopEnd,
    ) {
        if (status.hasImage) {
            // status.text doubles as the image's content description.
            NetworkImage(
                status.imageUrl,
                status.text,
                Modifier
                    .drawWithCache {
                        val brush = scrimBrush(size.height)
                        onDrawWithContent {
                            drawContent()
                            drawRect(brush)
                        }
                    }
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(CornerSize(12.dp))),
                alignment = Alignment.Center,
                contentScale = ContentScale.FillBounds,
            )
        }
        Row(
            modifier = Modifier.align(Alignment.TopStart).fillMaxWidth()
                .padding(start = 8.dp, top = 12.dp, end = 32.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Uses the same avatar rule as the article card: the avatar appears when either the
            // icon URL or the source name is not blank.
            if (!status.iconUrl.isNullOrBlank() || !status.sourceName.isNullOrBlank()) {
                Avatar(IconSize, status.sourceName ?: "", status.iconUrl)
                Spacer(modifier = Modifier.width(8.dp))
            }
            status.sourceName?.let { sourceName ->
                Text(
                    sourceName,
                    color = colorResource(DesignR.color.light_content),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTextStyles.Body.small,
                )
            }
        }
        Column(
            modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth()
                .padding(start = 8.dp, end = 16.dp, bottom = 8.dp),
        ) {
            // A timestamp of zero or below hides the relative-time line.
            if (status.timestamp > 0L) {
                Text(
                    formatTimeAgo(status.timestamp, LocalContext.current, false),
                    color = colorResource(DesignR.color.light_content).copy(alpha = 0.6f),
                    overflow = TextOverflow.Ellipsis,
                    style = AppTextStyles.Body.small,
                )
            }
            // The status text gets up to four lines before it is cut off with an ellipsis.
            status.text?.let { text ->
                Text(
                    text,
                    color = colorResource(DesignR.color.light_content),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4,
                    style = AppTextStyles.Headline.regular,
                )
            }
            status.subtitle?.let { subtitle ->
                Text(
                    subtitle,
                    color = colorResource(DesignR.color.light_content),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTextStyles.Detail.regular,
                )
            }
        }
        // The dismiss button is added after the content, so it is drawn on top in the top-end
        // corner.
        if (onDismiss != null) {
            DismissButton(isDarkTheme = true, onDismiss)
        }
    }
}

/**
 * Puts its content against the right edge of a full-width row, after a fixed 44dp leading gap, so
 * suggestions sit indented from the left.
 */
@Composable
private fun ItemRow(content: @Composable RowScope.() -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
        Spacer(modifier = Modifier.width(44.dp))
        content()
    }
}

/**
 * Shared card for the in-progress and error states, showing a centered spinner or icon above a
 * title and message. While loading is true the dismiss button is never drawn, even when onDismiss
 * is set. When not loading, the icon is drawn only if one is given.
 */
@Composable
private fun ProcessingItemCore(
    loading: Boolean,
    title: String,
    message: String,
    onDismiss: (() -> Unit)?,
    icon: ImageVector? = null,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = colorResource(DesignR.color.card_background),
        border = BorderStroke(1.dp, colorResource(DesignR.color.card_border)),
        elevation = 0.dp,
    ) {
        Box(contentAlignment = Alignment.TopEnd) {
            // This check makes the dismiss button depend on both conditions, so Uploading and
            // Fetching cards cannot be closed from the card itself.
            if (!loading && onDismiss != null) {
                DismissButton(isDarkTheme = true, onDismiss)
            }
            // The column is between 90dp and 250dp tall and is centered inside the Box, so short
            // messages still get a card of steady height.
            Column(
                modifier = Modifier.heightIn(min = MinWidth, max = MaxHeight).fillMaxWidth()
                    .align(Alignment.Center).padding(horizontal = 12.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                if (loading) {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp))
                } else if (icon != null) {
                    Icon(icon, "", Modifier.size(24.dp))
                }
                // This gap is always present, even when neither the spinner nor an icon is drawn
                // above it.
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    title,
                    color = colorResource(DesignR.color.text_primary),
                    textAlign = TextAlign.Center,
                    style = AppTextStyles.Detail.emphasized,
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    message,
                    color = colorResource(DesignR.color.text_secondary),
                    textAlign = TextAlign.Center,
                    style = AppTextStyles.Body.medium,
                )
            }
        }
    }
}

@Composable
internal fun ProcessingItemError(title: String, message: String, onDismiss: (() -> Unit)?) {
    // Error variant: no spinner, the warning icon, and a dismiss button whenever onDismiss is not
    // null.
    ProcessingItemCore(loading = false, title = title, message = message, onDismiss = onDismiss, icon = Icons.Filled.Warning)
}

@Composable
internal fun ProcessingItemLoading(title: String, message: String, onDismiss: (() -> Unit)?) {
    // Loading variant: a spinner and no dismiss button, whatever onDismiss holds.
    ProcessingItemCore(loading = true, title = title, message = message, onDismiss = onDismiss)
}

/**
 * Shows a chosen website in the same layered layout as the article card, with some differences.
 * The avatar appears only when iconUrl is non-empty, and it is labelled with the domain. The site
 * name sits at the top and the domain at the bottom. The headline falls back to the URL when the
 * title is null, so this card always shows a headline.
 */
@Composable
internal fun SelectedWebsite(status: FlipStatus.SelectedWebsite, onDismiss: (() -> Unit)?) {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopEnd) {
        WebsiteThumbnail(status.imageUrl)
        Row(
            modifier = Modifier.align(Alignment.TopStart).fillMaxWidth()
                .padding(start = 8.dp, top = 12.dp, end = 32.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // isNullOrEmpty is used here, so an icon URL made only of spaces still shows the
            // avatar, unlike the blank check in the other two cards.
            if (!status.iconUrl.isNullOrEmpty()) {
                Avatar(IconSize, status.domain ?: "", status.iconUrl)
                Spacer(modifier = Modifier.width(8.dp))
            }
            status.siteName?.let { siteName ->
                Text(
                    siteName,
                    color = colorResource(DesignR.color.light_content),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTextStyles.Body.small,
                )
            }
        }
        Column(
            modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth()
                .padding(start = 8.dp, end = 16.dp, bottom = 8.dp),
        ) {
            // Timestamps of zero or below are skipped. This time line sets no overflow or line
            // limit.
            if (status.timestamp > 0L) {
                Text(
                    formatTimeAgo(status.timestamp, LocalContext.current, false),
                    color = colorResource(DesignR.color.light_content).copy(alpha = 0.6f),
                    style = AppTextStyles.Body.small,
                )
            }
            Text(
                status.title ?: status.url,
                color = colorResource(DesignR.color.light_content),
                overflow = TextOverflow.Ellipsis,
                maxLines = 4,
                style = AppTextStyles.Headline.regular,
            )
            status.domain?.let { domain ->
                Text(
                    domain,
                    color = colorResource(DesignR.color.light_content),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTextStyles.Detail.regular,
                )
            }
        }
        if (onDismiss != null) {
            DismissButton(isDarkTheme = true, onDismiss)
        }
    }
}

/**
 * Draws the header row. The leading button shows a back arrow or a close icon, the optional title
 * is in the middle, and the done button is at the end. SpaceBetween keeps the two buttons at the
 * edges when the title is null and takes up no room.
 */
@Composable
private fun TopBar(
    title: String?,
    screenId: String?,
    isPosting: Boolean,
    doneEnabled: Boolean,
    showBackArrow: Boolean,
    onDoneClick: () -> Unit,
    onBackPressed: () -> Unit,
) {
    val noPadding = 0.dp
    val spacing = 12.dp
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = noPadding, vertical = spacing),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconActionButton(
            if (showBackArrow) Icons.Filled.ArrowBack else Icons.Filled.Close,
            onBackPressed,
            tint = colorResource(DesignR.color.primary_content),
        )
        if (title != null) {
            // Locale.ROOT makes the uppercasing independent of the device language, so letters
            // such as "i" map to the same capital in every locale.
            Text(
                text = title.uppercase(Locale.ROOT),
                modifier = Modifier.weight(1f).padding(horizontal = spacing),
                color = colorResource(DesignR.color.primary_content),
                style = AppTextStyles.Toolbar.title,
            )
        }
        // The label is the "flip" action only when screenId equals Service.flipboard.name; any
        // other value, including null, gives the "post" action. loading = isPosting passes the
        // posting state to the button.
        TextActionButton(
            stringResource(if (screenId == Service.flipboard.name) DesignR.string.action_flip else DesignR.string.action_post),
            onClick = onDoneClick,
            modifier = Modifier.padding(start = noPadding, top = noPadding, end = 16.dp),
            enabled = doneEnabled,
            loading = isPosting,
        )
    }
}

/**
 * Shows the uploaded image full width with rounded corners and no scrim. Its dismiss button uses
 * isDarkTheme = false, which gives a dark background and a light icon, so it stands out against a
 * light image.
 */
@Composable
private fun UploadedImage(status: FlipStatus.UploadedImage, onDismiss: (() -> Unit)?) {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopEnd) {
        NetworkImage(
            status.imageUrl,
            "",
            Modifier.fillMaxWidth().clip(RoundedCornerShape(CornerSize(12.dp))),
            alignment = Alignment.Center,
            contentScale = ContentScale.FillBounds,
        )
        if (onDismiss != null) {
            DismissButton(isDarkTheme = false, onDismiss)
        }
    }
}

/**
 * Draws a website image with the dark scrim, cropped to full width and at most 250dp tall. When
 * the URL is null, it draws an empty bordered card instead; that card has no content and no
 * minimum height, so the overlaid text rows then decide how tall the parent card is.
 */
@Composable
private fun WebsiteThumbnail(thumbnail: String?) {
    // Only null counts as missing here; an empty or blank URL still goes to NetworkImage, and the
    // URL string is also used as the content description.
    if (thumbnail != null) {
        Box(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(CornerSize(12.dp)))) {
            NetworkImage(
                thumbnail,
                thumbnail,
                Modifier
                    .drawWithCache {
                        // The brush is rebuilt only when the size changes. The content is drawn
                        // before the rectangle, so the gradient darkens the image rather than
                        // being hidden under it.
                        val brush = scrimBrush(size.height)
                        onDrawWithContent {
                            drawContent()
                            drawRect(brush)
                        }
                    }
                    .heightIn(max = MaxHeight)
                    .fillMaxWidth(),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop,
            )
        }
    } else {
        // The placeholder uses the same background, border and corner radius as the processing
        // card, so a missing image looks like a plain empty card.
        Surface(
            modifier = Modifier.heightIn(max = MaxHeight).fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            color = colorResource(DesignR.color.card_background),
            border = BorderStroke(1.dp, colorResource(DesignR.color.card_border)),
            elevation = 0.dp,
        ) { }
    }
}
