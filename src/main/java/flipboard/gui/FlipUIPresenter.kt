/*
 * Builds a vertical RecyclerView that lists magazines the user can pick, and calls flipInTo with
 * the one chosen. The constructor fills items in a fixed order: a header, a create-magazine row,
 * then either the user's own magazines or, when there are none, a suggested header and three
 * suggested-magazine tiles. An asynchronous community request may later append a community header
 * and community rows at the end. The adapter maps each item's viewType to a holder class and casts
 * items[position] to the matching item class, so each item class and its viewType constant must
 * stay paired.
 */
package flipboard.gui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxjava3.schedulers.Schedulers
import app.R
import extensions.activityFromView
import extensions.bindTo
import flipboard.activities.FlipboardActivity
import flipboard.createMagazine.CreateCustomMagazineActivity
import flipboard.gui.board.BoardLauncher
import flipboard.model.Magazine
import flipboard.service.FlipboardManager
import flipboard.service.FlipboardNavigator
import flipboard.service.MagazineVisibility
import flipboard.util.ImageLoader
import observers.ErrorHandler
import cl.getColor as colorOf
import cl.getColor
import app.rx.observeOnMain

class FlipUIPresenter(
    private val activity: FlipboardActivity,
    sectionId: String,
    private val flipInTo: (Magazine) -> Unit
) {

    /**
     * Declared before recyclerView because the apply block below reads this property; properties
     * initialize in declaration order, so swapping them would hand the RecyclerView a null
     * adapter.
     */
    private val adapter = FlipUIAdapter()
    val recyclerView = RecyclerView(activity).apply {
        layoutManager = LinearLayoutManager(activityFromView, RecyclerView.VERTICAL, false)
        adapter = this@FlipUIPresenter.adapter
    }

    /**
     * Mutable because both init and the community subscription append to it; index 0 is always the
     * header and index 1 the create row.
     */
    private var items: MutableList<FlipUIItemView> = mutableListOf(
        FlipUIItemView.FlipUIHeader(activity.getString(R.string.choose_magazine)),
        FlipUIItemView.FlipUIGalleNex(sectionId)
    )

    init {
        // Drops the magazine whose remoteid equals sectionId, so the section the user came from is
        // not offered as a target.
        val localMagazines = FlipboardManager.instance.user.getAllMagazines().filter { it.remoteid != sectionId }
        // Suggested tiles appear only when the filtered list is empty, e.g. a user whose single
        // magazine is the current section gets the three suggestions.
        if (localMagazines.isNotEmpty()) {
            items.addAll(localMagazines.map { FlipUIItemView.FlipUIItem(it) })
        } else {
            items.add(FlipUIItemView.FlipUIHeader(activity.getString(R.string.suggested_magazines)))
            items.add(FlipUIItemView.FlipUICreateSuggestedMagazine(R.string.entertainment, R.color.brand_red, MagazineVisibility.publicMagazine, sectionId))
            items.add(FlipUIItemView.FlipUICreateSuggestedMagazine(R.string.technology_magazine, R.color.category_technology, MagazineVisibility.publicMagazine, sectionId))
            items.add(FlipUIItemView.FlipUICreateSuggestedMagazine(R.string.science_magazine, R.color.category_science, MagazineVisibility.publicMagazine, sectionId))
        }

        // Rows were added to items after the adapter was attached, so it must be told to reload
        // them.
        adapter.notifyDataSetChanged()

        // The request is subscribed on the io scheduler and its results are observed on the main
        // thread, so items is changed and the adapter notified on the same thread that reads
        // items; errors go to ErrorHandler.
        FlipboardManager.instance
            .api
            .getCommunityMembers(FlipboardManager.instance.user.userId)
            .subscribeOn(Schedulers.io())
            .bindTo(recyclerView)
            .observeOnMain()
            .doOnNext { communityList ->
                val communityListWithoutCurrent = communityList.communities?.filter { flipUIMagazine ->
                    flipUIMagazine.remoteid != sectionId
                }

                // A null communities list, or one whose only entry is the current section, adds
                // nothing, so no empty community header is shown.
                if (!communityListWithoutCurrent.isNullOrEmpty()) {
                    // Appended after every local or suggested row already in items, so community
                    // rows end up at the bottom of the list.
                    items.add(FlipUIItemView.FlipUIHeader(activity.getString(R.string.common_title_community).uppercase()))
                    items.addAll(communityListWithoutCurrent.map { community -> FlipUIItemView.FlipUIItem(community) })
                    adapter.notifyDataSetChanged()
                }
            }.subscribe(ErrorHandler())
    }

    private inner class FlipUIAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                HEADER_VIEW_TYPE -> HeaderViewHolder(parent)
                CREATE_MAGAZINE_VIEW_TYPE -> MagazineCreateViewHolder(parent)
                SUGGESTED_MAGAZINE_VIEW_TYPE -> SuggestedMagazineViewHolder(parent)
                else -> MagazineViewHolder(parent, flipInTo)
            }
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Each cast relies on getItemViewType having picked the holder from the same item; a
            // holder paired with the wrong item class would throw ClassCastException here.
            when (holder) {
                is HeaderViewHolder -> holder.bind(items[position] as FlipUIItemView.FlipUIHeader)
                is MagazineCreateViewHolder -> holder.bind(items[position] as FlipUIItemView.FlipUIGalleNex)
                is SuggestedMagazineViewHolder -> holder.bind(items[position] as FlipUIItemView.FlipUICreateSuggestedMagazine)
                is MagazineViewHolder -> holder.bind(items[position] as FlipUIItemView.FlipUIItem)
            }
        }

        /**
         * The viewType is fixed by each item subclass's constructor argument, so adding an item
         * type means adding a constant, a holder and a branch in both onCreateViewHolder and
         * onBindViewHolder.
         */
        override fun getItemViewType(position: Int): Int = items[position].viewType
    }

    /**
     * Shows one magazine or community and calls the presenter's flipInTo when the row is tapped.
     */
    private class MagazineViewHolder(
        parent: ViewGroup,
        private val flipInTo: (Magazine) -> Unit
    ) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.magazine_item, parent, false)) {

        private val titleTextView by bindViewInHolder<TextView>(R.id.title)
        private val descriptionTextView by bindViewInHolder<TextView>(R.id.description)
        private val backgroundImageView by bindViewInHolder<ImageView>(R.id.background_image)

        fun bind(flipUIItem: FlipUIItemView.FlipUIItem) {
            val activity = itemView.activityFromView
            val flipUIMagazine = flipUIItem.magazine
            titleTextView.text = flipUIMagazine.title
            // The description line shows the visibility value's toString rather than any text from
            // the magazine.
            descriptionTextView.text = flipUIMagazine.magazineVisibility.toString()
            // The flat color stays behind the image view while the image loads, or if it never
            // does.
            backgroundImageView.setBackgroundColor(colorOf(activity, R.color.black_extra_extra_light));
            ImageLoader.with(activity).load(flipUIMagazine.image).into(backgroundImageView)

            // The listener is replaced on every bind and captures this bind's magazine, so a
            // recycled holder acts on the item it currently shows.
            itemView.setOnClickListener {
                // not logged in and it's a community item -> if user isn't logged in then take them to log in -> if email isn't confirmed confirm it
                if (flipUIMagazine.feedType == "community") {
                    val sectionService = FlipboardManager.instance.user
                    val flipboardAccount = sectionService.getAccount("flipboard")
                    val currentUserService = flipboardAccount?.userService

                    // Login is checked before email confirmation; the confirm-email screen opens
                    // only when the flipboard account has a userService with an unconfirmed email,
                    // and a null userService falls through to flipInTo.
                    if (sectionService.requiresLogin) {
                        FlipboardNavigator.openFlipSignIn(activity, "flip")
                    } else if (currentUserService != null && !currentUserService.confirmedEmail) {
                        FlipboardNavigator.openConfirmEmail(activity, flipUIMagazine.remoteid, flipUIMagazine.title, currentUserService.email, "flip", "flip_ui")
                    } else {
                        flipInTo(flipUIMagazine)
                    }
                } else {
                    flipInTo(flipUIMagazine)
                }
            }
        }
    }

    private class HeaderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.flip_ui_header_item, parent, false)
    ) {
        private val headerTextView by bindViewInHolder<TextView>(R.id.header_text)

        fun bind(header: FlipUIItemView.FlipUIHeader) {
            headerTextView.text = header.title
        }
    }

    /**
     * The icon, texts and click listener do not depend on the item, so they are set once per
     * holder in init; only sectionId changes on bind.
     */
    private class MagazineCreateViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.magazine_item, parent, false)) {
        private val titleTextView by bindViewInHolder<TextView>(R.id.title)
        private val descriptionTextView by bindViewInHolder<TextView>(R.id.description)
        private val imageView by bindViewInHolder<ImageView>(R.id.background_image)
        private var sectionId: String? = null

        private fun onGalleNexClicked(activity: FlipboardActivity) {
            // sectionId is read when the row is clicked, so the launch uses the value from the
            // most recent bind, or null if none has happened.
            BoardLauncher.launch(activity,
                    CreateCustomMagazineActivity.CreateType.Magazine,
                    false,
                    "flip_ui",
                    2732,
                    currentSectionId = sectionId)
        }

        init {
            val activity = itemView.activityFromView
            imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_create_stack))
            imageView.setColorFilter(getColor(activity, R.color.white_overlay))
            imageView.setBackgroundResource(R.drawable.solid_black_circle)
            titleTextView.text = activity.getString(R.string.create_a_magazine)
            descriptionTextView.text = activity.getString(R.string.create_a_magazine_description)

            itemView.setOnClickListener { _ -> onGalleNexClicked(activity) }
        }

        fun bind(magazineCreateItem: FlipUIItemView.FlipUIGalleNex) {
            sectionId = magazineCreateItem.currentSectionId
        }
    }

    /**
     * Renders one suggested-magazine tile; clicking opens magazine creation prefilled with the
     * tile's title, visibility and current section.
     */
    private class SuggestedMagazineViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.magazine_item, parent, false)
    ) {
        private val titleTextView by bindViewInHolder<TextView>(R.id.title)
        private val descriptionTextView by bindViewInHolder<TextView>(R.id.description)
        private val imageView by bindViewInHolder<ImageView>(R.id.background_image)
        private var titleText: String? = null
        private var magazineVisibility: MagazineVisibility? = null
        private var currentSectionId: String? = null

        init {
            // Suggested tiles show only a title on a colored tile, so the description view is
            // hidden once for the holder's lifetime.
            descriptionTextView.visibility = View.GONE

            // The click reads the fields written by bind, so it always uses the last bound tile's
            // values, which are null before the first bind.
            itemView.setOnClickListener {
                val activity = itemView.activityFromView
                BoardLauncher.launch(activity,
                    CreateCustomMagazineActivity.CreateType.Magazine,
                    false,
                    "flip_ui",
                    2732,
                    currentSectionId = currentSectionId,
                    magazineTitle = titleText,
                    magazineVisibility = magazineVisibility)
            }
        }

        fun bind(suggestedMagazineCreateItem: FlipUIItemView.FlipUICreateSuggestedMagazine) {
            // The tile color is a resource id applied as the image view's background.
            imageView.setBackgroundResource(suggestedMagazineCreateItem.tileColorResId)
            // The resolved string is kept so the title sent on click is the same text shown on the
            // tile.
            titleText = itemView.context.getString(suggestedMagazineCreateItem.titleStringResId)
            titleTextView.text = titleText
            magazineVisibility = suggestedMagazineCreateItem.magazineVisibility
            currentSectionId = suggestedMagazineCreateItem.currentSectionId
        }
    }

    /**
     * Each subclass fixes its own viewType, which the adapter uses both to create holders and to
     * cast items when binding.
     */
    sealed class FlipUIItemView(val viewType: Int) {

        class FlipUIGalleNex(val currentSectionId: String) : FlipUIItemView(CREATE_MAGAZINE_VIEW_TYPE)

        class FlipUICreateSuggestedMagazine(
            val titleStringResId: Int,
            val tileColorResId: Int,
            val magazineVisibility: MagazineVisibility,
            val currentSectionId: String
        ) : FlipUIItemView(SUGGESTED_MAGAZINE_VIEW_TYPE)

        class FlipUIHeader(val title: String) : FlipUIItemView(HEADER_VIEW_TYPE)

        class FlipUIItem(val magazine: Magazine) : FlipUIItemView(MAGAZINE_VIEW_TYPE)
    }

    /**
     * The values must be distinct; any value without its own branch in onCreateViewHolder,
     * including MAGAZINE_VIEW_TYPE, falls to the else branch and gets a MagazineViewHolder.
     */
    companion object {
        private const val CREATE_MAGAZINE_VIEW_TYPE = 1
        private const val SUGGESTED_MAGAZINE_VIEW_TYPE = 2
        private const val HEADER_VIEW_TYPE = 0
        private const val MAGAZINE_VIEW_TYPE = 3
    }
}
