/*
 * Builds the lazy-list body of a source picker by splitting the sources by type into Topics,
 * Magazines and Profiles sections. Each section is drawn by sourceFlowGrid with its own expanded
 * state and toggle action, and picks from any section go to the same onSelect callback.
 */
package com.flipboard.bagboard

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

internal class SourceSectionsContent(
  private val sources: List<FeedSource>,
  private val onSelect: (FeedSource, Boolean) -> Unit,
  private val topicsExpanded: MutableState<Boolean>,
  private val magazinesExpanded: MutableState<Boolean>,
  private val profilesExpanded: MutableState<Boolean>,
) : (LazyListScope) -> Unit {

  override fun invoke(scope: LazyListScope) {
    scope.buildSections()
  }

  /**
   * A source whose type is none of these three appears in no section, while a type with no
   * matching sources still gets a sourceFlowGrid call with an empty list; the three sections
   * always come out in this order.
   */
  fun LazyListScope.buildSections() {
    // isExpanded is read now, but the toggle writes the same MutableState, so toggling recomposes
    // and rebuilds the sections with the new value.
    sourceFlowGrid(
      headerText = "Topics",
      feedSources = sources.filter { it.type == FeedSourceType.Topic },
      isExpanded = topicsExpanded.value,
      onExpandToggle = ToggleTopicsAction(topicsExpanded),
      itemContent = CustomFeedPresenterComposables.topicItemContent,
      onClicked = onSelect,
    )

    sourceFlowGrid(
      headerText = "Magazines",
      feedSources = sources.filter { it.type == FeedSourceType.Magazine },
      isExpanded = magazinesExpanded.value,
      onExpandToggle = ToggleMagazinesAction(magazinesExpanded),
      itemContent = CustomFeedPresenterComposables.magazineItemContent,
      onClicked = onSelect,
    )

    sourceFlowGrid(
      headerText = "Profiles",
      feedSources = sources.filter { it.type == FeedSourceType.Profile },
      isExpanded = profilesExpanded.value,
      onExpandToggle = ToggleProfilesAction(profilesExpanded),
      itemContent = CustomFeedPresenterComposables.profileItemContent,
      onClicked = onSelect,
    )
  }
}
