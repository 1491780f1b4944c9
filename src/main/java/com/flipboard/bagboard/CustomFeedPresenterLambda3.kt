package com.flipboard.bagboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.flipboard.data.models.ValidImage

internal object CustomFeedPresenterLambda3 : Function7<Modifier, String, ValidImage?, Boolean, (Boolean) -> Unit, Composer, Int, Unit> {
    override fun invoke(
        modifier: Modifier,
        text: String,
        image: ValidImage?,
        selected: Boolean,
        onClicked: (Boolean) -> Unit,
        composer: Composer,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            traceEventStart(986239229, changed, -1, "com.flipboard.bagboard.ComposableSingletons\$CustomFeedPresenterKt.lambda-3.<anonymous> (CustomFeedPresenter.kt:397)")
        }
        // Text, selected and onClicked keep their caller flags at 112, 7168 and 57344. The image
        // group is fixed at 512 rather than taken from changed and 896.
        j0.l_2(composer).emit { ProfileItem(modifier, text, image, selected, onClicked) }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
