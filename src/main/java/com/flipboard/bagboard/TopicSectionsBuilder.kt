/*
 * Builds a lazy list body that splits feed sources by type into Topics, Magazines and Profiles
 * sections, each passed to sourceFlowGrid with one shared toggle callback. sourceFlowGrid is
 * called for all three sections, in that order, each with isExpanded false and no expand toggle,
 * even when a filtered list is empty.
 */
package com.flipboard.bagboard

import androidx.compose.foundation.lazy.LazyListScope

internal class TopicSectionsBuilder(
    private val sources: List<FeedSource>,
    private val onToggle: (FeedSource, Boolean) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        buildSourceSections(lazyListScope)
    }

    /**
     * For example, [Topic A, Magazine B, Topic C] yields Topics [A, C], Magazines [B] and an empty
     * Profiles list. Sources of any other type appear in no section.
     */
    internal fun buildSourceSections(lazyListScope: LazyListScope) {
        // filter keeps the incoming order within each type, and every section gets its own
        // item content.
        lazyListScope.sourceFlowGrid(
            headerText = "Topics",
            feedSources = sources.filter { it.type == FeedSourceType.Topic },
            isExpanded = false,
            onExpandToggle = null,
            itemContent = CustomFeedPresenterComposables.fixedTopicItemContent,
            onClicked = onToggle
        )
        lazyListScope.sourceFlowGrid(
            headerText = "Magazines",
            feedSources = sources.filter { it.type == FeedSourceType.Magazine },
            isExpanded = false,
            onExpandToggle = null,
            itemContent = CustomFeedPresenterComposables.fixedMagazineItemContent,
            onClicked = onToggle
        )
        lazyListScope.sourceFlowGrid(
            headerText = "Profiles",
            feedSources = sources.filter { it.type == FeedSourceType.Profile },
            isExpanded = false,
            onExpandToggle = null,
            itemContent = CustomFeedPresenterComposables.fixedProfileItemContent,
            onClicked = onToggle
        )
    }
}
