/*
 * A Compose screen lets the user type a search or an address, shows the result in an embedded web
 * view, and returns the page URL they confirm. SelectUrlContentScreen holds the shared state: the
 * bar text, the URL sent to the web view, the URL the web view last reported, and the web view
 * itself. Submitting the bar runs resolveUrl and stores the result in urlText, which
 * WebViewContainer loads. Page-start and history callbacks write the cleaned page URL into both
 * the selected URL and the bar text. The check button passes the selected URL to
 * onWebsiteSelected, and the clear button empties all three strings and clears the history.
 */
package app.flip.content

import android.annotation.SuppressLint
import android.util.Patterns
import android.view.KeyEvent
import android.webkit.WebView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import okhttp3.HttpUrl
import ui.core.R
import ui.core.button.FLIconButton
import web.WebView

// Blank pages count as no URL.
private fun cleanUrl(url: String?): String =
    if (url.isNullOrEmpty() || url == "about:blank") "" else url

// Turns the typed text into a URL; text that is not a valid web URL becomes a Google search.
private fun resolveUrl(text: String): String {
    // The text is trimmed before both the scheme check and the search query, so surrounding spaces
    // neither break URL matching nor end up in the query.
    val trimmed = text.trim()
    val withScheme = if (!trimmed.contains("://")) "https://$trimmed" else trimmed
    val matcher = Patterns.WEB_URL.matcher(withScheme)
    return if (!matcher.find() || matcher.group() != withScheme) {
        // The query uses the trimmed text without the added scheme, and HttpUrl encodes it as the
        // q parameter.
        HttpUrl.Builder()
            .scheme("https")
            .host("www.google.com")
            .addPathSegment("search")
            .addQueryParameter("q", trimmed)
            .build()
            .toString()
    } else {
        // The scheme-prefixed form is returned, so an accepted address always reaches the web view
        // with a scheme.
        withScheme
    }
}

@Composable
fun SelectUrlContentScreen(
    onWebsiteSelected: (String) -> Unit,
    onDismissClick: () -> Unit
) {
    // This stays null until WebViewContainer reports a created view, so a reset before any load
    // skips clearHistory.
    val webView: MutableState<WebView?> = remember { mutableStateOf(null) }
    val searchText: MutableState<String> = remember { mutableStateOf("") }
    // This is the only URL fed to the web view. It changes on submit or reset, not on every
    // keystroke.
    val urlText: MutableState<String> = remember { mutableStateOf("") }
    // This follows page loads rather than typing, and it controls whether the clear and check
    // buttons are usable.
    val selectedUrl: MutableState<String> = remember { mutableStateOf("") }

    val topBarSearchClicked: () -> Unit = {
        urlText.value = resolveUrl(searchText.value)
    }
    val urlBarTextChanged: (String) -> Unit = { searchText.value = it }
    // An empty urlText hides the web view through WebViewContainer's AnimatedVisibility. An empty
    // selectedUrl hides the clear icon and disables the check button.
    val topBarResetUrlClicked: () -> Unit = {
        searchText.value = ""
        urlText.value = ""
        selectedUrl.value = ""
        webView.value?.clearHistory()
    }
    // This returns the URL the web view last reported, not the text the user submitted.
    val topBarSelectClicked: () -> Unit = { onWebsiteSelected(selectedUrl.value) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.screen_background)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Top bar
        TopBar(
            title = searchText.value,
            url = selectedUrl.value,
            onLoadUrl = topBarSearchClicked,
            onTextChanged = urlBarTextChanged,
            onClearAll = topBarResetUrlClicked,
            onSelectCurrentUrl = topBarSelectClicked,
            onDismiss = onDismissClick,
        )

        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(R.color.divider),
            thickness = 1.dp
        )

        // Main content -> Web View
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            val webViewSetter: (wv: WebView) -> Unit = { wv ->
                webView.value = wv
            }
            // A history update overwrites whatever the user has typed in the bar with the current
            // page URL. A blank page empties both values.
            val historyUpdated: (String?) -> Unit = { url ->
                selectedUrl.value = cleanUrl(url)
                searchText.value = cleanUrl(url)
            }

            // This does the same as historyUpdated, so the bar and selection follow each page as
            // soon as it starts loading.
            val pageStarted: (String?) -> Unit = { url ->
                selectedUrl.value = cleanUrl(url)
                searchText.value = cleanUrl(url)
            }

            WebViewContainer(
                url = urlText.value,
                onWebViewCreated = webViewSetter,
                onPageStart = pageStarted,
                onHistoryUpdate = historyUpdated
            )
        }
    }
}

