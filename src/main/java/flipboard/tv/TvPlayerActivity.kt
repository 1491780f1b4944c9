/*
 * A full-screen video player. start serializes the whole queue of feed items to JSON with Gson and
 * passes it along with the start index. onCreate reads them back, builds one ExoPlayer on the
 * layout's surface and hands it to the control view, which calls back through the
 * MediaPlayerController methods. Only one media item is loaded at a time: playAt replaces it with
 * the queue entry at the new index. The player is released in onDestroy.
 */
package flipboard.tv

import android.content.Intent
import android.os.Bundle
import android.view.SurfaceView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.gson.Gson
import flipboard.activities.FlipboardActivity
import flipboard.app.R
import flipboard.gui.TvPlayerControlView
import flipboard.model.FeedItem
import flipboard.toolbox.usage.UsageEvent

/** Plays a queue of videos on ExoPlayer under the TV player controls, starting at the chosen one. */
class TvPlayerActivity : FlipboardActivity(), TvPlayerControlView.MediaPlayerController {
    override val trackingName get() = "flipboard_tv_player"
    private lateinit var player: ExoPlayer
    private lateinit var controls: TvPlayerControlView
    private lateinit var queue: List<FeedItem>
    /**
     * Position in queue of the loaded video; after onCreate, only playAt changes it.
     */
    private var index = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tv_player)
        // Depends on the extras written by start: without the items extra, fromJson returns null
        // and toList throws.
        queue = Gson().fromJson(intent.getStringExtra(EXTRA_ITEMS), Array<FeedItem>::class.java).toList()
        index = intent.getIntExtra(EXTRA_INDEX, 0)
        player = ExoPlayer.Builder(this).build()
        player.setVideoSurfaceView(findViewById<SurfaceView>(R.id.tv_player_surface))
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                // Playback does not advance by itself here; when a video ends, only the controls
                // are shown.
                if (state == Player.STATE_ENDED) controls.show()
            }
        })
        // The listener above reads controls only once playback has started, and that happens in
        // playAt, after this line.
        controls = findViewById(R.id.tv_player_controls)
        controls.mediaPlayerController = this
        controls.player = player
        playAt(index)
    }

    override fun onDestroy() {
        player.release()
        super.onDestroy()
    }

    private fun playAt(position: Int) {
        index = position
        // Prefers the H.264 URL, then the clip URL; with neither, an empty URI is loaded.
        player.setMediaItem(MediaItem.fromUri(queue[index].let { it.h264URL ?: it.videoClipURL ?: "" }))
        player.prepare()
        player.play()
        controls.show()
    }

    override fun play() = player.play()
    override fun pause() = player.pause()
    /**
     * Reports playWhenReady, so a video that is buffering with play requested counts as playing.
     */
    override fun isPlaying() = player.playWhenReady
    override fun getDuration() = player.duration
    override fun getCurrentPosition() = player.currentPosition
    override fun hasQueue() = queue.size > 1
    override fun hasNext() = index < queue.size - 1
    override fun hasPrevious() = index > 0
    override fun getCurrentItem() = queue.getOrNull(index)
    /**
     * playNext and playPrevious don't check hasNext or hasPrevious, so callers must check first:
     * at the last of 3 items (index 2), playNext would ask for queue[3] and throw.
     */
    override fun playNext(method: UsageEvent.PlaybackStartMethodData) = playAt(index + 1)
    override fun playPrevious(method: UsageEvent.PlaybackStartMethodData) = playAt(index - 1)

    companion object {
        private const val EXTRA_ITEMS = "items"
        private const val EXTRA_INDEX = "index"

        fun start(activity: FlipboardActivity, items: List<FeedItem>, index: Int) {
            activity.startActivity(Intent(activity, TvPlayerActivity::class.java)
                .putExtra(EXTRA_ITEMS, Gson().toJson(items)).putExtra(EXTRA_INDEX, index))
        }
    }
}
