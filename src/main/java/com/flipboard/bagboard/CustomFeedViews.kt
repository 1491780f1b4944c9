/*
 * Compose pieces for picking feed sources: three toggleable items (a topic chip, a magazine tile
 * and a profile pill), a search bar, a generic text field, a shimmer brush for loading
 * placeholders and a LazyListScope extension that lays sources out in a grid. Each item keeps its
 * own selected state, seeds it from checked, flips it on every tap and reports the new value
 * through its callback. sourceFlowGrid takes any of these items as itemContent. It passes each
 * FeedSource's title, image and selected flag to the item, and turns each toggle back into an
 * onClicked call with that source. The key around each item keeps that remembered state attached
 * to the same source when the list changes.
 */
package com.flipboard.bagboard

import android.view.KeyEvent

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.flipboard.data.models.ValidImage

import buttons.AppIconButton
import button.AppIconResButton
import designsystem.AppColors
import designsystem.AppDrawables
import textfield.AppTextFieldDefaults
import typography.AppTypography

/**
 * Pill chip that shows the text as an uppercase hashtag, so "kotlin" is shown as "#KOTLIN". Its
 * container and text colors swap between the accent pair and the chip pair as the selection
 * changes.
 */
@Composable
fun TopicItem(
    modifier: Modifier = Modifier,
    text: String,
    checked: Boolean,
    onClicked: (Boolean) -> Unit
) {

    // remember has no key, so checked is read only on first composition and later changes to it
    // are not shown. Each click flips this state and passes the new value to onClicked.
    val isPressed = remember { mutableStateOf<Boolean>(checked) }

    // Both colors are read from the state on every recomposition, so a tap recolors the chip at
    // once without waiting for the caller.
    val containerColor =
        if (isPressed.value) colorResource(id = AppColors.accent) else colorResource(id = AppColors.chipBackground)
    val containerTextColor =
        if (isPressed.value) colorResource(id = AppColors.accentText) else colorResource(id = AppColors.chipText)
    Surface(
        modifier = modifier
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = ripple(bounded = true),
                onClick = {
                    isPressed.value = !isPressed.value
                    onClicked(isPressed.value)
                }),
        color = containerColor,
        elevation = 4.dp
    ) {
        // softWrap is false and maxLines is 1, so a long topic stays on one line and the chip
        // never grows taller.
        Text(
            modifier = Modifier.padding(12.dp, 8.dp),
            text = "#${text.uppercase()}",
            color = containerTextColor,
            style = AppTypography.Label.micro,
            textAlign = TextAlign.Start,
            softWrap = false, maxLines = 1,
        )
    }
}

/**
 * Fixed 96dp square tile with an optional cropped cover image, a tint while selected and the title
 * pinned to the bottom-left corner.
 */
@Composable
fun MagazineItem(
    modifier: Modifier = Modifier,
    text: String,
    image: ValidImage?,
    checked: Boolean,
    onClicked: (Boolean) -> Unit
) {

    // Same toggle scheme as TopicItem: seeded once from checked, flipped on each click, with the
    // new value reported.
    val isPressed = remember { mutableStateOf<Boolean>(checked) }
    Surface(
        modifier = modifier
            .size(96.dp)
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = ripple(bounded = true),
                onClick = {
                    isPressed.value = !isPressed.value
                    onClicked(isPressed.value)
                }),
        elevation = 4.dp,
    ) {
        // Box children are drawn in order (image, then tint, then title), so the title always sits
        // above the tint.
        Box(modifier = Modifier.fillMaxSize()) {
            // With a null image the tile shows only the Surface color and the title.
            if (image != null) {
                AsyncImage(
                    model = image.url,
                    contentDescription = text,
                    modifier = Modifier.fillMaxSize(),
                    placeholder = painterResource(id = AppDrawables.placeholder),
                    error = painterResource(id = AppDrawables.error),
                    contentScale = ContentScale.Crop
                )
            }

            // Tint over the image while the item is selected
            if (isPressed.value)
                // An alpha of 0.35 keeps the image visible under the accent color, so a selected
                // tile stays recognisable.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            color =
                            colorResource(id = AppColors.accent)
                                .copy(
                                    alpha = 0.35f
                                )
                        )
                )
            // A black shadow offset by 1,1 with a blur of 2 keeps the light overlay text readable
            // over bright parts of the image.
            Text(
                modifier = Modifier
                    .padding(4.dp)
                    .align(Alignment.BottomStart),
                text = text.uppercase(),
                color = colorResource(id = AppColors.overlayText),
                textAlign = TextAlign.Start,
                style = AppTypography.Label.small.copy(
                    shadow = Shadow(
                        color = Color.Black,
                        offset = Offset(1f, 1f),
                        blurRadius = 2f,
                    )
                ),
            )
        }
    }
}


/**
 * Pill with a 36dp corner radius and an optional round avatar to the left of the uppercase name,
 * colored like TopicItem.
 */
