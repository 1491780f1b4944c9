/*
 * Composes the page body shown inside AnimatedContent for whichever BagScreen is current. The
 * title, description and sources holders come from outside this class, so every page reads the
 * same values. Page-specific state, such as the landing edit state and the search flows, is
 * collected from the presenter's view model only inside that page's branch. Each page gets small
 * callback objects that forward user actions to the view model or to the presenter's activity.
 */
package com.flipboard.bagboard

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Content for AnimatedContent that renders one page per BagScreen from shared title,
 * description and sources holders.
 */
internal class ContentAnimationBuilder(
    private val presenter: CustomFeedPresenter,
    private val title: MutableState<String>,
    private val description: MutableState<String>,
    private val sources: State<List<FeedSource>>,
) : (AnimatedContentScope, BagScreen, Composer, Int) -> Unit {
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        screen: BagScreen,
        composer: Composer,
        changed: Int,
    ) {
        renderAnimatedContent(animatedContentScope, screen, composer, changed)
    }

    /**
     * The trace start and end are each guarded by isTraceInProgress, so a trace section is opened
     * and closed only while tracing is active.
     */
    internal fun renderAnimatedContent(
        animatedContentScope: AnimatedContentScope,
        screen: BagScreen,
        composer: Composer,
        changed: Int,
    ) {
        if (isTraceInProgress()) {
            traceEventStart(
                21316131,
                changed,
                -1,
                "com.flipboard.bagboard.CustomFeedPresenter.ContentView.<anonymous>.<anonymous> (CustomFeedPresenter.kt:89)"
            )
        }
        // Each page gets its own replaceable group so switching pages swaps the composed content
        when (screen) {
            BagScreen.Landing -> {
                composer.startReplaceableGroup(1762509690)
                // The landing page reads its form state from the view model's edit flow, while the
                // title and description come from the shared holders passed to this class.
                val state =
                    j0.l_2(composer).read { presenter.viewModel.getEditStateFlow().collectAsState() }
                // Keyed on feedFinished, so the effect is relaunched whenever that flag changes.
                // The coroutine then finishes the activity only if the flag is true when it runs.
                j0.l_2(composer).emit { LaunchedEffect(
                    state.read().feedFinished,
                    FinishOnDismissCoroutine(presenter, state),
                ) }
                presenter.run {
                    // These callbacks route navigation, title and description edits and landing
                    // completion (saveFeed) to the view model, while FinishAction closes the
                    // presenter's activity.
                    j0.l_2(composer).emit { LandingScreen(
                        state.read(),
                        state.read().showLoading,
                        title.read(),
                        description.read(),
                        sources.read(),
                        ChangeScreenRef(presenter.viewModel),
                        TitleChangedRef(presenter.viewModel),
                        DescriptionChangedRef(presenter.viewModel),
                        FinishAction(presenter),
                        LandingPageCompleteRef(presenter.viewModel),
                    ) }
                }
                composer.endReplaceableGroup()
            }

            BagScreen.ReviewSources -> {
                composer.startReplaceableGroup(1762510989)
                presenter.run {
                    // The review page uses the shared sources list. Toggling a row adds or removes
                    // that source, and the back action returns to Landing.
                    j0.l_2(composer).emit { ReviewSourcesScreen(
                        sources.read(),
                        FeedSourceSelectionAction(presenter),
                        LandingNavigation(presenter),
                    ) }
                }
                composer.endReplaceableGroup()
            }

            BagScreen.AddSources -> {
                composer.startReplaceableGroup(1762511757)
                // Four view-model flows are collected here: the query text, the create-feed state,
                // the search results and the recommended sources.
                val searchQueryState =
                    j0.l_2(composer).read { presenter.viewModel.getSearchQueryFlow().collectAsState() }
                val sourcesState =
                    j0.l_2(composer).read { presenter.viewModel.getUiEventsFlow().collectAsState() }
                val searchResultsState =
                    j0.l_2(composer).read { presenter.viewModel.getSearchResultsFlow().collectAsState() }
                val recommendedSourcesState = presenter.viewModel.getRecommendedSourcesFlow()
                    .let { j0.l_2(composer).read { it.collectAsState() } }
                presenter.run {
                    // Dismissing search calls onNextClicked and then resetSearch, while the clear
                    // action only resets search.
                    j0.l_2(composer).emit { SelectSourcesScreen(
                        searchQueryState.read(),
                        sourcesState.readSourcesState(),
                        searchResultsState.read(),
                        recommendedSourcesState.read(),
                        FeedSourceToggle(presenter),
                        ClearSearchBarTextRef(presenter.viewModel),
                        SearchTextChangedRef(presenter.viewModel),
                        SearchDismissAction(presenter),
                    ) }
                }
                // Keyed on Unit, so recommended sources are fetched when this page enters
                // composition and not again on later recompositions while it stays.
                j0.l_2(composer).emit { LaunchedEffect(Unit, LoadFeedCoroutine(presenter)) }
                composer.endReplaceableGroup()
            }

            BagScreen.Filter -> {
                composer.startReplaceableGroup(1762513543)
                // Completing the filters page switches the view model into search mode.
                presenter.run { j0.l_2(composer).emit { FiltersScreen(FilterCompleteRef(presenter.viewModel)) } }
                composer.endReplaceableGroup()
            }

            else -> {
                // Any other screen value gets an empty group and so renders nothing.
                composer.startReplaceableGroup(1762513741)
                composer.endReplaceableGroup()
            }
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    /**
     * Each State reader has its own JvmName because the overloads differ only in the erased type
     * argument and would otherwise clash on the JVM.
     */
    @JvmName("readLandingState")
    private fun State<LandingPageUiState>.read(): LandingPageUiState {
        return value
    }

    @JvmName("readText")
    private fun State<String>.read(): String {
        return value
    }

    /**
     * This reader has a distinct Kotlin name, so it needs no JvmName to avoid the clash. It yields
     * the create-feed state for the add-sources page.
     */
    private fun State<CreateFeedState>.readSourcesState(): CreateFeedState {
        return value
    }

    @JvmName("readSources")
    private fun State<List<FeedSource>>.read(): List<FeedSource> {
        return value
    }
}
