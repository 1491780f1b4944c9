/*
 * Turns the configured TV content groups into a flat list of rows and serves them to a
 * RecyclerView, with one view holder class per row kind. updateContent rebuilds the whole list.
 * Each group becomes either a header plus a video carousel drawn from a matching feed section, or
 * a header plus grid rows built from config sections that share its subhead. Each row carries its
 * ViewType, whose ordinal is the number RecyclerView passes back to onCreateViewHolder to pick the
 * holder class.
 */
package flipboard.tv

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.ResourceIds2
import com.flipboard.data.models.ValidImage
import com.flipboard.data.models.ValidSectionLink
import flipboard.model.ConfigSection
import flipboard.model.FlipboardTvContentGroup
import flipboard.model.toVideoItem
import flipboard.service.ConfigProvider
import flipboard.service.Section

internal class ContentAdapter(private val context: Context, private val eventHandler: TvHomeView.EventHandler) :
    RecyclerView.Adapter<RowViewHolder>() {

    companion object {
        enum class ViewType {
            GROUP_HEADER,
            ITEM_CAROUSEL_LARGE,
            ITEM_CAROUSEL_SMALL,
            SECTION_GRID_ROW,
            PUBLISHER_GRID_ROW,
            SECTION_ROW
        }
    }

    /**
     * Rebuilt from scratch by updateContent; adapter positions index straight into it.
     */
    private val items = mutableListOf<ContentRow>()

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType.ordinal
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        // The ordinal makes a round trip through RecyclerView: getItemViewType returns it and
        // entries[viewType] turns it back into the same enum value.
        val type = ViewType.entries[viewType]
        return when (type) {
            ViewType.GROUP_HEADER -> GroupHeaderViewHolder(parent, eventHandler)
            // Both carousel sizes share one holder class, which receives the type to tell them
            // apart.
            ViewType.ITEM_CAROUSEL_LARGE, ViewType.ITEM_CAROUSEL_SMALL -> ItemCarouselViewHolder(parent, eventHandler, type)
            ViewType.SECTION_GRID_ROW -> SectionGridViewHolder(parent, eventHandler)
            ViewType.PUBLISHER_GRID_ROW -> PublisherGridViewHolder(parent, eventHandler)
            ViewType.SECTION_ROW -> SectionRowViewHolder(parent, eventHandler)
            else -> throw IllegalArgumentException("View type ($viewType) is not recognized!")
        }
    }

    fun updateContent(contents: List<FlipboardTvContentGroup>, feedSections: List<Section>, configSections: List<ConfigSection>?) {
        items.clear()
        // Source URLs of videos already placed in earlier carousels, so the same video is not
        // shown twice further down the page.
        val references = linkedSetOf<String>()
        for ((index, content) in contents.withIndex()) {
            if (content.remoteId != null) {
                // Groups with a remote id become carousels. A group whose section is not among
                // feedSections is skipped entirely, header included.
                val section = feedSections.firstOrNull { it.matchesRemoteId(content.remoteId) } ?: continue
                val sectionItems = section.items.asSequence()
                    .filter {
                        // Keeps only videos not already shown and not from youtube.com, then
                        // applies the configured cap after filtering, so a cap of 10 yields up to
                        // 10 new videos.
                        it.isVideo && it.sourceURL !in references
                            && it.sourceDomain != "youtube.com"
                    }
                    .map { it.toVideoItem(false) }
                    .take(ConfigProvider.getConfig().flipboardTVMaxItemsToShow)
                    .toList()
                if (sectionItems.isEmpty()) {
                    continue
                }
                // Recorded only once the group is kept, so skipped groups reserve no URLs.
                references += sectionItems.map { it.sourceUrl }

                val title = section.title ?: context.getString(ResourceIds2.magazines)
                val sectionLink = ValidSectionLink(remoteId = section.remoteId, title = title)
                items += GroupHeaderRow(title, sectionLink)

                val sectionRemoteId = section.remoteId
                // index counts positions in contents, not rows added, so the large carousel
                // appears only when the very first group produces one; if that group is skipped,
                // every carousel is small.
                val viewType = if (index == 0) ViewType.ITEM_CAROUSEL_LARGE else ViewType.ITEM_CAROUSEL_SMALL
                items += ItemCarouselRow(sectionItems, sectionRemoteId, viewType)
                continue
            }
            // Reached only for groups without a remote id. Nothing is added when configSections is
            // null or when no config section matches the subhead.
            if (content.subhead != null && configSections != null) {
                val subheadSections = configSections.filter { it.isInSubheadGroup(content.subhead) }
                if (subheadSections.isEmpty()) {
                    continue
                }
                // Subheads other than the two handled here add no rows, not even a header.
                when (content.subhead) {
                    "" -> {
                        items += GroupHeaderRow(context.getString(ResourceIds2.sections))
                        // Rows of three: seven sections give rows of 3, 3 and 1.
                        subheadSections.chunked(3) { segment ->
                            items += SectionGridRow(segment.map { section ->
                                ValidSectionLink(
                                    remoteId = section.remoteid.toString(),
                                    title = section.title,
                                    image = section.brick?.imageURL?.let { ValidImage.create(url = it) }
                                )
                            })
                        }
                    }

                    "Publishers" -> {
                        items += GroupHeaderRow(context.getString(ResourceIds2.publishers))
                        // Rows of four are counted before sections without a usable id are
                        // dropped, so a row can hold fewer than four links.
                        subheadSections.chunked(4) { segment ->
                            items += PublisherGridRow(segment.mapNotNull { section ->
                                val remoteId = section.remoteid as? String
                                if (remoteId.isNullOrBlank()) {
                                    // Sections without a usable remote id get no link.
                                    return@mapNotNull null
                                }
                                ValidSectionLink(
                                    remoteId = remoteId,
                                    title = section.title ?: context.getString(ResourceIds2.magazines),
                                    image = ValidImage.create(url = section.imageURL)
                                )
                            })
                        }
                    }
                }
            }
        }
        // The whole list was replaced, so every row is rebound.
        notifyDataSetChanged()
    }
}
