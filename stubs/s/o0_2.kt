package s

import androidx.compose.animation.core.KeyframesSpec

/** Stand-in for the minified androidx.compose.animation.core.KeyframesSpec. */
class o0_2 private constructor() {
    /** Stand-in for KeyframesSpec.KeyframesSpecConfig. */
    class b_2<T>(val config: KeyframesSpec.KeyframesSpecConfig<T>) {
        fun e(durationMillis: Int) { config.durationMillis = durationMillis }
    }
}
