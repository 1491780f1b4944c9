package com.flipboard.branch

import android.os.Bundle
import androidx.activity.viewModels
import flipboard.activities.BaseActivity

class BranchLaunchActivity : BaseActivity() {
    private val viewModel: BranchViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setup Branch with a listener, then finish the BranchLaunchActivity upon completion
        viewModel.setupBranch(this@BranchLaunchActivity) {
            // Closes the launch screen once setup reports, whether or not properties arrived.
            finish()
        }
    }
}
