package androidx.compose.ui.platform

import android.content.Context
import androidx.compose.runtime.ProvidableCompositionLocal

/** Stand-in for the minified androidx.compose.ui.platform.AndroidCompositionLocals_androidKt. */
object j0_2 {
    @JvmStatic fun g(): ProvidableCompositionLocal<Context> = LocalContext
}
