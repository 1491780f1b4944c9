/*
 * Keeps one shared instance of each of seven composable lambdas, each built by
 * composableLambdaInstance around a CustomFeedPresenterLambda object and exposed through ::invoke
 * as a typed function. Six take a modifier, text, optional image, selected flag and click callback
 * plus a Composer and changed flags, and draw a topic, magazine or profile tile. The seventh fills
 * a flow row with placeholders. The SourceItemContent values adapt those six to a five-argument
 * composable by supplying the current composer, so callers never pass a composer or flags
 * themselves.
 */
package com.flipboard.bagboard

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import com.flipboard.data.models.ValidImage

/**
 * The opt-in is needed because lambda7 works on FlowRowScope, an experimental layout API.
 */
@OptIn(ExperimentalLayoutApi::class)
object CustomFeedPresenterComposables {
    /**
     * Each key given to composableLambdaInstance must match the key its object passes to
     * traceEventStart (here 364792053), so trace events map to this slot. ::invoke hands the
     * instance on as the object's own type.
     */
    val lambda1: Function7<Modifier, String, ValidImage?, Boolean, (Boolean) -> Unit, Composer, Int, Unit> = composableLambdaInstance(364792053, false,
        CustomFeedPresenterLambda1
    )::invoke

    /**
     * Wraps the magazine tile, which, unlike the topic tiles, passes the image on.
     */
    val lambda2: Function7<Modifier, String, ValidImage?, Boolean, (Boolean) -> Unit, Composer, Int, Unit> = composableLambdaInstance(1954200158, false,
        CustomFeedPresenterLambda2
    )::invoke

    /**
     * Wraps the profile tile; its key 986239229 matches the trace start in
     * CustomFeedPresenterLambda3.
     */
    val lambda3: Function7<Modifier, String, ValidImage?, Boolean, (Boolean) -> Unit, Composer, Int, Unit> = composableLambdaInstance(986239229, false,
        CustomFeedPresenterLambda3
    )::invoke

    /**
     * Lambdas 4 to 6 draw the same three items as 1 to 3 under their own keys, for the
     * fixed-source sections.
     */
    val lambda4: Function7<Modifier, String, ValidImage?, Boolean, (Boolean) -> Unit, Composer, Int, Unit> = composableLambdaInstance(-1135290706, false,
        CustomFeedPresenterLambda4
    )::invoke

    val lambda5: Function7<Modifier, String, ValidImage?, Boolean, (Boolean) -> Unit, Composer, Int, Unit> = composableLambdaInstance(10420695, false,
        CustomFeedPresenterLambda5
    )::invoke

    val lambda6: Function7<Modifier, String, ValidImage?, Boolean, (Boolean) -> Unit, Composer, Int, Unit> = composableLambdaInstance(913636534, false,
        CustomFeedPresenterLambda6
    )::invoke

    /**
     * Takes a FlowRowScope receiver and no item arguments, so no SourceItemContent adapts it.
     */
    val lambda7: Function3<FlowRowScope, Composer, Int, Unit> = composableLambdaInstance(-871136471, false,
        CustomFeedPresenterLambda7
    )::invoke

    /** The item content of each source section, as sourceFlowGrid takes it (a real composable calling the lambda). */
    val topicItemContent: SourceItemContent = { m, t, i, s, c -> lambda1(m, t, i, s, c, currentComposer, 0) }
    /**
     * Each adapter passes 0 as changed; lambdas 1 to 6 only forward it to traceEventStart, so it
     * never gates skipping.
     */
    val magazineItemContent: SourceItemContent = { m, t, i, s, c -> lambda2(m, t, i, s, c, currentComposer, 0) }
    val profileItemContent: SourceItemContent = { m, t, i, s, c -> lambda3(m, t, i, s, c, currentComposer, 0) }
    /**
     * The fixed adapters call lambdas 4 to 6 rather than reusing 1 to 3, keeping their trace keys
     * apart.
     */
    val fixedTopicItemContent: SourceItemContent = { m, t, i, s, c -> lambda4(m, t, i, s, c, currentComposer, 0) }
    val fixedMagazineItemContent: SourceItemContent = { m, t, i, s, c -> lambda5(m, t, i, s, c, currentComposer, 0) }
    val fixedProfileItemContent: SourceItemContent = { m, t, i, s, c -> lambda6(m, t, i, s, c, currentComposer, 0) }
}

/**
 * Arguments are, in order, modifier, text, optional image, selected state and a Boolean click
 * callback; topic items ignore the image.
 */
typealias SourceItemContent = @Composable (Modifier, String, ValidImage?, Boolean, (Boolean) -> Unit) -> Unit
