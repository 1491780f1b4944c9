package com.flipboard.bagboard

import androidx.compose.foundation.lazy.LazyListScope

/**
 * Builds three fixed sections in the order Topics, Magazines, Profiles. A source whose type is
 * none of these appears in no section.
 */
internal class TopicSectionsBuilder(
    private val sources: List<FeedSource>,
    private val onToggle: (FeedSource, Boolean) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        buildSourceSections(lazyListScope)
    }

    internal fun buildSourceSections(lazyListScope: LazyListScope) {
        // filter keeps the incoming order within each type, and every section gets its own
        // empty-content builder.
        sourceFlowGrid(
            lazyListScope = lazyListScope,
            label = "Topics",
            sources = sources.filter { it.type == FeedSourceType.Topic },
            actionShown = false,
            familyItems = null,
            emptyContentBuilder = CustomFeedPresenterComposables.topicsEmptyContent,
            onToggle = onToggle
        )
        sourceFlowGrid(
            lazyListScope = lazyListScope,
            label = "Magazines",
            sources = sources.filter { it.type == FeedSourceType.Magazine },
            actionShown = false,
            familyItems = null,
            emptyContentBuilder = CustomFeedPresenterComposables.magazinesEmptyContent,
            onToggle = onToggle
        )
        sourceFlowGrid(
            lazyListScope = lazyListScope,
            label = "Profiles",
            sources = sources.filter { it.type == FeedSourceType.Profile },
            actionShown = false,
            familyItems = null,
            emptyContentBuilder = CustomFeedPresenterComposables.profilesEmptyContent,
            onToggle = onToggle
        )
    }
}
