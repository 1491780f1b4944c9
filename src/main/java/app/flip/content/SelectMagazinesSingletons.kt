/*
 * Holds ready-made composable lambdas for choosing magazines. Because they are properties of an
 * object, each lambda is built once and the same instance can be handed to any slot that takes
 * content. Strings and colors are read from resources only when a lambda runs inside composition,
 * so they follow the current locale and theme. One lambda needs a lazy list item scope; the others
 * can run anywhere.
 */
package app.flip.content

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import resources.R
import theme.AppTextStyles

object SelectMagazinesSingletons {
    /**
     * Sets only font size and line height, 14sp on 20sp, so the line keeps extra vertical room
     * around the text.
     */
    val magazinesHeader: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.select_magazines__header_magazines),
            style = androidx.compose.ui.text.TextStyle(
                fontSize = 14.sp,
                lineHeight = 20.sp,
            ),
        )
    }

    /**
     * A Close icon tinted with the grayDark resource color.
     */
    val magazinesIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = stringResource(R.string.select_magazines__header_magazines),
            tint = colorResource(R.color.grayDark),
        )
    }

    /**
     * The LazyItemScope receiver means this can only run as lazy list item content, for example
     * when a search returns no magazines; the Box fills the row width with 8dp padding, and the
     * Text is centered by BoxScope.align.
     */
    val noMagazinesFound: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    all = 8.dp,
                ),
            content = {
                Text(
                    text = stringResource(R.string.select_magazines__no_magazines_in_search_results),
                    modifier = Modifier.align(Alignment.Center),
                    color = colorResource(R.color.mediumGray),
                    style = AppTextStyles.Body.style,
                )
            },
        )
    }
}
