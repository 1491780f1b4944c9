/*
 * Hides Branch behind one interface: setupBranch reports referring properties to a callback,
 * getBranchDeepLink yields a share intent as a Flow, and the other two members expose the latest
 * referring data.
 */
package com.flipboard.branch

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.flipboard.data.models.BranchProperties
import kotlinx.coroutines.flow.Flow

interface BranchProvider {
    fun setupBranch(activity: Activity, branchSetupCompleteListener: (BranchProperties?) -> Unit)

    suspend fun getBranchDeepLink(context: Context, branchProperties: BranchProperties): Flow<Intent?>
    fun getStoredProperties(context: Context): BranchProperties?
    fun isInitialized(): Boolean
}
