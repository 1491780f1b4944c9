package com.flipboard.composeMigration.presenter

import androidx.compose.animation.core.KeyframesSpec

object KeyframesConfigurator : (KeyframesSpec.KeyframesSpecConfig<Float>) -> Unit {
    override fun invoke(config: KeyframesSpec.KeyframesSpecConfig<Float>) {
        // Every invocation sets the same fixed duration of 120 ms and nothing else.
        config.durationMillis = 120
    }
}
