/*
 * Hands out the activity's default view model factory each time it is called, so callers can pass
 * it as a function value.
 */
package com.flipboard.composeMigration.presenter

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryGetterAlt(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
