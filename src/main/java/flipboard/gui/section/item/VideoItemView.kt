/*
 * Shows one video item with its title, publisher, action bar and either a playing video or a
 * preview image and play button. bind fills the views and subscribes to the video state to toggle
 * the progress bar and show the overlay controls at playback end. The controls drive playback
 * through an inline controller that reads the player, steps through the section's video items and
 * sets the activity's orientation for fullscreen. onMeasure fits the media to the item's aspect
 * ratio below the action bar and hides title and byline that don't fit. onLayout then centres the
 * media block above the action bar, so bind must run before the first measure.
 */
package flipboard.gui.section.item

import android.content.Context
import android.content.pm.ActivityInfo
import com.google.android.exoplayer2.Player
import app.misc.ActivityUtils
import flipboard.gui.VideoControlsView
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import misc.DeviceUtils
import app.misc.ErrorReporter
import resources.ColorIds
import resources.DimenIds
import resources.LayoutIds
import app.resources.ResourceIds
import util.ViewUtils
import items.ViewItem
import flipboard.gui.BaseItemView
import flipboard.gui.FLFlippableVideoView
import flipboard.gui.FLMediaView
import flipboard.gui.bindDimenFromView
import flipboard.gui.bindViewInView
import flipboard.gui.section.AttributionPublisher
import flipboard.gui.section.CarouselPage
import flipboard.gui.section.ItemActionBar
import flipboard.gui.section.SectionViewUsageTracker
import flipboard.model.FeedItem
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.util.ImageLoader
import observers.MessageObserver
import kotlin.math.max

/**
 * Item view that shows a video
 */
