/*
 * Row models for the TV home list: each row carries its data and a ContentAdapter view type. The
 * sealed section-link row has exactly two kinds, a section grid and a publisher grid, and each one
 * fixes its own view type, so callers pass only the links.
 */
package flipboard.tv

import app.feed.item.VideoItem
import com.flipboard.data.models.ValidSectionLink
import flipboard.model.FeedItem

/** A carousel of a section's videos, large or small by [viewType]. */
internal class ItemCarouselRow(val items: List<VideoItem<FeedItem>>, val sectionRemoteId: String, viewType: ContentAdapter.Companion.ViewType) : ContentRow(viewType)

/** One row of section tiles; the holder for [viewType] lays them out. */
internal sealed class SectionLinksRow(val sectionLinks: List<ValidSectionLink>, viewType: ContentAdapter.Companion.ViewType) : ContentRow(viewType)

internal class SectionGridRow(sectionLinks: List<ValidSectionLink>) : SectionLinksRow(sectionLinks, ContentAdapter.Companion.ViewType.SECTION_GRID_ROW)

internal class PublisherGridRow(sectionLinks: List<ValidSectionLink>) : SectionLinksRow(sectionLinks, ContentAdapter.Companion.ViewType.PUBLISHER_GRID_ROW)
