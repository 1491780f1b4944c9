/*
 * Adds custom controls on top of ExoPlayer's PlayerControlView, driven through a
 * MediaPlayerController that the host must assign before the controls are shown. Each show()
 * refreshes the play, fullscreen, previous/next and auto-next views from the controller and then
 * picks the auto-hide timeout. When playback sits at its end and a next item exists, a
 * once-per-second Rx countdown runs and then calls playNext. countdownDisposable and
 * autoNextCancelled are shared by hide(), the countdown and the click handlers in the companion
 * object. Together they decide whether a later show() restarts the countdown.
 */
package flipboard.gui

import android.content.Context
import android.content.res.Configuration
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.exoplayer2.ui.PlayerControlView
import extensions.formatText
import cl.setTextOrHide as setOptionalText
import flipboard.model.FeedItem
import flipboard.service.ConfigProvider
import flipboard.toolbox.usage.UsageEvent
import flipboard.util.ImageLoader
import extensions.bindTo
import helpers.formatDuration
import helpers.textResources
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import reactive.ObserverAdapter
import res.Drawables
import app.resources.IdRes
import res.Strings

class TvPlayerControlView(context: Context, attrs: AttributeSet) : PlayerControlView(context, attrs) {
    private val playButton: ImageView by bindViewInView(IdRes.play_button)
    private val fullscreenButton: ImageView by bindViewInView(IdRes.tv_player_fullscreen_button)
    private val nextButton: ImageView by bindViewInView(IdRes.tv_player_next_button)
    private val previousButton: ImageView by bindViewInView(IdRes.tv_player_previous_button)
    private val manualNextGroup: View by bindViewInView(IdRes.tv_player_manual_next_group)
    private val autoNextVideoTitleView: TextView by bindViewInView(IdRes.tv_player_auto_next_title)
    private val autoNextVideoPublisher: TextView by bindViewInView(IdRes.tv_player_auto_next_publisher)
    private val autoNextVideoDuration: TextView by bindViewInView(IdRes.tv_player_auto_next_duration)
    private val autoNextVideoImageView: FLMediaView by bindViewInView(IdRes.tv_player_auto_next_image)
    private val autoNextCountDownView: TextView by bindViewInView(IdRes.tv_player_auto_next_countdown)

    private val autoNextCancelButton: View by bindViewInView(IdRes.tv_player_auto_next_cancel_button)
    private val autoNextGroup: View by bindViewInView(IdRes.tv_player_auto_next_group)
    private val autoNextButton: View by bindViewInView(IdRes.tv_player_auto_next_button)

    /**
     * Called with false at the end of hide() and with true at the end of show(), after the
     * superclass has run.
     */
    var showHideCallback: ((visible: Boolean) -> Unit)? = null
    /**
     * Read by show() and by every click handler; touching it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediaPlayerController: MediaPlayerController
    /**
     * Starts at 0, which is Configuration.ORIENTATION_UNDEFINED, so the first configuration change
     * with a real orientation always refreshes the fullscreen icon.
     */
    private var orientation: Int = 0
    /**
     * Non-null only while a countdown runs. hide() uses this to decide whether closing the controls
     * cancels auto-next.
     */
    private var countdownDisposable: Disposable? = null
    /**
     * Set by the cancel button and by hide() during a countdown; it blocks updateAutoNext from
     * starting a countdown. Every path that plays another item resets it to false.
     */
    private var autoNextCancelled: Boolean = false

    /**
     * Only fixed listeners are set here; the previous and next listeners are attached or removed
     * on each show() by updateNavigationButtons.
     */
    init {
        fullscreenButton.setOnClickListener { onFullscreenClick(this, it) }
        autoNextCancelButton.setOnClickListener { onAutoNextCancelClick(this, it) }
        autoNextButton.setOnClickListener { onAutoNextClick(this, it) }
    }

    /**
     * The two groups share a slot, so exactly one of them is visible after this call; the delayed
     * transition animates the swap.
     */
    private fun setAutoNextGroupVisible(visible: Boolean) {
        TransitionManager.beginDelayedTransition(this@TvPlayerControlView)
        autoNextGroup.visibility = (if (visible) View.VISIBLE else View.GONE)
        manualNextGroup.visibility = (if (visible) View.GONE else View.VISIBLE)
    }