@Composable
fun ProfileItem(
    modifier: Modifier = Modifier,
    text: String,
    image: ValidImage?,
    checked: Boolean,
    onClicked: (Boolean) -> Unit
) {

    // The checked argument only sets the starting state. Each tap flips it, and onClicked gets
    // the new value.
    val isPressed = remember { mutableStateOf<Boolean>(checked) }
    // Colors follow the local toggle state, not the checked argument, so they change on a tap even
    // if the caller never recomposes.
    val containerColor =
        if (isPressed.value) colorResource(id = AppColors.accent) else colorResource(id = AppColors.chipBackground)
    val containerTextColor =
        if (isPressed.value) colorResource(id = AppColors.accentText) else colorResource(id = AppColors.chipText)
    Surface(
        modifier = modifier
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = ripple(bounded = true),
                onClick = {
                    isPressed.value = !isPressed.value
                    onClicked(isPressed.value)
                }),
        shape = RoundedCornerShape(36.dp),
        color = containerColor,
        elevation = 4.dp,
    ) {

        // With a null image the Row holds only the text box, which then starts 8dp from the pill's
        // edge.
        Row {
            if (image != null) {
                AsyncImage(
                    model = image.url,
                    contentDescription = text,
                    modifier = Modifier
                        .size(36.dp)
                        .clip(CircleShape),
                    placeholder = painterResource(id = AppDrawables.placeholder),
                    error = painterResource(id = AppDrawables.error),
                    contentScale = ContentScale.Crop
                )

            }
            // The 36dp height matches the avatar size, so the name is vertically centered against
            // it whether or not an image is shown.
            Box(
                modifier = Modifier
                    .height(36.dp),
                contentAlignment = Alignment.Center

            ) {

                // Single line with no wrapping, so a long name widens the pill instead of adding
                // lines.
                Text(
                    modifier = Modifier
                        .padding(start = 8.dp, end = 12.dp),
                    text = text.uppercase(),
                    color = containerTextColor,
                    textAlign = TextAlign.Start,
                    style = AppTypography.Label.micro,
                    softWrap = false, maxLines = 1,
                )


            }
        }

    }
}

/**
 * Controlled single-line search field. The caller owns the text through searchBarText and
 * onValueChanged, and this composable never changes it itself.
 */
@Composable
fun SearchBar(
    modifier: Modifier = Modifier,
    searchBarText: String,
    onValueChanged: (String) -> Unit,
    onClearClicked: () -> Unit
) {

    // The hardware Enter key and the IME search action both use this to clear focus, which closes
    // the keyboard but leaves the text unchanged.
    val focusManager = LocalFocusManager.current

    TextField(
        modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(12.dp, 8.dp)
            .onKeyEvent {
                // The key code is checked but not the key action, so both the down and up events
                // of Enter are consumed. Every other key returns false and still reaches the
                // field.
                if (it.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_ENTER) {
                    focusManager.clearFocus()
                    true
                } else {
                    false
                }

            },
        value = searchBarText, onValueChange = onValueChanged,
        textStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp),
        placeholder = {
        },
        leadingIcon = {
            Icon(imageVector = Icons.Filled.Search, contentDescription = null)
        },
        trailingIcon = {
            AnimatedVisibility(visible = searchBarText.isNotEmpty()) {
                // Shown only while the text is non-empty. Tapping it only calls onClearClicked, so
                // emptying the text is left to the caller.
                AppIconButton(
                    Icons.Filled.Close,
                    onClick = { onClearClicked() },
                    tint = colorResource(id = AppColors.secondaryText)
                )
            }
        },
        keyboardOptions = KeyboardOptions(autoCorrect = false, imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { focusManager.clearFocus() }),
        singleLine = true,
        shape = RoundedCornerShape(size = 50.dp),

        colors = TextFieldDefaults.textFieldColors(
            textColor = colorResource(id = AppColors.searchText),
            backgroundColor = colorResource(id = AppColors.searchBackground),
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent
        ),

        )
}


/**
 * Wraps a TextField with an optional supporting line below it. resultItem is passed on as the
 * keyboard options and listItem as the keyboard actions, unchanged.
 */
