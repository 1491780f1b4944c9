/*
 * Wraps a ComponentActivity as a function that returns its default view model factory each time it
 * is invoked.
 */
package com.flipboard.composeMigration.presenter

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryGetter(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
