/*
 * Runs a short Compose flow for connecting a Mastodon account. MastodonConnectUi keeps the current
 * step in remembered local state and uses AnimatedContent to animate between three steps: a yes/no
 * account question, a sign-up prompt and the view-model-backed instance entry screen. The private
 * screens change the step only through the callbacks they are given. Login, account requests,
 * Fediverse info and help are handed to the caller's lambdas. A back handler returns any later
 * step to the question and otherwise passes back presses to the caller.
 */
package mastodon.connect

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.meldetor.views.HelpButton
import app.meldetor.views.InstanceSelectorScreen
import app.meldetor.views.ServiceBetaHeader
import app.meldetor.views.buttonColors
import app.feed.item.ServiceType
import app.resources.IdRes
import app.style.ColorRes
import typography.TextStyles

import com.flipboard.external.MeldeTorInstanceSelectorViewModel

import ui.core.button.FLButton

@OptIn(ExperimentalAnimationApi::class)
@Composable
fun MastodonConnectUi(
    viewModel: MeldeTorInstanceSelectorViewModel,
    username: String?,
    onShowMastodonLogin: (String) -> Unit,
    onShowMastodonRequestAccount: () -> Unit,
    onShowFediverseInfo: () -> Unit,
    onHelpClicked: () -> Unit,
    handleBackPress: () -> Unit
) {
    // Held with remember, so the step survives recomposition but starts again at
    // ACCOUNT_CONFIRMATION whenever this composable re-enters composition.
    var currentScreen by remember { mutableStateOf(MastodonScreen.ACCOUNT_CONFIRMATION) }

    // The lambda branches on the target value `screen`, not on currentScreen, so the outgoing step
    // keeps drawing its own content while the transition animates.
    AnimatedContent(currentScreen) { screen ->
        when (screen) {
            MastodonScreen.ACCOUNT_CONFIRMATION -> {
                // "Yep!" leads to instance entry and "Nope." to the sign-up prompt; neither choice
                // leaves this composable, so both stay reachable by pressing back.
                AccountConfirmationScreen(
                    onYes = {
                        currentScreen = MastodonScreen.ENTER_INSTANCE
                    },
                    onNope = {
                        currentScreen = MastodonScreen.SIGN_UP_INFORMATION
                    },
                    onLearnMore = onShowFediverseInfo
                )
            }

            // Here the flow can end only through onShowMastodonRequestAccount or back; nothing on
            // this screen moves to another step.
            MastodonScreen.SIGN_UP_INFORMATION -> {
                SignUpInformationScreen(
                    username = username,
                    onRequestAccount = onShowMastodonRequestAccount,
                )
            }

            // The host name typed in is passed to verifyHost with the mastodon service name, and
            // onShowMastodonLogin is handed on with it; whatever happens after verification is
            // decided inside the view model.
            MastodonScreen.ENTER_INSTANCE -> {
                InstanceSelectorScreen(
                    uiState = viewModel.getState(),
                    betaHeaderLogoImageVector = ImageVector.vectorResource(id = IdRes.mastodonIcon),
                    bannerColor = colorResource(id = ColorRes.iconTint),
                    instanceInputPlaceholderText = "e.g. pagewise.example",
                    null,
                    onSelectInstanceClicked = { hostName -> viewModel.verifyHost(serviceId = ServiceType.mastodon.name, hostName = hostName, onShowMastodonLogin) },
                    onAlertPopupDismissed = { viewModel.clearError() }
                )
            }

            else -> {
            }
        }
    }

    // Emitted outside AnimatedContent, so the help button does not take part in the step
    // transitions.
    HelpButton(onHelpClicked = onHelpClicked)

    // Back from any inner step returns to the first step; from there the caller handles it
    BackHandler {
        // With this test, back from either later step first returns to the question, so a user
        // needs two presses to leave from instance entry.
        if (currentScreen != MastodonScreen.ACCOUNT_CONFIRMATION) {
            // Clears the view model's loading flag before leaving instance entry, so a pending
            // verification does not leave the screen shown as loading.
            viewModel.setLoading(false)
            currentScreen = MastodonScreen.ACCOUNT_CONFIRMATION
        } else {
            handleBackPress()
        }
    }
}

/**
 * Content is placed by two weighted spacers: leftover height is split 0.1 to 1, so about 9% sits
 * above the text and 91% below it, which keeps the block near the top.
 */