class VideoItemView(context: Context) : BaseItemView(context), CarouselPage,
    SectionItem,
    ViewItem {
    private val videoView by bindViewInView<FLFlippableVideoView>(
        ResourceIds.videoItemVideo
    )
    private val titleTextView by bindViewInView<TextView>(
        ResourceIds.videoItemTitle
    )
    private val publisherAttributionView by bindViewInView<AttributionPublisher>(
        ResourceIds.videoItemPublisher
    )
    private val previewImageView by bindViewInView<FLMediaView>(
        ResourceIds.videoItemPreview
    )
    private val progressBar by bindViewInView<ProgressBar>(ResourceIds.videoItemProgress)
    private val playButton by bindViewInView<ImageView>(ResourceIds.videoItemPlay)
    private val itemActionBar by bindViewInView<ItemActionBar>(
        ResourceIds.videoItemActionBar
    )
    /**
     * Used as padding on all four sides when item spacing is on.
     */
    private val itemSpace by bindDimenFromView(DimenIds.itemSpace)
    private val controls = VideoControlsView(context, object : VideoControlsView.PlaybackController {
        // Read on each call; it can be null, and every method below falls back to a default when
        // it is.
        private val player get() = videoView.player
        // Steps among the section's video items by id. With videos [A, B, C] and B current, step 1
        // gives C and step -1 gives A; from C, step 1 gives index 3 and so null.
        private fun sibling(step: Int) = section.items.filter { it.isVideo }.let { videos -> videos.getOrNull(videos.indexOfFirst { it.id == item.id } + step) }
        // Rebinds this same view to the sibling with no previous section, then starts it; does
        // nothing when there is no sibling.
        private fun playSibling(step: Int) = sibling(step)?.let { bind(null, section, it); videoView.play() }
        override fun start() = videoView.play()
        override fun pause() = videoView.pause()
        // Uses the player's millisecond duration when positive, otherwise the item's duration
        // times 1000; 12.5 gives 12500.
        override fun getDuration() = player?.duration?.takeIf { it > 0 }?.toInt() ?: (item.duration * 1000).toInt()
        override fun getCurrentPosition() = player?.currentPosition?.toInt() ?: 0
        override fun seekTo(pos: Int) { player?.seekTo(pos.toLong()) }
        override fun cancelSeek() {}
        // Reports playWhenReady, so it is true while buffering with play requested.
        override fun isPlaying() = player?.playWhenReady == true
        override fun getBufferPercentage() = player?.bufferedPercentage ?: 0
        override fun hasPlaylist() = true
        override fun hasNext() = sibling(1) != null
        override fun next() { playSibling(1) }
        override fun hasPrevious() = sibling(-1) != null
        override fun previous() { playSibling(-1) }
        // Fullscreen here is only a request for sensor landscape on the host activity, and exiting
        // clears it to unspecified.
        override fun enterFullscreen() { ActivityUtils.findActivity(this@VideoItemView).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE }
        override fun exitFullscreen() { ActivityUtils.findActivity(this@VideoItemView).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED }
        // Any sensor-landscape request on the activity, wherever it was set, counts as fullscreen.
        override fun isFullscreen() = ActivityUtils.findActivity(this@VideoItemView).requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        override fun getAutoNextItem() = sibling(1)
    })
    override lateinit var item: FeedItem
        private set
    private lateinit var section: Section
    /**
     * Set by consumeOffset and added to the top in both measure and layout, pushing the content
     * down.
     */
    private var offset: Int = 0
    var sectionViewUsageTracker: SectionViewUsageTracker? = null
    private fun onPlayClicked(videoItemView: VideoItemView, view: View) {
        videoItemView.performClick()
    }

    private fun progressBarOf(videoItemView: VideoItemView): ProgressBar {
        return videoItemView.progressBar
    }

    override val view: VideoItemView
        get() = this

    override fun consumeOffset(offset: Int): Boolean {
        this.offset = offset
        return true
    }

    /**
     * Turns autoplay on unless the item's parent group is a storyboard or autoplay is not allowed;
     * false never turns it off here.
     */
    override fun applyActive(active: Boolean): Boolean {
        if (item.parentGroup?.isStoryBoard != true && allowAutoPlay) {
            videoView?.setAutoPlay(true)
        }
        return active
    }

    /**
     * Each read ANDs the stored flag with the device check, so it can read false after being set
     * to true.
     */
    var allowAutoPlay: Boolean = true
        get() = field && DeviceUtils.canAutoPlay()

    override fun bind(previousSection: Section?, section: Section, item: FeedItem) {
        this.item = item
        this.section = section
        if (FlipboardManager.instance.useItemSpacing()) {
            setPadding(itemSpace, itemSpace, itemSpace, itemSpace)
        }
        setBackgroundColor(-0x1000000)
        ViewUtils.setText(titleTextView, item.title)
        publisherAttributionView.setData(section, item)
        itemActionBar.bind(section, item, this)
        itemActionBar.setInverted(true)
        val itemImage = item.availableImage
        // The placeholder color is set first, so the preview has a background even when the item
        // has no image.
        previewImageView.setBackgroundColor(ViewUtils.getColor(context, ColorIds.mediaPlaceholder))
        itemImage?.let {
            ImageLoader.with(context).placeholder(ColorIds.mediaPlaceholder).load(it).into(previewImageView)
        }
        // Autoplay shows the video and progress bar and hides the preview and play button; without
        // it the reverse holds.
        videoView.visibility = if (allowAutoPlay) View.VISIBLE else View.GONE
        progressBar.visibility = if (allowAutoPlay) View.VISIBLE else View.GONE
        previewImageView.visibility = if (allowAutoPlay) View.GONE else View.VISIBLE
        playButton.visibility = if (allowAutoPlay) View.GONE else View.VISIBLE
        if (allowAutoPlay) {
            // The clip URL is preferred, with the H.264 URL as fallback; no URL is set without
            // autoplay.
            videoView.setVideoUrl(item.videoClipURL ?: item.h264URL)
        }
        videoView.preloadEnabled = false
        videoView.videoStateObservable.subscribe(object :
            MessageObserver<FLFlippableVideoView.VideoStateMessage> {
            override fun onMessage(videoStateMessage: FLFlippableVideoView.VideoStateMessage) {
                when (videoStateMessage.state) {
                    // Settled states hide the progress bar, and if the player has reached its end
                    // the controls are shown.
                    FLFlippableVideoView.VideoState.Playing,
                    FLFlippableVideoView.VideoState.Paused,
                    FLFlippableVideoView.VideoState.Stopped,
                    FLFlippableVideoView.VideoState.Buffered -> {
                        progressBarOf(this@VideoItemView).visibility = View.GONE
                        if (videoView.player?.playbackState == Player.STATE_ENDED) showControls()
                    }
                    FLFlippableVideoView.VideoState.Preparing,
                    FLFlippableVideoView.VideoState.Buffering -> {
                        progressBarOf(this@VideoItemView).visibility = View.VISIBLE
                    }
                    FLFlippableVideoView.VideoState.Error -> {
                        ErrorReporter.report(IllegalStateException("Error playing video"))
                    }
                    else -> {
                        // noop
                    }
                }
            }
        })
    }

    override fun isVideo() = true

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // width and height are the right and bottom content edges in local coordinates, with
        // paddingLeft as the left edge.
        val width = right - left - paddingRight
        val height = bottom - top - paddingBottom
        var childTop = offset + paddingTop
        // layout the action bar at the bottom
        val actionBottom =
            height - BaseItemView.layoutFromBottom(itemActionBar, height, paddingLeft, width, Gravity.CENTER)
        // don't position media at the top of the section, but rather 1/2 way between top and the bottom of the action bar
        val mediaHeight = max(
            BaseItemView.measuredHeight(videoView),
            BaseItemView.measuredHeight(previewImageView)
        )
        // Uses the title's maximum height, not its measured one, in the block being centred.
        val dimensionOfMedia = BaseItemView.measuredHeight(publisherAttributionView) +
            titleTextView.getMaxHeight() + mediaHeight
        // Centres the block between the top and the action bar: with a top of 0, action bar at
        // 1000 and a 600 block, the media starts at 200.
        childTop += (actionBottom - childTop) / 2 - dimensionOfMedia / 2
        BaseItemView.layoutAtTop(
            previewImageView, childTop,
            paddingLeft, width, Gravity.CENTER
        )
        BaseItemView.layoutAtTop(
            videoView, childTop,
            paddingLeft, width, Gravity.CENTER
        )
        // The progress bar, play button and controls all fill the same media rectangle over the
        // video and preview.
        BaseItemView.layoutInRect(
            progressBar, paddingLeft, childTop, width, childTop + mediaHeight
        )
        BaseItemView.layoutInRect(
            playButton, paddingLeft, childTop, width, childTop + mediaHeight
        )
        BaseItemView.layoutInRect(controls, paddingLeft, childTop, width, childTop + mediaHeight)
        childTop += mediaHeight
        val childHeight = BaseItemView.layoutAtTop(titleTextView, childTop, paddingLeft, width, Gravity.START)
        childTop += childHeight
        BaseItemView.layoutAtTop(publisherAttributionView, childTop, paddingLeft, width, Gravity.START)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val availableWidth = width - paddingLeft - paddingRight
        val availableHeight = height - paddingTop - paddingBottom
        measureChildView(progressBar, widthMeasureSpec, heightMeasureSpec)
        measureChildView(playButton, widthMeasureSpec, heightMeasureSpec)
        measureChildView(itemActionBar, widthMeasureSpec, heightMeasureSpec)
        // Space above the media is the offset plus the action bar's height.
        var childTop = offset + BaseItemView.measuredHeight(itemActionBar)
        // layout the video/preview in the remaining space
        val itemWidth: Int = item.width
        val itemHeight: Int = item.height
        // Falls back to 16:9 when either dimension is zero.
        val aspectRatio =
            if (itemWidth != 0 && itemHeight != 0) itemWidth.toDouble() / itemHeight.toDouble() else 16.0 / 9
        var neededWidth = availableWidth
        var neededHeight = (neededWidth / aspectRatio).toInt()
        val actualHeight = availableHeight - childTop
        // With 1080 available width at 16:9 the height is 607; if only 500 remains, it clamps to
        // 500 and the width becomes 888.
        if (neededHeight > actualHeight) {
            neededHeight = actualHeight
            neededWidth = (neededHeight * aspectRatio).toInt()
        }
        measureChildView(
            videoView,
            MeasureSpec.makeMeasureSpec(neededWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(neededHeight, MeasureSpec.EXACTLY)
        )
        measureChildView(
            previewImageView,
            MeasureSpec.makeMeasureSpec(neededWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(neededHeight, MeasureSpec.EXACTLY)
        )
        measureChildView(controls, MeasureSpec.makeMeasureSpec(neededWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(neededHeight, MeasureSpec.EXACTLY))
        childTop += neededHeight
        // Both are made visible again on each pass, so a GONE from an earlier, smaller pass does
        // not stick.
        titleTextView.setVisibility(View.VISIBLE)
        publisherAttributionView.setVisibility(View.VISIBLE)
        // The title is tried first; if it overflows, both go, otherwise the byline is added and
        // hidden alone if it overflows.
        if (childTop < availableHeight) {
            // hide the title and byline if they don't fit
            measureChildView(titleTextView, widthMeasureSpec, heightMeasureSpec)
            childTop += BaseItemView.measuredHeight(titleTextView)
            if (childTop > availableHeight) {
                titleTextView.setVisibility(View.GONE)
                publisherAttributionView.setVisibility(View.GONE)
            } else {
                measureChildView(publisherAttributionView, widthMeasureSpec, heightMeasureSpec)
                childTop += BaseItemView.measuredHeight(publisherAttributionView)
                if (childTop > availableHeight) {
                    publisherAttributionView.setVisibility(View.GONE)
                }
            }
        } else {
            titleTextView.setVisibility(View.GONE)
            publisherAttributionView.setVisibility(View.GONE)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    // A layout that the controls' content asks for while they are hidden is dropped, and their
    // ConstraintLayout only places children that asked for one: ask again as they show.
    private fun showControls() {
        controls.getChildAt(0).requestLayout()
        controls.show()
    }

    /**
     * Always passes the page state to the video; only with autoplay does it also play or pause.
     */
    override fun setCarouselPageActive(active: Boolean) {
        videoView.setPageActive(active)
        if (allowAutoPlay) {
            videoView.setAutoPlay(active)
            if (active) {
                videoView.play()
            } else {
                videoView.pause()
            }
        }
    }

    init {
        // The layout is inflated into this view, and the controls are added after it as the last
        // child, so they draw above the media.
        inflate(context, LayoutIds.videoItem, this)
        // The play button forwards to this view's own click handling.
        playButton.setOnClickListener { view -> onPlayClicked(this@VideoItemView, view) }
        addView(controls)
        controls.setUpListeners()
        // A tap on the video brings up the controls.
        videoView.setOnClickListener { showControls() }
    }
}
