/*
 * Reads the presenter kind from the intent, builds the matching presenter and shows its composable
 * content, finishing at once when none can be built. The presenter's optional lifecycle observer
 * is added on create and removed on destroy, and the stored kind also picks the enter and exit
 * transitions and the screen name.
 */
package com.flipboard.composeMigration

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import flipboard.activities.BaseActivity
import presenter.ComposableHost
import presenter.PresenterKind

// Hosts the Compose presenter selected by the intent extras.
open class ComposeBridgeActivity : BaseActivity() {
    private var presenter: ComposableHost? = null
    private var presenterType: PresenterKind? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extras throw here, and a missing or unknown presenter kind throws inside
        // getPresenterType.
        val extras = intent.extras ?: throw IllegalArgumentException("Required value was null.")
        presenterType = extras.getPresenterType()

        val presenter: ComposableHost? = when (presenterType) {
            PresenterKind.Commentary -> {
                // Only the commentary screen resizes its window to stay above the soft keyboard.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                createCommentaryPresenter(extras)
            }
            PresenterKind.CustomFeeds -> createCustomFeedPresenter(extras)
            else -> null
        }

        // Returning here skips the observer, animation and content setup, so onDestroy has no
        // presenter to clean up.
        if (presenter == null) {
            finish()
            return
        }

        this.presenter = presenter.also { host -> host.lifecycleObserver?.let { lifecycle.addObserver(it) } }
        applyEnterAnimation()
        // Content reads the field rather than the local, so it shows whatever presenter the
        // activity holds.
        setContent { this.presenter?.ContentView() }
    }

    override fun onDestroy() {
        presenter?.lifecycleObserver?.let { lifecycle.removeObserver(it) }
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * The exit transition is set after super.finish so it replaces the default closing animation.
     */
    override fun finish() {
        super.finish()
        applyExitAnimation()
    }

    /**
     * For example, the Commentary kind yields compose_presenter_sheet_Commentary, and an unset
     * kind yields compose_presenter_sheet_null.
     */
    override fun screenName(): String {
        val presenterName = presenterType?.name ?: "null"
        return "compose_presenter_sheet_$presenterName"
    }

    private fun applyEnterAnimation() {
        // Without a stored kind no transition override is applied.
        val presenterType = presenterType ?: return
        val animation = when(presenterType) {
            PresenterKind.Commentary -> app.resources.AnimationResources.ENTER
            PresenterKind.CustomFeeds -> app.resources.AnimationResources.ENTER
        }
        overridePendingTransition(animation, app.resources.AnimationResources.NONE)
    }

    private fun applyExitAnimation() {
        val presenterType = presenterType ?: return
        val animation = when(presenterType) {
            PresenterKind.Commentary -> app.resources.AnimationResources.EXIT
            PresenterKind.CustomFeeds -> app.resources.AnimationResources.EXIT
        }
        overridePendingTransition(app.resources.AnimationResources.NONE, animation)
    }

    companion object
}