    /**
     * The info views are filled whenever a next item exists, but the auto-next group is shown only
     * when a countdown starts; otherwise the manual buttons are shown.
     */
    private fun updateAutoNext() {
        val hasNext = mediaPlayerController.hasNext()
        if (hasNext) {
            val item = mediaPlayerController.getCurrentItem()
            if (item != null) {
                autoNextVideoTitleView.setOptionalText(item.strippedTitle)
                autoNextVideoPublisher.setOptionalText(item.authorSectionLink?.title)
                autoNextVideoDuration.setOptionalText(formatDuration(item.duration).toString())
                ImageLoader.with(context).load(item.availableImage).into(autoNextVideoImageView)
            }
        }

        // Requires exact equality, so the countdown starts only when playback has reached its end,
        // for example position 120000 with duration 120000.
        val shouldAutoPlay = !autoNextCancelled && hasNext && mediaPlayerController.getCurrentPosition() == mediaPlayerController.getDuration()
        if (shouldAutoPlay) {
            val countDownSeconds = ConfigProvider.getConfig().playerAutoPlayCountDownSeconds

            autoNextCountDownView.text = formatText(textResources().getString(Strings.tv_player_auto_next_countdown), countDownSeconds)
            // An earlier countdown is disposed first so two timers never tick into the same text
            // view or both call playNext.
            countdownDisposable?.dispose()
            // Emits 0 through countDownSeconds, one per second, starting at once; with 5 the label
            // reads 5, 4, 3, 2, 1, 0 and completion about 5 seconds in triggers
            // onAutoNextCountdownFinished. Its disposable is stored so hide() and the cancel
            // button can stop it.
            countdownDisposable = Observable
                .intervalRange(0, countDownSeconds + 1L, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .bindTo(this)
                .doOnNext { elapsedCountdownSeconds ->
                    autoNextCountDownView.text = formatText(textResources().getString(Strings.tv_player_auto_next_countdown), countDownSeconds - elapsedCountdownSeconds)
                }
                .doOnComplete { onAutoNextCountdownFinished(this) }
                .subscribeWith(ObserverAdapter<Long>())
            setAutoNextGroupVisible(true)
        } else {
            setAutoNextGroupVisible(false)
        }
    }

    /**
     * The icon tracks the playing state, and onFullscreenClick toggles play and pause, so the icon
     * is refreshed after each toggle.
     */
    private fun updateFullscreenButton() {
        val iconRes = if (mediaPlayerController.isPlaying()) Drawables.fullscreen_button_active else Drawables.fullscreen_button_inactive
        fullscreenButton.setImageResource(iconRes)
        fullscreenButton.visibility = View.VISIBLE
    }

    private fun updatePlayButton() {
        // Same end-of-playback test as in updateAutoNext: the ended icon is shown only when
        // position equals duration.
        if (mediaPlayerController.getDuration() == mediaPlayerController.getCurrentPosition()) {
            playButton.setImageResource(Drawables.play_button_ended)
        } else {
            playButton.setImageResource(Drawables.play_button_default)
        }
    }

    /**
     * With a queue, both buttons are shown and a missing neighbour is dimmed to 0.4; without a
     * queue, both drop to alpha 0 and lose their listeners.
     */
    private fun updateNavigationButtons() {
        val hasQueue = mediaPlayerController.hasQueue()
        if (hasQueue) {
            previousButton.visibility = View.VISIBLE
            nextButton.visibility = View.VISIBLE
            if (mediaPlayerController.hasPrevious()) {
                previousButton.alpha = 1.0f
                previousButton.setOnClickListener { onPreviousClick(this, it) }
            } else {
                previousButton.alpha = 0.4f
                // Removing the listener does not reset clickability in Android, so the view is
                // also marked not clickable. Setting a listener again in the other branch makes it
                // clickable once more.
                previousButton.setOnClickListener(null)
                previousButton.isClickable = false
            }
            if (mediaPlayerController.hasNext()) {
                nextButton.alpha = 1.0f
                nextButton.setOnClickListener { onNextClick(this, it) }
            } else {
                nextButton.alpha = 0.4f
                nextButton.setOnClickListener(null)
                nextButton.isClickable = false
            }
        } else {
            // Visibility is left as it was; alpha 0 together with the removed listener is what
            // hides the buttons here.
            previousButton.alpha = 0.0f
            previousButton.setOnClickListener(null)
            previousButton.isClickable = false
            nextButton.alpha = 0.0f
            nextButton.setOnClickListener(null)
            nextButton.isClickable = false
        }
    }

    /**
     * The delayed transition animates the controls out. The countdown check runs before
     * super.hide(), so any ticking countdown is stopped and remembered as cancelled.
     */
    override fun hide() {
        TransitionManager.beginDelayedTransition(this@TvPlayerControlView)
        // Closing the controls during a countdown counts as a cancel, so a later show() does not
        // restart it.
        if (countdownDisposable != null) {
            countdownDisposable?.dispose()
            autoNextCancelled = true
            countdownDisposable = null
        }
        super.hide()
        showHideCallback?.invoke(false)
    }

    /**
     * All views are brought up to date before super.show(), so the controls appear in their
     * current state.
     */
    override fun show() {
        TransitionManager.beginDelayedTransition(this@TvPlayerControlView)
        updatePlayButton()
        updateFullscreenButton()
        updateNavigationButtons()
        updateAutoNext()
        // Run before super.show(), so the timeout already holds its new value when the controls
        // are displayed.
        updateShowTimeout()
        super.show()
        showHideCallback?.invoke(true)
    }

    fun updateShowTimeout() {
        // With more than 3 seconds left the controls hide after 3000 ms. For example, at 58000 of
        // 60000 only 2000 ms remain, so -1 keeps them visible, which lets the end-of-playback
        // countdown stay on screen.
        if (mediaPlayerController.getDuration() - mediaPlayerController.getCurrentPosition() > 3000) {
            showTimeoutMs = 3000
        } else {
            showTimeoutMs = -1
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Only a real orientation change refreshes the icon; other configuration changes are
        // ignored here.
        if (orientation != newConfig.orientation) {
            updateFullscreenButton()
            orientation = newConfig.orientation
        }
    }

    interface MediaPlayerController {
        fun play()
        fun pause()
        fun isPlaying(): Boolean
        fun getDuration(): Long
        fun getCurrentPosition(): Long
        fun hasQueue(): Boolean
        fun hasNext(): Boolean
        fun hasPrevious(): Boolean
        fun getCurrentItem(): FeedItem?
        fun playNext(method: UsageEvent.PlaybackStartMethodData)
        fun playPrevious(method: UsageEvent.PlaybackStartMethodData)
    }

    companion object {
        private fun onFullscreenClick(controlView: TvPlayerControlView, view: View) {
            if (controlView.mediaPlayerController.isPlaying()) {
                controlView.mediaPlayerController.pause()
            } else {
                controlView.mediaPlayerController.play()
            }
            controlView.updateFullscreenButton()
        }

        private fun onAutoNextCancelClick(controlView: TvPlayerControlView, view: View) {
            // The flag is set before the countdown is cleared, so a later show() at the end of
            // playback shows the manual buttons instead of restarting the countdown.
            controlView.autoNextCancelled = true
            controlView.countdownDisposable?.dispose()
            controlView.countdownDisposable = null
            controlView.setAutoNextGroupVisible(false)
        }

        /**
         * The countdown is disposed first so it cannot also call playNext. The field is nulled
         * before hide() so hide() does not mark auto-next as cancelled.
         */
        private fun onAutoNextClick(controlView: TvPlayerControlView, view: View) {
            controlView.countdownDisposable?.dispose()
            controlView.countdownDisposable = null
            if (controlView.mediaPlayerController.hasNext()) {
                controlView.mediaPlayerController.playNext(UsageEvent.PlaybackStartMethodData.auto_next_manual)
                // The flag is reset only when playNext actually ran; with no next item the
                // controls just close.
                controlView.autoNextCancelled = false
            }
            controlView.hide()
        }

        /**
         * The field is nulled before hide() so the finished countdown is not treated as a cancel.
         */
        private fun onAutoNextCountdownFinished(controlView: TvPlayerControlView) {
            controlView.autoNextCancelled = false
            controlView.mediaPlayerController.playNext(UsageEvent.PlaybackStartMethodData.auto_next_countdown)
            controlView.countdownDisposable = null
            controlView.hide()
        }

        private fun onPreviousClick(controlView: TvPlayerControlView, view: View) {
            // Resetting the flag lets the new item start its own countdown when it reaches its
            // end.
            controlView.autoNextCancelled = false
            controlView.mediaPlayerController.playPrevious(UsageEvent.PlaybackStartMethodData.manual_previous)
            controlView.hide()
        }

        private fun onNextClick(controlView: TvPlayerControlView, view: View) {
            controlView.autoNextCancelled = false
            controlView.mediaPlayerController.playNext(UsageEvent.PlaybackStartMethodData.manual_next)
            controlView.hide()
        }
    }
}
