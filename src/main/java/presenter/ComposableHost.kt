package presenter

import androidx.compose.runtime.Composable
import androidx.lifecycle.f_2

/**
 * Supplies a lifecycle owner and emits composable content into a composer.
 */
interface ComposableHost {

    val lifecycleOwner: f_2

    /**
     * Emits the content.
     */
    @Composable
    fun ContentView()

}
