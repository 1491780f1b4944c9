/*
 * Returns the activity's ViewModelStore whenever invoked, for callers expecting a function-typed
 * provider.
 */
package com.flipboard.bagboard

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
  override fun invoke() = activity.viewModelStore
}
