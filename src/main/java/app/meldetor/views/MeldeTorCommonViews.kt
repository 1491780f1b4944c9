/*
 * Shows the screen where a user types the name of the server instance to use, plus the shared
 * pieces it is built from: a themed button colour getter, a logo-and-banner header, a top-right
 * help icon and a private alert dialog. The typed name lives only in local state and reaches the
 * caller, trimmed, through onSelectInstanceClicked. Loading and error states come back in through
 * InstanceUiState and are drawn after the form as overlays. Every alert's OK button and the system
 * back press call the same onAlertPopupDismissed, so the caller must reset uiState.error to NONE
 * there for the dialog to close.
 */
package app.meldetor.views

import android.view.Gravity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.IdRes
import app.theme.ColorRes
import ui.core.button.FLButton
import ui.core.button.FLIconButtonRes
import app.ui.core.text.AndroidViewText
import app.ui.core.text.FLTextStyle
import app.ui.textfield.FLTextField
import kotlinx.coroutines.launch
import meldetor.InstanceError

/**
 * A composable getter is needed because colorResource can only be read during composition; each
 * read builds the colours again from the accent and primary-text resources.
 */
val buttonColors: ButtonColors
    @Composable
    get() = ButtonDefaults.buttonColors(
        backgroundColor = colorResource(ColorRes.accent),
        contentColor = colorResource(ColorRes.text_primary)
    )

/**
 * Emits the logo and the banner text as two separate children, so the caller's layout decides how
 * they are arranged. The logo is fixed at 200dp wide and has a null content description, so
 * accessibility services skip it.
 */
@Composable
fun ServiceBetaHeader(
    logoImageVector: ImageVector,
    bannerColor: Color,
) {
    Image(
        imageVector = logoImageVector,
        contentDescription = null,
        modifier = Modifier.width(200.dp)
    )
    Text(
        text = "SUPER EARLY BETA",
        modifier = Modifier.padding(16.dp),
        color = bannerColor,
        style = FLTextStyle.Label.bold
    )
}

/**
 * The Box fills all available space and pins the icon to its top-end corner. The tap goes straight
 * to onHelpClicked.
 */
@Composable
fun HelpButton(onHelpClicked: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopEnd
    ) {
        FLIconButtonRes(
            icon = IdRes.help,
            onClick = onHelpClicked,
            modifier = Modifier.padding(8.dp),
            tint = colorResource(ColorRes.text_secondary)
        )
    }
}

/**
 * There are two separate error sources. The errorMessage parameter is shown inline in red below
 * the form. uiState.errorMessage, when not null, replaces the default popup text for NO_INSTANCE
 * and UNKNOWN errors, but not for CONNECTION.
 */
