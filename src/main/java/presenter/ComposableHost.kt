package presenter

import androidx.compose.runtime.Composable
import androidx.lifecycle.DefaultLifecycleObserver

/**
 * Supplies a lifecycle observer and emits composable content into a composer.
 */
interface ComposableHost {

    val lifecycleObserver: DefaultLifecycleObserver

    /**
     * Emits the content.
     */
    @Composable
    fun ContentView()

}
