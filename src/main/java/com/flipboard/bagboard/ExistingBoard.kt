/*
 * Snapshot of a board before editing, diffed by updateExistingBoard against new sources.
 */
package com.flipboard.bagboard

import com.flipboard.networking.flap.data.SectionResult
import flipboard.service.Section

class ExistingBoard(
    val boardResult: SectionResult,
    val section: Section,
    val feedSources: List<FeedSource>
)
