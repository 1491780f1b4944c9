/*
 * A selectable feed source; applySourceSelection sets selected in place.
 */
package com.flipboard.bagboard

import com.flipboard.data.models.ValidImage

class FeedSource(
    val remoteId: String,
    val title: String,
    val image: ValidImage?,
    val type: FeedSourceType,
    var selected: Boolean = false
)