@Composable
fun FeedFieldEntry(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    maxLines: Int = 1,
    textStyle: TextStyle = AppTypography.Body.medium,
    showSupporting: Boolean = false,
    supportingText: String? = null,
    enabled: Boolean = true,
    placeholder: String? = null,
    singleLine: Boolean = true,
    resultItem: KeyboardOptions = KeyboardOptions.Default,
    listItem: KeyboardActions = KeyboardActions.Default
) {

    Column(
        modifier = modifier
    ) {

        // The modifier argument is applied to the Column, so size and padding set by callers
        // affect the whole block, not the field alone.
        TextField(
            value = value,
            onValueChange = onValueChange,
            enabled = enabled,
            modifier = Modifier,
            textStyle = textStyle,
            placeholder = {
                placeholder?.let {
                    Text(
                        text = it,
                        style = textStyle
                    )
                }
            },
            singleLine = singleLine,
            maxLines = maxLines,
            colors = AppTextFieldDefaults.colorsTertiaryTextField(),

            keyboardOptions = resultItem,

            keyboardActions = listItem,

            )
        // The supporting text needs both the flag and a non-null value. For example,
        // showSupporting true with a null supportingText shows nothing.
        if (showSupporting && supportingText != null) {
            Text(
                text = supportingText,
                color = colorResource(id = AppColors.accent),
                style = MaterialTheme.typography.caption,
                modifier = Modifier.padding(8.dp),
            )
        }
    }
}


/**
 * Returns a diagonal gradient whose end point moves from the origin to (targetValue, targetValue)
 * and back, taking 1000ms each way. At a value of 500 the gradient runs from (0,0) to (500,500).
 */
@Composable
fun shimmerBrush(
    showShimmer: Boolean = true,
    targetValue: Float = 1000f,
): Brush {

    // A false flag gives a fully transparent brush, so callers can apply the result
    // unconditionally and only the flag decides whether anything shows.
    return if (showShimmer) {
        val shimmerColors = listOf(
            Color.LightGray.copy(alpha = 0.6f),
            Color.LightGray.copy(alpha = 0.2f),
            Color.LightGray.copy(alpha = 0.6f),
        )

        // RepeatMode.Reverse sweeps the highlight back instead of jumping to the start. Reading
        // transition.value below during composition recomposes the caller on every animation
        // frame.
        val transition = rememberInfiniteTransition().animateFloat(
            initialValue = 0f,
            targetValue = targetValue,
            animationSpec = infiniteRepeatable(
                animation = tween(1000),
                repeatMode = RepeatMode.Reverse
            )
        )

        Brush.linearGradient(
            colors = shimmerColors,
            start = Offset.Zero,
            end = Offset(
                transition.value,
                transition.value
            )
        )
    } else {
        // Zero-length transparent gradient: it paints nothing.
        Brush.linearGradient(
            colors = listOf(Color.Transparent, Color.Transparent),
            start = Offset.Zero,
            end = Offset.Zero
        )
    }
}

/**
 * Adds exactly two entries to the lazy list: a sticky header and one item that holds a FlowRow of
 * the visible sources. All sources share that single item, so they are composed together rather
 * than one lazy item per source.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalLayoutApi::class)
fun LazyListScope.sourceFlowGrid(
    headerText: String,
    feedSources: List<FeedSource>,
    isExpanded: Boolean,
    onExpandToggle: (() -> Unit)?,
    itemContent: @Composable (Modifier, String, ValidImage?, Boolean, (Boolean) -> Unit) -> Unit,
    onClicked: (FeedSource, Boolean) -> Unit
) {
    // The title takes the remaining width through weight, and the expand toggle appears only when
    // onExpandToggle is non-null.
    stickyHeader {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(id = AppColors.headerBackground)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = headerText,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 4.dp),
                color = colorResource(id = AppColors.secondaryText),
                style = AppTypography.Label.large
            )
            if (onExpandToggle != null) {
                // Shows the collapse icon while expanded and the expand icon while collapsed, and
                // calls onExpandToggle on each tap.
                AppIconResButton(
                    if (isExpanded) AppDrawables.collapse else AppDrawables.expand,
                    onExpandToggle
                )
            }
        }
    }

    // An expandable section shows only the first sources, more of them when expanded
    val visibleSources =
        if (onExpandToggle != null) feedSources.take(if (isExpanded) 30 else 15) else feedSources
    // For example, with 40 sources an expandable section shows 15 collapsed and 30 expanded, while
    // a section without a toggle shows all 40. With 10 sources, every case shows 10.
    item {
        // An empty visible list shows the fallback text in place of the grid, while the header
        // stays.
        if (visibleSources.isNotEmpty()) {
            FlowRow(modifier = Modifier.padding(16.dp)) {
                // Keyed by source, so an item's remembered toggle stays with its source when the list changes.
                visibleSources.forEach { source -> key(source.remoteId) {
                    // source.selected only seeds the item's state. The lambda attaches the source,
                    // so onClicked receives the source together with its new selection.
                    itemContent(
                        Modifier.padding(4.dp),
                        source.title,
                        source.image,
                        source.selected
                    ) { selected ->
                        onClicked(source, selected)
                    }
                } }
            }
        } else {
            // The same fallback text is used whatever the header says.
            Text(
                text = "No topics found",
                modifier = Modifier
                    .height(64.dp)
                    .fillMaxWidth()
                    .padding(16.dp, 8.dp),
                color = colorResource(id = AppColors.secondaryText),
                textAlign = TextAlign.Center,
                style = AppTypography.Label.micro
            )
        }
    }
}
