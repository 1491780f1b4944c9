package com.flipboard.branch

import android.app.Activity
import androidx.lifecycle.ViewModel
import com.flipboard.data.models.BranchProperties

/**
 * Handles branch DeepLink data
 * Sends required params for opening the app after a branch link has been clicked
 */

class BranchViewModel(
    private val branchProvider: BranchProvider,
    private val branchHelper: DeepLinkHelper,
    private val openAppFunction: (String?) -> Unit,
    private val updateDeepLinkProperties: (String?, String?) -> Unit,
) : ViewModel() {

    /* Sets up branch and forwards the BranchProperties */
    fun setupBranch(activity: Activity, branchSetupCompleteListener: (BranchProperties?) -> Unit) = branchProvider.setupBranch(activity) { properties ->
        forwardProperties(properties)
        // Forwarding runs before the listener, so the app is opened before the caller reacts, such
        // as by finishing.
        branchSetupCompleteListener(properties)
    }

    private fun forwardProperties(properties: BranchProperties?) {
        // Missing properties still open the app, just without params and without updating
        // deep-link properties.
        if (properties == null) {
            openAppFunction(null)
            return
        }

        // Properties must be added before getParams so the opened app receives this link's data.
        branchHelper.addProperties(properties)
        openAppFunction(branchHelper.getParams())
        updateDeepLinkProperties(properties.remoteId, properties.deepLinkPath)
    }
}
