/*
 * Hosts the home carousel. The activity builds a HomeCarouselPresenter around a lifecycle-kept
 * HomeViewModel and the saved state, shows the presenter's view, and passes lifecycle, back, state
 * and result calls on to it. HomeCarouselState.active is true only between onResume and onPause.
 */
package flipboard.gui.board

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.misc.FirstLaunchManager
import app.misc.HomeCarouselState
import app.search.SearchActivity
import flipboard.activities.FlipboardActivity
import flipboard.gui.HomeCarouselPresenter

/** The main screen: the carousel of the user's sections. */
class HomeCarouselActivity : FlipboardActivity() {
    /** Which page to show, kept across configuration changes. */
    class HomeViewModel : ViewModel() {
        var sectionType: String? = null
        var sectionId: String? = null
    }

    override val trackingName = "home_carousel"
    lateinit var presenter: HomeCarouselPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider returns the same HomeViewModel after a configuration change, so the
        // page to show survives rotation.
        val model = ViewModelProvider(this)[HomeViewModel::class.java]
        presenter = HomeCarouselPresenter(this, model, savedInstanceState)
        setContentView(presenter.getView())
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The presenter handles back first; the activity finishes only when the presenter
                // returns false.
                if (!presenter.handleBack()) finish()
            }
        })
        // Pending dialogs are shown here only when checkNetworkAvailable returns false.
        if (!FirstLaunchManager.checkNetworkAvailable(this)) {
            FirstLaunchManager.showPendingDialogs(this)
        }
    }

    /** The way to the search and the profile: the action bar's menu. */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The items have no ids; each listener returns true to mark the tap as handled.
        menu.add(core.R.string.search_title).setOnMenuItemClickListener { startActivity(Intent(this, SearchActivity::class.java)); true }
        menu.add(core.R.string.profile_title).setOnMenuItemClickListener { ProfileActivity.start(this, "home"); true }
        return true
    }

    override fun onResume() {
        super.onResume()
        HomeCarouselState.active = true
        presenter.onPageEnter(null, presenter.currentSectionId)
    }

    override fun onPause() {
        // The flag is cleared and the page left before super.onPause, the reverse of the order in
        // onResume.
        HomeCarouselState.active = false
        presenter.onPageExit()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveState(outState)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
        // For request 1337 with RESULT_OK, the pending callback runs after the presenter has
        // already seen the result.
        if (requestCode == 1337 && resultCode == Activity.RESULT_OK) {
            presenter.runPendingCallback()
        }
    }
}
