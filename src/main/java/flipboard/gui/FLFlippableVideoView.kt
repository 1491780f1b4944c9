/*
 * A FrameLayout holding a TextureView that an ExoPlayer draws into. The player is created lazily
 * by prepare, on play or on a new url while preload is on, and is dropped on a url change or on
 * detach. Playback starts only when autoPlay and pageActive are both set, or when play is called.
 * Player callbacks are mapped to VideoState values, and the prepared flag tells first loading from
 * later buffering. Every state goes out on a PublishSubject.
 */
package flipboard.gui

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.widget.FrameLayout
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * A video on a TextureView (so it moves with the page it is on) played by ExoPlayer. The player is
 * made when the video is prepared (on play, or on setVideoUrl with preload on) and released when the
 * view is detached. Each playback state change is sent on [videoStateObservable].
 */
class FLFlippableVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    enum class VideoState { Idle, Preparing, Buffering, Buffered, Playing, Paused, Stopped, Error }

    class VideoStateMessage(val state: VideoState)

    private val textureView = TextureView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    /**
     * A PublishSubject does not replay, so subscribers only get states emitted after they
     * subscribe.
     */
    private val stateSubject = PublishSubject.create<VideoStateMessage>()
    val videoStateObservable: Observable<VideoStateMessage> = stateSubject
    var player: ExoPlayer? = null
        private set
    private var videoUrl: String? = null
    private var autoPlay = false
    private var pageActive = false
    private var prepared = false
    var preloadEnabled = false

    private val listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) = post(stateOf(playbackState))

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // Play and pause are reported only once the player is ready, so loading does not
            // produce Paused messages.
            if (player?.playbackState == Player.STATE_READY) post(if (isPlaying) VideoState.Playing else VideoState.Paused)
        }

        override fun onPlayerError(error: PlaybackException) = post(VideoState.Error)
    }

    private fun stateOf(playbackState: Int) = when (playbackState) {
        // Buffering before the first READY reports Preparing, and buffering after it reports
        // Buffering.
        Player.STATE_BUFFERING -> if (prepared) VideoState.Buffering else VideoState.Preparing
        Player.STATE_READY -> { prepared = true; if (player?.isPlaying == true) VideoState.Playing else VideoState.Buffered }
        Player.STATE_ENDED -> VideoState.Stopped
        else -> VideoState.Idle
    }

    private fun post(state: VideoState) = stateSubject.onNext(VideoStateMessage(state))

    /** A new url drops the player of the old one; with preload on, the new one is prepared at once. */
    fun setVideoUrl(url: String?) {
        // Setting the same url, including null twice, keeps the current player.
        if (url == videoUrl) return
        release()
        videoUrl = url
        if (preloadEnabled) prepare()
    }

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
        // With autoPlay on, playback starts only while the page is active.
        if (autoPlay && pageActive) play()
    }

    /** Only the page on screen plays: leaving it pauses. */
    fun setPageActive(active: Boolean) {
        pageActive = active
        // Activating a page does not start playback itself; the caller must call play or
        // setAutoPlay.
        if (!active) pause()
    }

    fun play() {
        prepare()?.playWhenReady = true
    }

    fun pause() {
        player?.playWhenReady = false
    }

    private fun prepare(): ExoPlayer? {
        // With no url there is no player, so play does nothing.
        val url = videoUrl ?: return null
        // An existing player is reused, so repeated play calls do not rebuild it.
        return player ?: ExoPlayer.Builder(context).build().also {
            player = it
            it.addListener(listener)
            it.setVideoTextureView(textureView)
            it.setMediaItem(MediaItem.fromUri(url))
            // The initial play state comes from autoPlay and page state. play() then sets it to
            // true anyway.
            it.playWhenReady = autoPlay && pageActive
            it.prepare()
        }
    }

    private fun release() {
        player?.run {
            removeListener(listener)
            release()
            // Stopped is emitted only when a player existed.
            post(VideoState.Stopped)
        }
        player = null
        // Resetting the flag makes the next player's first buffering report Preparing again.
        prepared = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }
}
