/*
 * Supplies view model creation extras, preferring the producer's result and otherwise using the
 * activity's default extras.
 */
package com.flipboard.composeMigration.presenter

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelCreationExtrasProviderAlt(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The producer runs again on every call, and its result is never kept here.
        return extrasProducer?.invoke()
            ?: activity.defaultViewModelCreationExtras
    }
}
