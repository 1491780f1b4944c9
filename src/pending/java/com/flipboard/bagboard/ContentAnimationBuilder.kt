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
 * Content for AnimatedContent that renders one page per CustomFeedPage from shared title,
 * description and sources holders.
 */
internal class ContentAnimationBuilder(
    private val presenter: CustomFeedPresenter,
    private val title: MutableState<String>,
    private val description: MutableState<String>,
    private val sources: State<List<FeedSource>>,
) : (AnimatedContentScope, CustomFeedPage, Composer, Int) -> Unit {
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        screen: CustomFeedPage,
        composer: Composer,
        changed: Int,
    ) {
        renderAnimatedContent(animatedContentScope, screen, composer, changed)
    }

    internal fun renderAnimatedContent(
        animatedContentScope: AnimatedContentScope,
        screen: CustomFeedPage,
        composer: Composer,
        changed: Int,
    ) {
        // Tracing is bracketed, and the end after the when runs whichever branch was taken.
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
            CustomFeedPage.Landing -> {
                composer.startReplaceableGroup(1762509690)
                val state =
                    presenter.viewModel.editStateFlow.collectAsState(null, composer, 8, 1)
                // The effect is keyed on feedFinished, so it restarts each time that flag flips
                // and the coroutine decides whether to finish.
                LaunchedEffect(
                    state.read().feedFinished,
                    FinishOnDismissCoroutine(presenter, state),
                    composer,
                    64
                )
                presenter.run {
                    renderLanding(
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
                        composer,
                        32768,
                        8
                    )
                }
                composer.endReplaceableGroup()
            }

            // Only the shared sources list is read here, so this page collects no flows of its
            // own.
            CustomFeedPage.ReviewSources -> {
                composer.startReplaceableGroup(1762510989)
                presenter.run {
                    renderReviewSources(
                        sources.read(),
                        FeedSourceSelectionAction(presenter),
                        LandingNavigation(presenter),
                        composer,
                        4104
                    )
                }
                composer.endReplaceableGroup()
            }

            CustomFeedPage.AddSources -> {
                composer.startReplaceableGroup(1762511757)
                // These flows are collected only while this page is composed, and leaving the page
                // drops the collectors.
                val searchQueryState =
                    presenter.viewModel.searchQueryFlow.collectAsState(null, composer, 8, 1)
                val recommendedSourcesState =
                    presenter.viewModel.searchResultsFlow.collectAsState(null, composer, 8, 1)
                val searchResultsState =
                    presenter.viewModel.recommendedSourcesFlow.collectAsState(null, composer, 8, 1)
                val selectedSourcesState = presenter.viewModel.selectedSourcesFlow
                    .collectAsState(null, composer, 8, 1)
                presenter.run {
                    renderAddSources(
                        searchQueryState.read(),
                        recommendedSourcesState.readSearchResults(),
                        searchResultsState.read(),
                        selectedSourcesState.read(),
                        FeedSourceToggle(presenter),
                        ClearSearchBarTextRef(presenter.viewModel),
                        SearchTextChangedRef(presenter.viewModel),
                        SearchDismissAction(presenter),
                        composer,
                        134222336,
                    )
                }
                // Keyed on Unit, so the fetch runs once each time this page enters composition,
                // not on every recomposition.
                LaunchedEffect(Unit, LoadFeedCoroutine(presenter), composer, 70)
                composer.endReplaceableGroup()
            }

            CustomFeedPage.Filter -> {
                composer.startReplaceableGroup(1762513543)
                presenter.run { renderFilter(FilterCompleteRef(presenter.viewModel), composer, 64) }
                composer.endReplaceableGroup()
            }

            else -> {
                // Other pages render nothing but still open and close a group, which keeps the
                // group structure balanced.
                composer.startReplaceableGroup(1762513741)
                composer.endReplaceableGroup()
            }
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    /**
     * JvmName keeps these read overloads from clashing, since every State receiver erases to the
     * same JVM signature.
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
     * This extension has a distinct name, so it needs no JvmName.
     */
    private fun State<SearchResultsState?>.readSearchResults(): SearchResultsState? {
        return value
    }

    @JvmName("readSources")
    private fun State<List<FeedSource>>.read(): List<FeedSource> {
        return value
    }
}
