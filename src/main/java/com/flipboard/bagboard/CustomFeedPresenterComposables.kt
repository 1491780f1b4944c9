package com.flipboard.bagboard

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import com.flipboard.data.models.ValidImage

/**
 * OptIn is required because lambda7 takes a FlowRowScope, which belongs to the experimental layout
 * API.
 */
@OptIn(ExperimentalLayoutApi::class)
object CustomFeedPresenterComposables {
    /**
     * Each key given to composableLambdaInstance must match the key its object passes to
     * traceEventStart (here 364792053), so trace events map to this slot. The cast only restates
     * the object's own type.
     */
    val lambda1: Function7<Modifier, String, ValidImage?, Boolean, (Boolean) -> Unit, Composer, Int, Unit> = composableLambdaInstance(364792053, false,
        CustomFeedPresenterLambda1
    ) as Function7<Modifier, String, ValidImage?, Boolean, (Boolean) -> Unit, Composer, Int, Unit>

    val lambda2: Function7<Modifier, String, ValidImage?, Boolean, (Boolean) -> Unit, Composer, Int, Unit> = composableLambdaInstance(1954200158, false,
        CustomFeedPresenterLambda2
    ) as Function7<Modifier, String, ValidImage?, Boolean, (Boolean) -> Unit, Composer, Int, Unit>

    val lambda3: Function7<Modifier, String, ValidImage?, Boolean, (Boolean) -> Unit, Composer, Int, Unit> = composableLambdaInstance(986239229, false,
        CustomFeedPresenterLambda3
    ) as Function7<Modifier, String, ValidImage?, Boolean, (Boolean) -> Unit, Composer, Int, Unit>

    /**
     * lambda4 to lambda6 repeat the bodies of lambda1 to lambda3 under different keys. Keep every
     * key distinct when editing or adding entries.
     */
    val lambda4: Function7<Modifier, String, ValidImage?, Boolean, (Boolean) -> Unit, Composer, Int, Unit> = composableLambdaInstance(-1135290706, false,
        CustomFeedPresenterLambda4
    ) as Function7<Modifier, String, ValidImage?, Boolean, (Boolean) -> Unit, Composer, Int, Unit>

    val lambda5: Function7<Modifier, String, ValidImage?, Boolean, (Boolean) -> Unit, Composer, Int, Unit> = composableLambdaInstance(10420695, false,
        CustomFeedPresenterLambda5
    ) as Function7<Modifier, String, ValidImage?, Boolean, (Boolean) -> Unit, Composer, Int, Unit>

    val lambda6: Function7<Modifier, String, ValidImage?, Boolean, (Boolean) -> Unit, Composer, Int, Unit> = composableLambdaInstance(913636534, false,
        CustomFeedPresenterLambda6
    ) as Function7<Modifier, String, ValidImage?, Boolean, (Boolean) -> Unit, Composer, Int, Unit>

    val lambda7: Function3<FlowRowScope, Composer, Int, Unit> = composableLambdaInstance(-871136471, false,
        CustomFeedPresenterLambda7
    ) as Function3<FlowRowScope, Composer, Int, Unit>

    /** The item content of each source section, as sourceFlowGrid takes it. */
    val topicsIcon get() = lambda1 as SourceItemContent
    val magazinesIcon get() = lambda2 as SourceItemContent
    val profilesIcon get() = lambda3 as SourceItemContent
    val topicsEmptyContent get() = lambda4 as SourceItemContent
    val magazinesEmptyContent get() = lambda5 as SourceItemContent
    val profilesEmptyContent get() = lambda6 as SourceItemContent
}

typealias SourceItemContent = @Composable (Modifier, String, ValidImage?, Boolean, (Boolean) -> Unit) -> Unit
