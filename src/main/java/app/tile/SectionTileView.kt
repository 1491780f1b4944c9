/*
 * Renders one section as a square tile with a title, an optional badge and type icon, and then a
 * sign-in prompt, a cover image or a text subtitle. Assigning section binds it at once. Attaching
 * to a window subscribes to the section's event bus: a load start shows the spinner, and a finish
 * or failure rebinds. setLoading(true) hides the type icon that bindSection may show, so callers
 * bind first and apply loading after. Hovering a tile with no subtitle lazily inflates an overlay
 * that lists up to three item titles, tinted from the cover image's dominant color.
 */
package app.tile

import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.extensions.getColorFromAttr
import app.extensions.getDrawableCompat
import app.rx.observeOnMain
import extensions.bindTo
import app.misc.hasTileBadge
import app.misc.withPrivateMarker
import app.resources.AttrIds
import app.resources.IdRes
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.StringIds
import app.rx.EmptyObserver
import app.rx.EmptySingleObserver
import app.rx.ItemFilter
import flipboard.gui.FLMediaView
import flipboard.gui.FLStaticTextView
import flipboard.gui.bindViewInView
import flipboard.gui.section.FeedItemUtils
import flipboard.model.FeedItem
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.util.ImageLoader

class SectionTileView(context: Context) : ConstraintLayout(context) {
    // The layout is inflated before the views are bound.
    init {
        LayoutInflater.from(context).inflate(LayoutIds.section_tile_view, this)
    }

    private val titleTextView: TextView by bindViewInView(ResourceIds.section_tile_title)
    val imageView: FLMediaView by bindViewInView(ResourceIds.section_tile_image)
    private val subtitleTextView: TextView by bindViewInView(ResourceIds.section_tile_subtitle)
    private val gradientOverlayView: View by bindViewInView(ResourceIds.section_tile_gradient_overlay)
    private val iconView: ImageView by bindViewInView(ResourceIds.section_tile_icon)
    private val spinnerView: ProgressBar by bindViewInView(ResourceIds.section_tile_spinner)
    private val typeIconView: ImageView by bindViewInView(ResourceIds.section_tile_type_icon)
    private val hoverViewsStub : ViewStub by bindViewInView(ResourceIds.section_tile_hover_stub)
    /**
     * Null until the first qualifying hover inflates the stub. After that the same instance is
     * reused, because a ViewStub can only be inflated once.
     */
    private var hoverViews: HoverViews? = null

    /**
     * Read by bindSection on every bind, so it should be set before section is assigned or the
     * tile is attached.
     */
    @DrawableRes
    var placeholderResId: Int = 0

    var section: Section? = null
        set(value) {
            field = value
            value?.let {
                bindSection(it)
                setLoading(it.isLoading)
            }
        }

    /**
     * Only the loading case touches the type icon. Clearing loading hides the spinner but leaves
     * the icon hidden until the next bindSection restores it.
     */
    private fun setLoading(loading: Boolean) {
        spinnerView.visibility = if (loading) View.VISIBLE else View.GONE
        if (loading) {
            typeIconView.visibility = View.GONE
        }
    }

