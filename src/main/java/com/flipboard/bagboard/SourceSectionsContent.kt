package com.flipboard.bagboard

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

internal class SourceSectionsContent(
  private val sources: List<FeedSource>,
  private val onSelect: (FeedSource, Boolean) -> Unit,
  private val topicsChecked: MutableState<Boolean>,
  private val magazinesChecked: MutableState<Boolean>,
  private val profilesExpanded: MutableState<Boolean>,
) : (LazyListScope) -> Unit {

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
      headerText = "Topics",
      feedSources = sources.filter { it.type == FeedSourceType.Topic },
      isExpanded = topicsChecked.value,
      onExpandToggle = ToggleTopicsAction(topicsChecked),
      itemContent = CustomFeedPresenterComposables.topicsIcon,
      onClicked = onSelect,
    )

    sourceFlowGrid(
      headerText = "Magazines",
      feedSources = sources.filter { it.type == FeedSourceType.Magazine },
      isExpanded = magazinesChecked.value,
      onExpandToggle = ToggleMagazinesAction(magazinesChecked),
      itemContent = CustomFeedPresenterComposables.magazinesIcon,
      onClicked = onSelect,
    )

    sourceFlowGrid(
      headerText = "Profiles",
      feedSources = sources.filter { it.type == FeedSourceType.Profile },
      isExpanded = profilesExpanded.value,
      onExpandToggle = ToggleProfilesAction(profilesExpanded),
      itemContent = CustomFeedPresenterComposables.profilesIcon,
      onClicked = onSelect,
    )
  }
}
