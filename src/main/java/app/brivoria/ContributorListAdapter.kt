/*
 * Shows a growing list of contributors in a RecyclerView, each row with a name, a description, an
 * avatar and a follow control. Callers add pages through appendContributors, which concatenates
 * onto the existing list and redraws every row. Binding the last position fires the optional
 * bottom-reached callback, so the caller can load and append the next page. The tab string only
 * picks the avatar placeholder colour. The parent section supplies the feed id given to each row's
 * follow button.
 */
package app.brivoria

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.R
import util.ViewUtils
import flipboard.activities.FlipboardActivity
import flipboard.gui.FLMediaView
import flipboard.gui.FollowButton
import flipboard.gui.bindDimenFromHolder
import flipboard.gui.bindViewInHolder
import flipboard.gui.section.FeedItemUtils
import flipboard.gui.section.MagazineSectionLinks
import flipboard.model.Commentary
import flipboard.service.Section

class ContributorListAdapter(
    private val activity: FlipboardActivity,
    private val tabString: String,
    private val parentSection: Section
) : RecyclerView.Adapter<ContributorListAdapter.ContributorViewHolder>() {

    override fun getItemCount(): Int {
        return contributors.size
    }

    /**
     * Inflates one row per holder and keeps the parent section only to pass its remote id to the
     * follow button.
     */
    class ContributorViewHolder(parent: ViewGroup, private val parentSection: Section) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.feed_member_view, parent, false)
    ) {
        private val titleTextView by bindViewInHolder<TextView>(R.id.contributor_title)
        private val subtitleTextView by bindViewInHolder<TextView>(R.id.contributor_subtitle)
        private val avatarImageView by bindViewInHolder<FLMediaView>(R.id.contributor_avatar)
        private val followButton by bindViewInHolder<FollowButton>(R.id.contributor_follow)

        private val imageWidth by bindDimenFromHolder(R.dimen.contributor_image_width)
        private val imageHeight by bindDimenFromHolder(R.dimen.contributor_image_height)

        /**
         * placeholder is the colour value the adapter resolved through ViewUtils.getColor, not a
         * resource id.
         */
        fun bind(commentary: Commentary, placeholder: Int) {
            titleTextView.text = commentary.authorDisplayName
            subtitleTextView.text = commentary.authorDescription
            // A missing author image gives a null url; otherwise the url is picked to best fit the
            // contributor image dimensions.
            val imageUrl = commentary.authorImage?.getBestFitUrl(imageWidth, imageHeight)
            FeedItemUtils.loadImage(
                itemView.context,
                null,
                imageUrl,
                avatarImageView,
                imageWidth,
                imageHeight, placeholder
            )

            // Follow button and row click are set only when the author has a section link; each
            // bind builds a fresh Section from it. Without a link both are cleared, so a recycled
            // row keeps nothing of the previous contributor.
            commentary.findAuthorSectionLink()?.let { sectionLink ->
                followButton.from = "group_member_list"
                val section = Section(sectionLink)
                followButton.section = section
                followButton.feedId = parentSection.remoteId

                itemView.setOnClickListener {
                    MagazineSectionLinks.fromSection(section).navigate(itemView.context, "group_member_list")
                }
            } ?: run {
                followButton.section = null
                itemView.setOnClickListener(null)
            }
        }
    }

    /**
     * Null until setOnBottomReached is called; it fires on every bind of the last position, so
     * rebinding that row, as after notifyDataSetChanged, calls it again.
     */
    private var onBottomReached: (() -> Unit)? = null
    /**
     * Starts empty and is replaced by a new list on each append rather than changed in place.
     */
    private var contributors: List<Commentary> = emptyList()

    fun appendContributors(contributorList: List<Commentary>) {
        // Example: 20 existing plus 10 new gives 30 rows, and index 29 becomes the position that
        // triggers onBottomReached; duplicates are not filtered out.
        contributors = contributors + contributorList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ContributorViewHolder, position: Int) {
        // Only the exact string experts selects the expert placeholder colour; any other tab, such
        // as members, gets the member colour.
        val defaultResId = if (tabString == "experts") R.color.expert_avatar_placeholder else R.color.member_avatar_placeholder
        holder.bind(contributors[position], ViewUtils.getColor(activity, defaultResId))
        // With an empty list nothing is bound, so the callback cannot fire until something has
        // been appended.
        if (position == contributors.size - 1) {
            onBottomReached?.invoke()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContributorViewHolder {
        return ContributorViewHolder(
            parent,
            parentSection
        )
    }

    fun setOnBottomReached(onBottomReached: (() -> Unit)?) {
        this.onBottomReached = onBottomReached
    }
}
