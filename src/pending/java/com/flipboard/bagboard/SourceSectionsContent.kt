package com.flipboard.bagboard

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

internal class SourceSectionsContent(
  private val sources: List<FeedSource>,
  private val onSelect: (FeedSource, Boolean) -> Unit,
  private val topicsChecked: MutableState<Boolean>,
  private val magazinesChecked: MutableState<Boolean>,
  private val profilesExpanded: MutableState<Boolean>,
) : LazyListScope.() -> Unit {

  override fun invoke(p1: LazyListScope) {
    p1.buildSections()
  }

  /**
   * The order of calls fixes the section order: Topics, Magazines, Profiles. A source whose type
   * is none of these three appears in no section.
   */
  fun LazyListScope.buildSections() {
    // isChecked is read now, but the toggle writes the same MutableState, so toggling recomposes
    // and rebuilds the sections with the new value.
    sourceFlowGrid(
      title = "Topics",
      items = sources.filter { it.type == SourceType.Topic },
      isChecked = topicsChecked.value,
      toggleChecked = ToggleTopicsAction(topicsChecked),
      icon = CustomFeedPresenterComposables.topicsIcon,
      onSelect = onSelect,
    )

    sourceFlowGrid(
      title = "Magazines",
      items = sources.filter { it.type == SourceType.Magazine },
      isChecked = magazinesChecked.value,
      toggleChecked = ToggleMagazinesAction(magazinesChecked),
      icon = CustomFeedPresenterComposables.magazinesIcon,
      onSelect = onSelect,
    )

    sourceFlowGrid(
      title = "Profiles",
      items = sources.filter { it.type == SourceType.Profile },
      isChecked = profilesExpanded.value,
      toggleChecked = ToggleProfilesAction(profilesExpanded),
      icon = CustomFeedPresenterComposables.profilesIcon,
      onSelect = onSelect,
    )
  }
}