    /**
     * Resets each view in both branches, so a reused tile carries nothing over from an earlier
     * section.
     */
    private fun bindSection(section: Section) {
        imageView.clear()
        val sectionIdentifier = section.service
        val title = section.title?.let {
            // Private sections get a marker added to the title. A null title leaves the text view
            // empty.
            if (section.isPrivate) it.withPrivateMarker() else it
        }
        titleTextView.text = title

        if (hasTileBadge(section)) {
            iconView.visibility = View.VISIBLE
            iconView.setImageDrawable(context.getDrawableCompat(IdRes.section_tile_badge))
        } else {
            iconView.visibility = View.GONE
            iconView.setImageDrawable(null)
        }

        // Video wins over private, so a private video section shows the untinted video icon. The
        // tint is cleared here so a tint from an earlier private bind does not carry over.
        val displayTypeIconId = if (section.meta.videoIcon) {
            typeIconView.imageTintList = null
            IdRes.ic_type_video
        } else if (section.isPrivate) {
            typeIconView.imageTintList = ColorStateList.valueOf(typeIconView.context.getColorFromAttr(AttrIds.typeIconTint))
            IdRes.ic_type_private
        } else {
            null
        }
        // When no icon applies, the old drawable stays set and is only hidden by the visibility
        // line below.
        if (displayTypeIconId != null) {
            typeIconView.setImageResource(displayTypeIconId)
        }
        typeIconView.visibility = if (displayTypeIconId != null) View.VISIBLE else View.GONE
        val flipboardManager = FlipboardManager.Companion
        // A service that needs sign-in, and that the user has not signed in to, gets a colored
        // tile with a prompt and no image.
        if (flipboardManager.instance.requiresSignIn(sectionIdentifier) && !flipboardManager.instance.user.isLoggedInTo(sectionIdentifier)) {
            gradientOverlayView.visibility = View.VISIBLE
            val config = flipboardManager.instance.configService(section.service)
            // The config holds the color without a leading '#', which is added here. With no
            // config color, the themed tile background is used.
            val customColor = config.tocServiceTileColor?.let { Color.parseColor("#$it") }

            setBackgroundColor(customColor ?: context.getColorFromAttr(AttrIds.tileBackground))
            subtitleTextView.text = config.tocSignInText() ?: context.getString(StringIds.section_tile_sign_in)
            subtitleTextView.visibility = View.VISIBLE
        } else {
            gradientOverlayView.visibility = View.INVISIBLE
            // Clears any color left by an earlier sign-in bind.
            background = null
            subtitleTextView.text = null
            subtitleTextView.visibility = View.GONE

            val placeholder = context.getDrawableCompat(placeholderResId)
            val item = section.coverItem

            imageView.setDrawable(placeholder)
            // For briefing users this URL takes priority over the cover item's image. With neither
            // a URL nor a cover item, only the placeholder is shown.
            val imageUrl = section.meta.briefingSectionImageUrl
            if (flipboardManager.instance.user.isBriefingUser && imageUrl != null) {
                val imageTarget = ImageLoader.with(context).loadUrl(imageUrl).placeholder(placeholder).into(imageView)
                imageTarget.bindTo(this)
                        .F { gradientOverlayView.visibility = VISIBLE }
                        .d(EmptyObserver())

            } else if (item != null) {
                val image = item.availableImage

                if (image != null) {
                    val imageTarget = ImageLoader.with(context).loadImage(image).placeholder(placeholder).into(imageView)
                    imageTarget.bindTo(this)
                            .F { gradientOverlayView.visibility = VISIBLE }
                            .d(EmptyObserver())
                } else {
                    // A cover item without an image puts its title in the subtitle. This also
                    // blocks the hover overlay, since onHoverChanged skips tiles with a visible
                    // subtitle.
                    subtitleTextView.text = FeedItemUtils.displayTitle(item)
                    subtitleTextView.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The event subscription is made only here, not in the section setter.
        section?.let {
            // Events that arrive after the tile was given another section are not this tile's.
            val emptyDisposable = it.eventBus.events().observeOnMain().M { _ -> it === section }.F { event ->
                when(event) {
                    is Section.LoadEvent.Started -> setLoading(true)
                    is Section.LoadEvent.Finished, is Section.LoadEvent.Failed -> {
                        // A finish and a failure are handled the same way: the spinner goes and
                        // the tile is rebound with whatever the section now holds.
                        setLoading(false)
                        bindSection(it)
                    }
                    else -> { /* ignore */ }
                }
            }

            emptyDisposable.bindTo(this).d(EmptyObserver())
            // Binding again on attach refreshes content that may have changed while the tile was
            // detached.
            bindSection(it)
            setLoading(it.isLoading)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Hides the overlay at once with alpha 0, so no overlay state survives a detach and
        // reattach.
        hoverViews?.hide()
    }

    override fun onHoverChanged(hovered: Boolean) {
        super.onHoverChanged(hovered)
        if (hovered) {
            // Tiles showing a subtitle, either the sign-in prompt or a text-only cover, never get
            // the overlay.
            section?.let { currentSection ->
                if (subtitleTextView.visibility != View.VISIBLE) {
                    var hoverViews = hoverViews
                    if (hoverViews == null) {
                        hoverViews = HoverViews(hoverViewsStub.inflate())
                        this.hoverViews = hoverViews
                    }
                    val viewModelHover = hoverViews
                    // The chain maps items to titles with TitleExtractor, drops blank ones with
                    // NonBlankFilter, and is given the number of hover text views, which is three.
                    // The last lambda receives the resulting title list as it.
                    currentSection.observeItems().P(ItemFilter())
                            .f0(TitleExtractor)
                            .M(NonBlankFilter)
                            .z0(viewModelHover.textViews.size)
                            .M0()
                            .g {
                                // The subtitle is checked again when the titles arrive, because a
                                // rebind may have happened while they were being collected.
                                if (subtitleTextView.visibility == View.VISIBLE) {
                                    // The subtitle is now visible.
                                    viewModelHover.hide()
                                } else if (isHovered && currentSection == section) {
                                    // Reached only if the pointer is still over the tile and the
                                    // tile still holds the section the titles came from.
                                    val item = currentSection.coverItem
                                    val dominantColorArgb = item?.availableImage?.dominantColors?.firstOrNull()
                                    val backgroundColor = if (dominantColorArgb != null) {
                                        // Each channel is capped at 128. For example, 0xFFE0A040
                                        // gives r 224→128, g 160→128 and b 64, which yields
                                        // argb(150, 128, 128, 64); 0x96 is 150.
                                        val r = (dominantColorArgb shr 16 and 0xFF).coerceAtMost(128)
                                        val g = (dominantColorArgb shr 8 and 0xFF).coerceAtMost(128)
                                        val b = (dominantColorArgb and 0xFF).coerceAtMost(128)
                                        Color.argb(0x96, r, g, b)
                                    } else {
                                        // Used when there is no cover item, no image or no
                                        // dominant color.
                                        context.getColorFromAttr(AttrIds.hoverOverlayColor)
                                    }
                                    viewModelHover.show(it, backgroundColor)
                                }
                            }
                            .b(EmptySingleObserver())
                }
            }
        } else {
            // fadeOut only animates alpha, so the overlay stays VISIBLE at alpha 0 until hide or
            // the next show.
            hoverViews?.fadeOut()
        }
    }

    override fun onHoverEvent(event: MotionEvent): Boolean {
        // Setting isHovered is what triggers onHoverChanged. Enter and exit events are consumed,
        // and other hover actions go to the default handling.
        return when (event.action) {
            MotionEvent.ACTION_HOVER_ENTER -> {
                isHovered = true
                true
            } MotionEvent.ACTION_HOVER_EXIT -> {
                isHovered = false
                true
            }
            else -> super.onHoverEvent(event)
        }
    }

    /**
     * The height spec is replaced with an exact size equal to the width spec's size, so a 300px
     * width spec produces a 300px height.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY)
        )
    }

    /**
     * Turns an item into its overlay title. orEmpty maps a null title to "", so that
     * NonBlankFilter can drop it.
     */
    private object TitleExtractor : Function<FeedItem, String> {
        override fun apply(item: FeedItem): String {
            return if (!item.isGroup) {
                FeedItemUtils.displayTitle(item)
            } else {
                // A group falls back to itself when it has no first child.
                FeedItemUtils.displayTitle(item.items?.getOrNull(0) ?: item)
            }.orEmpty()
        }
    }

    private object NonBlankFilter : Predicate<String> {
        /**
         * Rejects empty titles and titles that are only whitespace.
         */
        override fun test(it: String): Boolean = !it.isBlank()
    }

    /**
     * Wraps the inflated hover layout and its three title views.
     */
    private class HoverViews(private val hoverView: View) {
        val textViews: Array<FLStaticTextView> = arrayOf(
                hoverView.findViewById(ResourceIds.section_tile_hover_title_1),
                hoverView.findViewById(ResourceIds.section_tile_hover_title_2),
                hoverView.findViewById(ResourceIds.section_tile_hover_title_3)
        )

        fun hide() {
            hoverView.visibility = View.GONE
            hoverView.alpha = 0f
        }

        fun fadeOut() {
            // Fades to transparent over 200 ms and uses a hardware layer while animating.
            // Visibility is left unchanged.
            hoverView.animate().alpha(0f).setDuration(200).withLayer().start()
        }

        /**
         * Fills the text views in order. With two titles, the first two views show them and the
         * third is GONE. Titles beyond three are ignored, and an empty list shows only the colored
         * overlay.
         */
        fun show(titleArray: List<String>, color: Int) {
            val displaySize = titleArray.size

            for (i in textViews.indices) {
                val view = textViews[i]

                if (i < displaySize) {
                    view.visibility = View.VISIBLE
                    view.text = titleArray[i]
                } else {
                    view.visibility = View.GONE
                }
            }

            hoverView.visibility = View.VISIBLE
            hoverView.setBackgroundColor(color)
            // Starts from the alpha that hide or fadeOut left, normally 0, and fades to opaque
            // over 200 ms.
            hoverView.animate().alpha(1f).setDuration(200).withLayer().start()
        }
    }
}
