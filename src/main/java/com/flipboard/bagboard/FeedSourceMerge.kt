/*
 * Marks which feed sources are selected by matching remoteId against the chosen list.
 */
package com.flipboard.bagboard

fun applySourceSelection(sources:List<FeedSource>, selectedFeedSources: List<FeedSource>): List<FeedSource> {
    return sources.markSelectedSources(selectedFeedSources)
}

private fun List<FeedSource>.markSelectedSources(selectedFeedSources: List<FeedSource>) = map {
    val isSelected = selectedFeedSources.firstOrNull { source ->
        it.remoteId == source.remoteId
    } != null
    // Each source is changed in place, so the returned list holds the same objects.
    it.apply{this.selected = isSelected }
}
