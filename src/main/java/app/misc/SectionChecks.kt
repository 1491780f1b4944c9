/*
 * Decides whether a section belongs to the TV home by matching its remote id against the ids in
 * both TV home lists of the config, which is read fresh on each call.
 */
package app.misc

import flipboard.service.ConfigProvider
import flipboard.service.Section

object SectionChecks {
    /** A TV section is one the config lists among the TV home's groups. */
    fun isTvSection(section: Section) = ConfigProvider.getConfig().let { it.flipboardTvHomeContents + it.flipboardTvHomeContentsNoSub }
        .any { section.matchesRemoteId(it.remoteId) }
}