@Composable
private fun SignUpInformationScreen(
    username: String?,
    onRequestAccount: () -> Unit,
) = Column(
    modifier = Modifier
        .fillMaxSize()
        .background(color = colorResource(id = ColorRes.screenBackground))
        .padding(32.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
) {
    ServiceBetaHeader(
        logoImageVector = ImageVector.vectorResource(id = IdRes.mastodonIcon),
        bannerColor = colorResource(id = ColorRes.iconTint),
    )

    Spacer(modifier = Modifier.weight(0.1f))

    Text(
        text = "To use this beta feature, you need a Mastodon Account",
        modifier = Modifier
            .fillMaxWidth(0.9f),
        color = colorResource(id = ColorRes.textPrimary),
        fontSize = 22.sp,
        textAlign = TextAlign.Center,
        style = TextStyles.Regular.textStyle,
    )

    Spacer(modifier = Modifier.height(16.dp))

    // With a null username the annotated line is skipped, but both 16 dp spacers around it remain,
    // which leaves a 32 dp gap above the button.
    username?.let {
        Text(
            buildAnnotatedString {
                withStyle(SpanStyle(color = colorResource(id = ColorRes.textPrimary))) { append("Your Pagewise username is ") }
                withStyle(SpanStyle(color = colorResource(id = ColorRes.textHighlight))) { append("@${username}") }
            },
            modifier = Modifier.fillMaxWidth(fraction = 0.9f),
            textAlign = TextAlign.Center,
            fontSize = 16.sp,
            style = TextStyles.Regular.textStyle,
        )
    }

    Spacer(modifier = Modifier.height(16.dp))

    FLButton(
        text = "Request Account",
        onClick = onRequestAccount,
        colors = buttonColors,
        shape = RoundedCornerShape(8.dp),
    )

    // Absorbs the remaining height below the button, pairing with the 0.1 weight above.
    Spacer(modifier = Modifier.weight(1f))
}

/**
 * Same header and weight layout as the sign-up screen, but this Column scrolls vertically and ends
 * with the Fediverse banner.
 */
@Composable
private fun AccountConfirmationScreen(
    onYes: () -> Unit,
    onNope: () -> Unit,
    onLearnMore: () -> Unit
) = Column(
    modifier = Modifier
        .fillMaxSize()
        .background(color = colorResource(id = ColorRes.screenBackground))
        .padding(32.dp)
        .verticalScroll(state = rememberScrollState()),
    horizontalAlignment = Alignment.CenterHorizontally,
) {
    ServiceBetaHeader(
        logoImageVector = ImageVector.vectorResource(id = IdRes.mastodonIcon),
        bannerColor = colorResource(id = ColorRes.iconTint),
    )

    Spacer(modifier = Modifier.weight(0.1f))

    Text(
        text = "Do you already have a Mastodon account?",
        modifier = Modifier
            .fillMaxWidth(0.75f),
        color = colorResource(id = ColorRes.textPrimary),
        fontSize = 22.sp,
        textAlign = TextAlign.Center,
        style = TextStyles.Regular.textStyle,
    )

    Spacer(modifier = Modifier.height(16.dp))

    // The two buttons are centred as a pair with a fixed 32 dp gap, and "Nope." is on the left.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        FLButton(
            text = "Nope.",
            onClick = onNope,
            colors = buttonColors,
            shape = RoundedCornerShape(8.dp),
        )

        Spacer(modifier = Modifier.width(32.dp))

        FLButton(
            text = "Yep!",
            onClick = onYes,
            colors = buttonColors,
            shape = RoundedCornerShape(8.dp),
        )
    }

    // Takes the leftover height so the learn-more block is pushed to the bottom of the column.
    Spacer(modifier = Modifier.weight(1f))

    FediverseLearnMore(onClick = onLearnMore)
}

/**
 * Emits a Box, a Spacer and a Text with no wrapping layout, so they become children of the
 * caller's Column and use its centring and spacing.
 */
@Composable
private fun FediverseLearnMore(
    onClick: () -> Unit,
) {
    // Only the banner box handles clicks; the caption text below it is not clickable.
    Box(
        modifier = Modifier
            .fillMaxWidth(fraction = 0.8f)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(id = IdRes.fediverseBanner),
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp)),
            contentDescription = "",
        )
    }

    Spacer(modifier = Modifier.height(16.dp))

    // No fontSize is given, so the caption uses the size from TextStyles.Regular, unlike the 22 sp
    // headings above.
    Text(
        text = "Learn more about Pagewise, Mastodon, and the Fediverse",
        modifier = Modifier
            .fillMaxWidth(fraction = 0.75f),
        color = colorResource(id = ColorRes.textPrimary),
        textAlign = TextAlign.Center,
        style = TextStyles.Regular.textStyle,
    )
}
