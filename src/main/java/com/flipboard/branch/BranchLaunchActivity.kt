/*
 * Launch screen for Branch links: it builds a BranchViewModel from a BranchRepository and two
 * callbacks, starts Branch setup in onCreate and finishes once setup reports back. One callback
 * relaunches the app's own launcher intent with the deep-link params; the other turns a remote id
 * into a section and opens SectionActivity.
 */
package com.flipboard.branch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.misc.CrashLogger
import com.flipboard.data.models.BranchProperties
import flipboard.activities.BaseActivity
import flipboard.gui.section.SectionActivity
import flipboard.service.FlipboardManager

class BranchLaunchActivity : BaseActivity() {
    private val viewModel: BranchViewModel by viewModels {
        viewModelFactory {
            initializer {
                // The first callback does nothing when the package has no launch intent; the
                // second ignores its path argument.
                BranchViewModel(provider(this@BranchLaunchActivity), DeepLinkHelper, { params ->
                    packageManager.getLaunchIntentForPackage(packageName)?.let { startActivity(it.putExtra("deep_link_params", params)) }
                }, { remoteId, _ ->
                    val section = remoteId?.let { FlipboardManager.instance.user.findOrCreateSection(it, null, DeepLinkHelper.properties?.sectionTitle, null, null, false) }
                    // No activity starts when remoteId is null or no section is returned.
                    section?.let { startActivity(SectionActivity.intent(this@BranchLaunchActivity, it, "deep_link")) }
                })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setup Branch with a listener, then finish the BranchLaunchActivity upon completion
        viewModel.setupBranch(this@BranchLaunchActivity) {
            // BranchViewModel forwards the properties, starting any activity above, before this
            // listener runs, so finishing here comes after those launches.
            finish()
        }
    }

    companion object {
        /** The deep-link provider; a share link becomes an intent sending it with the section's title. */
        fun provider(context: Context): BranchProvider = BranchRepository(context.applicationContext, CrashLogger::report) { url, properties: BranchProperties? ->
            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, properties?.sectionTitle).putExtra(Intent.EXTRA_TEXT, url)
        }
    }
}