@Composable
private fun TopBar(
    title: String,
    url: String,
    onLoadUrl: () -> Unit,
    onTextChanged: (String) -> Unit,
    onClearAll: () -> Unit,
    onSelectCurrentUrl: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The requester is remembered so the same instance stays attached to the field across
    // recompositions.
    val focusRequester = remember { FocusRequester() }

    val focusManager = LocalFocusManager.current

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        FLIconButton(
            imageVector = Icons.Filled.Close,
            onClick = onDismiss, // dismiss
            tint = colorResource(R.color.icon_tint)
        )

        TextField(
            value = title,
            onValueChange = onTextChanged,
            modifier = Modifier
                .focusRequester(focusRequester)
                .weight(1f)
                // A hardware Enter key runs the search like the keyboard action
                .onKeyEvent { event ->
                    if (event.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_ENTER) {
                        // Focus is cleared after loading so the field stops editing once the page
                        // is requested, matching the keyboard search action.
                        onLoadUrl()
                        focusManager.clearFocus()
                        // Returning true consumes the Enter event, so the field does not also
                        // handle it.
                        true
                    } else {
                        // Other keys are not consumed and reach the field for normal editing.
                        false
                    }
                },
            textStyle = TextStyle(
                fontSize = 16.sp,
                lineHeight = 20.sp
            ),
            placeholder = { Text(text = "Search or enter a URL") },
            trailingIcon = {
                AnimatedVisibility(visible = url.isNotEmpty()) {
                    // The clear icon appears only once a page URL is selected; text that has
                    // merely been typed does not show it.
                    FLIconButton(
                        imageVector = Icons.Filled.Clear,
                        onClick = onClearAll,
                        tint = colorResource(R.color.icon_tint)
                    )
                }
            },
            keyboardOptions = KeyboardOptions(
                autoCorrect = false,
                imeAction = ImeAction.Search,
            ),
            keyboardActions = KeyboardActions(
                onSearch = { onLoadUrl(); focusManager.clearFocus() }
            ),
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                textColor = colorResource(R.color.text_primary),
                backgroundColor = colorResource(R.color.screen_background),
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            )
        )

        // The check button stays disabled until the web view reports a non-blank page.
        FLIconButton(
            imageVector = Icons.Outlined.Check,
            onClick = onSelectCurrentUrl,
            enabled = url.isNotEmpty(),
            tint = colorResource(R.color.icon_tint)
        )
    }

    // LaunchedEffect(Unit) runs once when TopBar enters composition, focusing the bar as the
    // screen opens. The focusRequester modifier is already attached to the field by then.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
}

/**
 * The annotation silences the lint warning about enabling JavaScript.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
private fun WebViewContainer(
    url: String,
    onWebViewCreated: (WebView) -> Unit,
    onPageStart: (String?) -> Unit,
    onHistoryUpdate: (String?) -> Unit
) {
    // The web view is composed only while a URL has been submitted. Resetting urlText to empty
    // removes it with an animation.
    AnimatedVisibility(
        visible = url.isNotEmpty()
    ) {
        // The URL and all three callbacks are passed on unchanged.
        WebView(
            url = url,
            onWebViewCreated = onWebViewCreated,
            onPageStart = onPageStart,
            onHistoryUpdate = onHistoryUpdate
        )
    }
}
