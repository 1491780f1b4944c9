/*
 * Shows a fading overlay of video playback controls and drives the PlaybackController that the
 * host supplies. setUpListeners() wires the buttons and sets the seek bar's max to 1000, which all
 * progress math here relies on. show() refreshes the labels and buttons, fills the auto-next
 * panel, starts a 100 ms polling loop that moves the seek bar and the time label, fades in, and
 * schedules an auto-hide. hideControls() cancels any running auto-next countdown, stops polling
 * and fades out. Two disposables hold the polling loop and the countdown, and each is disposed
 * before it is replaced; autoNextCancelled stops a new countdown from starting until a next or
 * previous action clears it.
 */
package flipboard.gui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.res.Configuration
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import flipboard.model.FeedItem
import flipboard.service.ConfigProvider
import flipboard.util.ImageLoader
import app.misc.ActivityUtils
import helpers.DurationFormat
import res.R
import app.rx.EmptyObserver
import text.StringFormat
import cl.setTextOrHide as bindText
import java.util.Formatter
import java.util.Locale
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

class VideoControlsView(context: Context, val mediaPlayerController: VideoControlsView.PlaybackController) :
    ConstraintLayout(context) {

    private val playTimeView: TextView by bindViewInView(R.id.play_time_text)
    private val seekBar: SeekBar by bindViewInView(R.id.player_progress)
    private val playButton: ImageView by bindViewInView(R.id.player_play_btn)
    private val durationView: TextView by bindViewInView(R.id.total_time)
    private val fullscreenButton: ImageView by bindViewInView(R.id.player_fullscreen_btn)
    private val nextButton: ImageView by bindViewInView(R.id.player_next_btn)
    private val previousButton: ImageView by bindViewInView(R.id.player_previous_btn)
    private val manualNextGroup: View by bindViewInView(R.id.manual_next_group)
    private val autoNextVideoTitleView: TextView by bindViewInView(R.id.auto_next_video_title)
    private val autoNextVideoPublisher: TextView by bindViewInView(R.id.auto_next_video_publisher)
    private val autoNextVideoDuration: TextView by bindViewInView(R.id.auto_next_video_duration)
    private val autoNextVideoImageView: FLMediaView by bindViewInView(R.id.auto_next_video_image)
    private val autoNextCountDownView: TextView by bindViewInView(R.id.auto_next_countdown)
    private val autoNextCancelButton: View by bindViewInView(R.id.cancel_auto_next)
    private val autoNextGroup: View by bindViewInView(R.id.auto_next_group)
    private val autoNextButton: View by bindViewInView(R.id.auto_next_button)
    /**
     * Polling loop started by startProgressUpdates; null while no polling runs.
     */
    private var progressSubscription: Disposable? = null
    /**
     * Last orientation seen by onConfigurationChanged; it starts at 0, so the first real
     * orientation value differs and refreshes the icon.
     */
    private var orientation: Int = 0
    /**
     * Running auto-next countdown, or null. hideControls treats a non-null value as a countdown
     * that the user walked away from.
     */
    private var countDownSubscription: Disposable? = null
    /**
     * When true, bindAutoNext does not start a countdown. The cancel button and hideControls set
     * it; next, previous and a finished countdown clear it.
     */
    private var autoNextCancelled: Boolean = false

    /**
     * Posted by show() with a 3000 ms delay; show() removes it first, so each call restarts the
     * timer.
     */
    private val autoHideRunnable = Runnable { hideControls() }

    private val seekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        // Seek bar progress when the drag began, compared when the drag ends.
        private var lastProgress = 0

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            val controller = mediaPlayerController
            // updateProgress sets the progress in code, which also fires this callback; returning
            // here keeps those updates from seeking.
            if (!fromUser) {
                return
            }
            val duration = controller.getDuration()
            // Maps progress to milliseconds, e.g. progress 250 of max 1000 on a 90,000 ms video
            // gives 22,500. Multiplying as Long before dividing avoids Int overflow on long
            // videos.
            val newPosition = (duration.toLong() * progress / this@VideoControlsView.seekBar.max).toInt()
            controller.seekTo(newPosition)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            lastProgress = this@VideoControlsView.seekBar.progress
            // Polling pauses during the drag so updateProgress cannot move the thumb under the
            // finger.
            stopProgressUpdates()
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            val controller = mediaPlayerController
            // A drag that ends behind its starting point calls cancelSeek on the controller.
            if (this@VideoControlsView.seekBar.progress < lastProgress) {
                controller.cancelSeek()
            }
            lastProgress = this@VideoControlsView.seekBar.progress
            // Refreshes once right away, then resumes polling.
            updateProgress()
            updatePlayButton()
            startProgressUpdates()
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.video_controls, this)
        setBackgroundResource(R.color.video_player_overlay)
        visibility = View.GONE
    }

    /**
     * Polling stops before pause and starts before start; the icon is read back from the
     * controller afterwards.
     */
    private fun togglePlayback() {
        val controller = mediaPlayerController
        if (controller.isPlaying()) {
            stopProgressUpdates()
            controller.pause()
        } else {
            startProgressUpdates()
            controller.start()
        }
        updatePlayButton()
    }

    private fun onPlayClicked(view: View) {
        // show() then restarts polling and the auto-hide timer; updateProgress does nothing while
        // paused.
        togglePlayback()
        show()
    }

    private fun onFullscreenClicked(view: View) {
        val controller = mediaPlayerController
        if (controller.isFullscreen()) {
            controller.exitFullscreen()
        } else {
            controller.enterFullscreen()
        }
        updateFullscreenIcon()
    }

    private fun onAutoNextCancelClicked(view: View) {
        // The flag keeps a later show() from restarting the countdown for the same ended video.
        autoNextCancelled = true
        countDownSubscription?.dispose()
        countDownSubscription = null
        setAutoNextVisible(false)
    }

    private fun onAutoNextClicked(view: View) {
        // The countdown is disposed first so its completion cannot call next() a second time.
        countDownSubscription?.dispose()
        countDownSubscription = null
        val controller = mediaPlayerController
        if (controller.hasNext()) {
            controller.next()
            autoNextCancelled = false
        }
        hideControls()
    }

    private fun updateProgress() {
        val controller = mediaPlayerController
        if (controller.isPlaying()) {
            val currentPosition = controller.getCurrentPosition()
            val duration = controller.getDuration()
            // Only move the progress once the buffer has caught up with the playback position
            if (duration > 0 && controller.getBufferPercentage() < currentPosition.toLong() * 100 / duration) {
                return
            }
            if (duration > 0) {
                // E.g. 45,000 of 90,000 ms with max 1000 gives 500.
                val progress = (seekBar.max.toLong() * currentPosition / duration).toInt()
                seekBar.progress = progress
            }
            // Scales the 0–100 buffer percentage to the bar's range: 60 gives 600.
            seekBar.secondaryProgress = controller.getBufferPercentage() * seekBar.max / 100
            playTimeView.text = formatTime(currentPosition)
        }
    }

    private fun startProgressUpdates() {
        progressSubscription?.dispose()
        // Flowable.interval ticks on RxJava's computation scheduler; dropping on backpressure
        // discards ticks when the main thread falls behind, so they do not queue.
        val observable = Flowable.interval(100, TimeUnit.MILLISECONDS)
            .onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
        progressSubscription = observable.subscribe { updateProgress() }
    }

    private fun stopProgressUpdates() {
        progressSubscription?.let { it.dispose() }
        progressSubscription = null
    }

    /**
     * Truncates to whole seconds. 3,725,400 ms gives 3725 s, which is 1:02:05; 65,000 ms gives
     * 01:05. Digits follow the default locale.
     */
    private fun formatTime(timeMs: Int): String {
        val headFormat = "%d:%02d:%02d"
        val tailFormat = "%02d:%02d"
        var time = timeMs.toLong()
        time /= 1000
        val seconds = time % 60
        val minutes = time / 60 % 60
        val hours = time / 3600
        return if (hours > 0) {
            Formatter(java.lang.StringBuilder(), Locale.getDefault())
                    .format(headFormat, hours, minutes, seconds).toString()
        } else {
            Formatter(java.lang.StringBuilder(), Locale.getDefault()).format(tailFormat, minutes, seconds).toString()
        }
    }

    private fun setAutoNextVisible(visible: Boolean) {
        // The auto-next panel and the manual next group are never visible together.
        autoNextGroup.visibility = if (visible) View.VISIBLE else View.GONE
        manualNextGroup.visibility = if (visible) View.GONE else View.VISIBLE
    }

    /**
     * The preview binds whenever a next item exists. The countdown starts only when the position
     * equals the duration exactly, no cancel is pending, and a next item exists.
     */
    private fun bindAutoNext() {
        val controller = mediaPlayerController
        val hasNext = controller.hasNext()
        if (hasNext) {
            controller.getAutoNextItem()?.let {
                autoNextVideoTitleView.bindText(it.getStrippedTitle())
                autoNextVideoPublisher.bindText(it.getAuthorSectionLink()?.title)
                autoNextVideoDuration.bindText(DurationFormat.format(it.getDuration()).toString())
                ImageLoader.with(context).load(it.getAvailableImage()).into(autoNextVideoImageView)
            }
        }
        // Playback reached the end: count down before moving on to the next item
        if (!autoNextCancelled && hasNext && controller.getCurrentPosition() == controller.getDuration()) {
            // Countdown length in seconds, read from the remote config.
            val countDownTime = ConfigProvider.getConfig().playerAutoPlayCountDownSeconds
            autoNextCountDownView.text = StringFormat.format(
                    ActivityUtils.findActivity(this).getString(R.string.auto_next_countdown_text), countDownTime)
            // Emits 0 through countDownTime, the first with no delay, then one per second. With 5
            // it emits 0..5 over 5 seconds, so the label shows 5 down to 0, then completes.
            val countDownSeconds = Observable.intervalRange(0, countDownTime + 1, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
            // Disposes any earlier countdown so repeated show() calls never run two at once.
            countDownSubscription?.dispose()
            countDownSubscription = ActivityUtils
                    .bindView(countDownSeconds, this)
                    .doOnNext { countDown ->
                        autoNextCountDownView.text = StringFormat.format(
                                ActivityUtils.findActivity(this).getString(R.string.auto_next_countdown_text),
                                countDownTime - countDown)
                    }
                    .doOnComplete { onAutoNextCountdownFinished() }
                    .subscribeWith(EmptyObserver())
            setAutoNextVisible(true)
        } else {
            setAutoNextVisible(false)
        }
    }

    private fun onAutoNextCountdownFinished() {
        autoNextCancelled = false
        mediaPlayerController.next()
        // Clearing the reference before hideControls() keeps hideControls from treating this
        // countdown as cancelled and setting autoNextCancelled back to true.
        countDownSubscription = null
        hideControls()
    }

    private fun updateFullscreenIcon() {
        val drawableRes = if (mediaPlayerController.isFullscreen()) R.drawable.ic_exit_fullscreen else R.drawable.ic_enter_fullscreen
        fullscreenButton.setImageResource(drawableRes)
    }

    /**
     * With a playlist, both buttons are shown and dimmed to 0.4 without a listener when there is
     * no neighbour. Without one, alpha 0 hides them but they still take space.
     */
    private fun updateNavigationButtons() {
        val controller = mediaPlayerController
        if (controller.hasPlaylist()) {
            previousButton.visibility = View.VISIBLE
            nextButton.visibility = View.VISIBLE
            if (controller.hasPrevious()) {
                previousButton.alpha = 1f
                previousButton.setOnClickListener { view -> onPreviousClicked(view) }
            } else {
                previousButton.alpha = 0.4f
                previousButton.setOnClickListener(null)
                // setOnClickListener(null) does not reset clickable, and an earlier non-null
                // listener made the view clickable, so it is cleared here explicitly.
                previousButton.isClickable = false
            }
            if (controller.hasNext()) {
                nextButton.alpha = 1f
                nextButton.setOnClickListener { view -> onNextClicked(view) }
            } else {
                nextButton.alpha = 0.4f
                nextButton.setOnClickListener(null)
                nextButton.isClickable = false
            }
        } else {
            previousButton.alpha = 0f
            previousButton.setOnClickListener(null)
            previousButton.isClickable = false
            nextButton.alpha = 0f
            nextButton.setOnClickListener(null)
            nextButton.isClickable = false
        }
    }

    private fun onPreviousClicked(view: View) {
        // Clears the flag so the new item can count down again at its end.
        autoNextCancelled = false
        mediaPlayerController.previous()
        hideControls()
    }

    private fun onNextClicked(view: View) {
        autoNextCancelled = false
        mediaPlayerController.next()
        hideControls()
    }

    fun hideControls() {
        // Disposing a running countdown counts as a cancel, so showing again at the end will not
        // restart it.
        countDownSubscription?.let {
            it.dispose()
            autoNextCancelled = true
            countDownSubscription = null
        }
        if (isShowing()) {
            try {
                stopProgressUpdates()
                // The fade ends at INVISIBLE rather than GONE. An IllegalArgumentException from
                // the animation is logged and ignored.
                animate().alpha(0f).setInterpolator(DecelerateInterpolator()).setDuration(300)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                visibility = View.INVISIBLE
                            }
                        })
            } catch (e: IllegalArgumentException) {
                Log.w("video", "already removed")
            }
        }
    }

    fun setUpListeners() {
        playButton.setOnClickListener { onPlayClicked(it) }
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener)
        // 1000 is the range the seek listener and updateProgress scale against.
        seekBar.setMax(1000)
        fullscreenButton.setOnClickListener { onFullscreenClicked(it) }
        autoNextCancelButton.setOnClickListener { onAutoNextCancelClicked(it) }
        autoNextButton.setOnClickListener { onAutoNextClicked(it) }
    }

    /**
     * VISIBLE is set only when show()'s 300 ms fade ends, so this reports false until then.
     */
    fun isShowing(): Boolean {
        return visibility == View.VISIBLE
    }

    fun show() {
        durationView.text = formatTime(mediaPlayerController.getDuration())
        updatePlayButton()
        updateNavigationButtons()
        bindAutoNext()
        startProgressUpdates()
        animate().alpha(1f).setInterpolator(DecelerateInterpolator()).setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    visibility = View.VISIBLE
                }
            })
        removeCallbacks(autoHideRunnable)
        // Auto-hide is scheduled only when more than 3000 ms remain. At 58,000 of 60,000 ms, 2,000
        // remain, so the controls stay up with the auto-next panel.
        if (mediaPlayerController.getDuration() - mediaPlayerController.getCurrentPosition() > 3000) {
            postDelayed(autoHideRunnable, 3000)
        }
    }

    fun updatePlayButton() {
        val controller = mediaPlayerController
        val res = if (controller.isPlaying()) {
            R.drawable.ic_pause
        } else if (controller.getCurrentPosition() == controller.getDuration()) {
            R.drawable.ic_replay
        } else {
            R.drawable.ic_play
        }
        playButton.setImageResource(res)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Only orientation changes refresh the icon; other configuration changes are ignored.
        if (orientation != newConfig.orientation) {
            updateFullscreenIcon()
            orientation = newConfig.orientation
        }
    }

    override fun onDetachedFromWindow() {
        // Ends the polling loop so it no longer runs once the view leaves the window.
        stopProgressUpdates()
        super.onDetachedFromWindow()
    }

    companion object

    /**
     * Supplied by the host and called on the main thread. This view treats positions and durations
     * as milliseconds and the buffer as a percentage from 0 to 100.
     */
    interface PlaybackController {
        fun start()

        fun pause()

        fun getDuration(): Int

        fun getCurrentPosition(): Int

        fun seekTo(pos: Int)

        fun cancelSeek()

        fun isPlaying(): Boolean

        fun getBufferPercentage(): Int

        fun hasPlaylist(): Boolean

        fun hasNext(): Boolean

        fun next()

        fun hasPrevious(): Boolean

        fun previous()

        fun enterFullscreen()

        fun exitFullscreen()

        fun isFullscreen(): Boolean

        fun getAutoNextItem(): FeedItem?
    }
}
