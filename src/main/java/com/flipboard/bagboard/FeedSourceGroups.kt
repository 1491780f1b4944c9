/*
 * Holds feed sources split into topic, magazine and profile lists for one service type.
 */
package com.flipboard.bagboard

import app.feed.item.ServiceType

class FeedSourceGroups(
    private val serviceId: ServiceType,
    val topicSources: List<FeedSource> = emptyList(),
    val magazineSources: List<FeedSource> = emptyList(),
    val profileSources: List<FeedSource> = emptyList()
)