@Composable
fun InstanceSelectorScreen(
    uiState: InstanceUiState,
    betaHeaderLogoImageVector: ImageVector,
    bannerColor: Color,
    instanceInputPlaceholderText: String,
    errorMessage: String?,
    onSelectInstanceClicked: (instance: String) -> Unit,
    onAlertPopupDismissed: () -> Unit,
) {
    // This scope launches the suspend scrollTo call from the non-suspending focus callback below.
    val coroutineScope = rememberCoroutineScope()
    val scrollState = rememberScrollState()
    val focusManager = LocalFocusManager.current
    // The raw text is kept, surrounding spaces included, so editing is not disturbed; trimming
    // happens only when the name is submitted. Because this uses remember, the text is kept across
    // recompositions only.
    var instance by remember { mutableStateOf("") }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(ColorRes.screen_background))
            .padding(horizontal = 48.dp)
            .verticalScroll(scrollState),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Recomputed only when instance changes. For example, "" or "   " gives false and disables
        // Continue, while " a " gives true.
        val canContinue by remember { derivedStateOf { instance.isNotBlank() } }

        Spacer(Modifier.weight(0.1f))

        ServiceBetaHeader(
            logoImageVector = betaHeaderLogoImageVector,
            bannerColor = bannerColor
        )

        Spacer(Modifier.weight(0.1f))

        Column {
            Text(
                text = "Enter the name of your instance:",
                color = colorResource(ColorRes.text_primary),
                fontSize = 16.sp,
                style = FLTextStyle.Body.regular
            )
            FLTextField(
                value = instance,
                onValueChange = { newValue -> instance = newValue },
                modifier = Modifier
                    .padding(top = 8.dp)
                    .onFocusChanged { event ->
                        if (event.isFocused) {
                            // Keep the input visible above the keyboard
                            coroutineScope.launch {
                                // maxValue is the largest scroll offset, so this scrolls the
                                // column to its bottom.
                                scrollState.scrollTo(scrollState.maxValue)
                            }
                        }
                    },
                label = "Instance Name",
                placeholder = instanceInputPlaceholderText,
                colors = TextFieldDefaults.textFieldColors(
                    textColor = colorResource(ColorRes.text_primary),
                    backgroundColor = Color.Transparent,
                    cursorColor = colorResource(ColorRes.text_secondary),
                    focusedIndicatorColor = colorResource(ColorRes.text_secondary),
                    unfocusedIndicatorColor = colorResource(ColorRes.text_secondary),
                    focusedLabelColor = colorResource(ColorRes.accent),
                    unfocusedLabelColor = colorResource(ColorRes.text_secondary)
                ),
                keyboardOptions = KeyboardOptions.Default.copy(
                    autoCorrectEnabled = false,
                    keyboardType = KeyboardType.Uri,
                    imeAction = ImeAction.Go
                ),
                keyboardActions = KeyboardActions(
                    onGo = {
                        focusManager.clearFocus()
                        if (instance.isNotBlank()) {
                            // This check is needed because the Go key bypasses the disabled
                            // Continue button. Input "   " sends nothing, while " mastodon.social
                            // " is sent as "mastodon.social". Focus is cleared in both cases,
                            // which hides the keyboard.
                            onSelectInstanceClicked(instance.trim())
                        }
                    }
                ),
            )
            Spacer(Modifier.height(16.dp))

            // There is no blank check here because enabled = canContinue already blocks clicks
            // while the text is blank.
            FLButton(
                text = "Continue",
                onClick = {
                    focusManager.clearFocus()
                    onSelectInstanceClicked(instance.trim())
                },
                modifier = Modifier.align(Alignment.CenterHorizontally),
                enabled = canContinue,
                colors = buttonColors,
                shape = RoundedCornerShape(8.dp)
            )
        }

        // This block and its spacer appear only when the caller passes a non-null errorMessage.
        errorMessage?.let {
            Spacer(Modifier.height(16.dp))
            AndroidViewText(it, Gravity.CENTER, Color.Red)
        }

        Spacer(Modifier.weight(1f))
    }

    // The overlay is emitted after the form, so in a stacking parent it draws above the form. It
    // fades in and out as isLoading toggles.
    AnimatedVisibility(visible = uiState.isLoading, enter = fadeIn(), exit = fadeOut()) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    }

    AnimatedVisibility(
        visible = uiState.error != InstanceError.NONE,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // CONNECTION always uses its fixed message. NO_INSTANCE and UNKNOWN prefer
        // uiState.errorMessage and fall back to their own text. Each alert has only an OK button,
        // which dismisses through the caller.
        when (uiState.error) {
            InstanceError.CONNECTION -> AlertPopup(
                title = "Error",
                message = "It looks like there might be an issue with the internet connection. Please try again.",
                primaryButton = DialogButton(label = "OK") {
                    onAlertPopupDismissed()
                },
                secondaryButton = null
            )
            InstanceError.NO_INSTANCE -> AlertPopup(
                title = "Error",
                message = if (uiState.errorMessage != null) {
                    uiState.errorMessage
                } else {
                    "We are unable to login to this instance. Please check that the provided hostname is correct.\n\n e.g. mastodon.social, myinstance.example, mstdn.social"
                },
                primaryButton = DialogButton(label = "OK") {
                    onAlertPopupDismissed()
                },
                secondaryButton = null
            )
            InstanceError.UNKNOWN -> AlertPopup(
                title = "Error",
                message = if (uiState.errorMessage != null) {
                    uiState.errorMessage
                } else {
                    "An error occured when validating your instance. Please try again."
                },
                primaryButton = DialogButton(label = "OK") {
                    onAlertPopupDismissed()
                },
                secondaryButton = null
            )
            // NONE, and any other value, draw nothing inside the overlay.
            InstanceError.NONE -> {
                // No-op
            }
            else -> {
                // No-op
            }
        }
    }

    // Enabled only while an error is showing, so Back closes the popup through the same callback
    // as OK. When no error is showing, Back falls through to other handlers.
    BackHandler(enabled = uiState.error != InstanceError.NONE) {
        onAlertPopupDismissed()
    }
}

/**
 * The full-size Box centres the dialog over whatever it is layered on. A null message drops both
 * the message text and its 16dp gap, leaving only the title above the buttons.
 */
@Composable
private fun AlertPopup(
    title: String,
    message: String?,
    primaryButton: DialogButton,
    secondaryButton: DialogButton? = null
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // defaultMinSize is applied before padding, so the 64dp minimum includes the 32dp outer
        // margin.
        Surface(
            modifier = Modifier
                .defaultMinSize(64.dp, 64.dp)
                .padding(32.dp),
            color = colorResource(ColorRes.popup_background),
            elevation = 8.dp
        ) {
            Column(modifier = Modifier.padding(32.dp)) {
                Text(
                    text = title.uppercase(),
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = colorResource(ColorRes.text_primary),
                    style = FLTextStyle.Title.regular
                )
                message?.let {
                    Text(
                        text = message,
                        color = colorResource(ColorRes.text_primary),
                        style = FLTextStyle.Body.regular
                    )
                    Spacer(Modifier.height(16.dp))
                }
                // With Arrangement.End, the buttons sit at the right: the optional secondary
                // button, a fixed 16dp gap, then the primary button last.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End
                ) {
                    secondaryButton?.let {
                        FLButton(it.label, it.onClick, shape = RoundedCornerShape(8.dp))
                    }
                    // The gap is always emitted, so even without a secondary button the primary
                    // button has 16dp of empty space to its left.
                    Spacer(Modifier.width(16.dp))
                    FLButton(primaryButton.label, primaryButton.onClick, shape = RoundedCornerShape(8.dp))
                }
            }
        }
    }
}
