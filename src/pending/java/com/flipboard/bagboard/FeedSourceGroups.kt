package com.flipboard.bagboard

import model.ServiceId

/**
 * Each group defaults to an empty list. serviceId stays private and is never exposed.
 */
class FeedSourceGroups(
    private val serviceId: ServiceId,
    val topicSources: List<FeedSource> = emptyList(),
    val magazineSources: List<FeedSource> = emptyList(),
    val profileSources: List<FeedSource> = emptyList()
)
