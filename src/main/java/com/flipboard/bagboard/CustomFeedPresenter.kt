/*
 * Builds the Compose UI for creating or editing a custom feed, driving a view model that holds the
 * current screen, the feed's fields, its chosen sources and the search and load state. ContentView
 * reads these as Compose state and shows one of four screens: landing, add sources, review sources
 * and filters. Each screen hands user actions back to the view model through method references or
 * small action objects, and those actions change which screen is shown. Passing a section at
 * construction loads it into the view model for editing before the first composition.
 */
package com.flipboard.bagboard

import android.annotation.SuppressLint
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.viewModels
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.DefaultLifecycleObserver
import buttons.ActionButton
import buttons.IconActionButton
import buttons.SmallButton
import flipboard.service.Section
import palette.Colors
import presenter.ComposableHost
import theme.AppTheme
import typography.TextStyles

class CustomFeedPresenter(
    internal val activity: ComponentActivity,
    navFrom: String,
    section: Section?,
) : ComposableHost {
    /**
     * Obtained through the activity's ViewModelStore with the custom factory, so the same instance
     * outlives configuration changes. Touching it in init creates it when the presenter is built.
     */
    internal val viewModel by activity.viewModels<CustomFeedViewModel> { CustomFeedViewModel.Factory }

    /**
     * The object overrides no callbacks, so lifecycle events do nothing here.
     */
    override val lifecycleObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver { }

    /**
     * Runs each time a presenter is constructed, including when the view model is already retained
     * from an earlier presenter.
     */
    init {
        if (section != null) {
            viewModel.initializeFeedEditing(section)
        }
    }

    @SuppressLint("UnrememberedMutableState")
    @Composable
    override fun ContentView() {
        // Reading these delegated states here makes ContentView recompose whenever the screen,
        // title or description changes.
        val screenType by viewModel.getScreen()
        val title by viewModel.getTitle()
        val description by viewModel.getDescription()
        // collectAsState without an initial value means these are StateFlows, read from their
        // current value.
        val feedSources by viewModel.getFeedSourcesFlow().collectAsState()
        // Kept as a State holder rather than a delegated value, so FinishOnDismissCoroutine
        // receives the holder itself and not a single snapshot of it.
        val landingState = viewModel.getEditStateFlow().collectAsState()
        // The effect is keyed on feedFinished, so each change to that flag cancels the running
        // coroutine and starts a new one.
        LaunchedEffect(landingState.value.feedFinished, FinishOnDismissCoroutine(this, landingState))

        AppTheme {
            when (screenType) {
                // The title bar's back arrow closes the activity outright, while Finish asks the
                // view model to save, and showLoading drives the button's spinner meanwhile.
                BagScreen.Landing -> LandingScreen(
                    state = landingState.value,
                    saving = landingState.value.showLoading,
                    title = title,
                    description = description,
                    sources = feedSources,
                    onNavigate = viewModel::setScreen,
                    onTitleChange = viewModel::setTitle,
                    onDescriptionChange = viewModel::setDescription,
                    onBack = activity::finish,
                    onFinish = viewModel::saveFeed,
                )
                // Keyed on Unit, the load runs once each time this branch enters composition;
                // going to another screen disposes it, so returning here starts it again. The
                // flows are collected only while this screen is shown.
                BagScreen.AddSources -> { LaunchedEffect(Unit, LoadFeedCoroutine(this)); SelectSourcesScreen(
                    query = viewModel.getSearchQueryFlow().collectAsState().value,
                    sourcesState = viewModel.getUiEventsFlow().collectAsState().value,
                    searchResults = viewModel.getSearchResultsFlow().collectAsState().value,
                    recommended = viewModel.getRecommendedSourcesFlow().collectAsState().value,
                    onSourceToggled = FeedSourceToggle(this),
                    onClear = viewModel::resetSearch,
                    onQueryChange = viewModel::setSearchQuery,
                    onDone = SearchDismissAction(this),
                ) }
                // Gets the same feedSources list as the landing screen, so counts there follow the
                // toggles made here.
                BagScreen.ReviewSources -> ReviewSourcesScreen(
                    sources = feedSources,
                    onSourceToggled = FeedSourceSelectionAction(this),
                    onDone = LandingNavigation(this),
                )
                // Both the Save button and system back on the filters screen call enterSearchMode.
                BagScreen.Filter -> FiltersScreen(onSave = viewModel::enterSearchMode)
            }
        }
    }

    /**
     * Shared header for all four screens: an optional back arrow, a centred title and one action
     * button on the right.
     */
    @Composable
    private fun TitleBar(
        text: String,
        loading: Boolean = false,
        actionText: String,
        enableAction: Boolean,
        onBack: (() -> Unit)?,
        onAction: () -> Unit,
    ) {
        Row(
            modifier = Modifier
                .height(64.dp)
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null onBack leaves out the arrow entirely rather than showing a disabled one.
            if (onBack != null) {
                IconActionButton(
                    Icons.Filled.ArrowBack,
                    onBack,
                    tint = colorResource(Colors.textColor),
                )
            }
            // Weight 1f lets the title take all width left over, which pushes the action button to
            // the right edge.
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                color = colorResource(Colors.textColor),
                textAlign = TextAlign.Center,
                style = TextStyles.Body.large(),
            )
            // While loading is true the button shows its loading state, and enabled gates whether
            // the click fires.
            ActionButton(
                text = actionText,
                onClick = onAction,
                modifier = Modifier.padding(end = 16.dp),
                loading = loading,
                enabled = enableAction,
            )
        }
    }

    /**
     * Shows the feed's title and description fields, a count of sources by type and the filter
     * status, with entry points to the other three screens.
     */
    @Composable
    internal fun LandingScreen(
        state: LandingPageUiState,
        saving: Boolean,
        title: String,
        description: String,
        sources: List<FeedSource>,
        onNavigate: (BagScreen) -> Unit,
        onTitleChange: (String) -> Unit,
        onDescriptionChange: (String) -> Unit,
        onBack: () -> Unit,
        onFinish: () -> Unit,
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // Finish stays disabled until the state reports every step complete.
            TitleBar(
                text = "Custom Feed (WIP)",
                loading = saving,
                actionText = "Finish",
                enableAction = state.isAllComplete,
                onBack = onBack,
                onAction = onFinish,
            )

            Text(
                text = "Info",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                color = colorResource(Colors.textColor),
                style = TextStyles.Header.style(),
            )

            // Edits are sent straight to the view model, and the shown value comes back from its
            // state, so the field reflects what the view model holds.
            FeedFieldEntry(
                value = title,
                onValueChange = onTitleChange,
                textStyle = TextStyles.Title.style(),
                placeholder = "Title",
            )

            FeedFieldEntry(
                value = description,
                onValueChange = onDescriptionChange,
                textStyle = TextStyles.Paragraph.style(),
                placeholder = "Description",
            )

            Spacer(Modifier.height(16.dp))

            Row {
                Text(
                    text = "Sources",
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    color = colorResource(Colors.textColor),
                    style = TextStyles.Header.style(),
                )
                // Opens the source search screen.
                SmallButton(
                    text = "+",
                    onClick = { onNavigate(BagScreen.AddSources) },
                    modifier = Modifier.padding(horizontal = 16.dp),
                )
            }

            // Source counts per type; tapping opens the review of the selected sources
            Row(
                modifier = Modifier
                    .height(64.dp)
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = true),
                        onClick = { onNavigate(BagScreen.ReviewSources) },
                    ),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Each count filters the full list by type: two topics and one magazine show
                // "Topics 2", "Magazines 1" and "Profiles 0", each number on its own line.
                Text(
                    text = "Topics\n${sources.filter { it.type == FeedSourceType.Topic }.size}",
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    color = colorResource(Colors.textColor),
                    textAlign = TextAlign.Center,
                    style = TextStyles.Body.small(),
                )
                Text(
                    text = "Magazines\n${sources.filter { it.type == FeedSourceType.Magazine }.size}",
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    color = colorResource(Colors.textColor),
                    textAlign = TextAlign.Center,
                    style = TextStyles.Body.small(),
                )
                Text(
                    text = "Profiles\n${sources.filter { it.type == FeedSourceType.Profile }.size}",
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    color = colorResource(Colors.textColor),
                    textAlign = TextAlign.Center,
                    style = TextStyles.Body.small(),
                )
            }

            Spacer(Modifier.height(16.dp))

            Row {
                Text(
                    text = "Filters",
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    color = colorResource(Colors.textColor),
                    style = TextStyles.Header.style(),
                )
                // Opens the filters screen, whose Save marks this step done.
                SmallButton(
                    text = "+",
                    onClick = { onNavigate(BagScreen.Filter) },
                    modifier = Modifier.padding(horizontal = 16.dp),
                )
            }
            // Only the filterComplete flag is shown here; no filter details are displayed.
            Text(
                text = if (state.filterComplete) "Filters have been set!" else "Filters are not yet configured",
                modifier = Modifier
                    .height(64.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                color = colorResource(Colors.textColor),
                textAlign = TextAlign.Center,
                style = TextStyles.Body.small(),
            )
        }
    }

    /**
     * Search screen for sources: a search bar over a list that switches between loading, error and
     * results according to the view model's state.
     */
    @Composable
    internal fun SelectSourcesScreen(
        query: String,
        sourcesState: CreateFeedState,
        searchResults: List<FeedSource>,
        recommended: List<FeedSource>,
        onSourceToggled: (FeedSource, Boolean) -> Unit,
        onClear: () -> Unit,
        onQueryChange: (String) -> Unit,
        onDone: () -> Unit,
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // No back arrow; Done is always enabled, and system back does the same through the
            // BackHandler below.
            TitleBar(
                text = "Customize your Feed",
                actionText = "Done",
                enableAction = true,
                onBack = null,
                onAction = onDone,
            )

            SearchBar(
                searchBarText = query,
                onValueChanged = onQueryChange,
                onClearClicked = onClear,
            )

            // Fades between content whenever sourcesState changes. Content is composed per state
            // value, so the remembered expansion flags below start collapsed again for each new
            // state.
            Crossfade(targetState = sourcesState) { uiState ->
                when (uiState) {
                    // Any state that is none of these three shows nothing.
                    CreateFeedState.LoadingState -> SelectSourcesLoadingContent()
                    is CreateFeedState.Error -> SelectSourcesErrorContent("ERROR: ${uiState.message}")
                    is CreateFeedState.PendingState -> {
                        // A search's results, or the recommended sources before any search; each
                        // section takes its own type from the chosen list.
                        val sources = when (uiState) {
                            is CreateFeedState.DoneState -> searchResults
                            is CreateFeedState.IdleState -> recommended
                            else -> emptyList()
                        }
                        // Each section's expanded flag is held separately and passed into the list
                        // content, which can read and change it.
                        val topicsExpanded = remember { mutableStateOf(false) }
                        val magazinesExpanded = remember { mutableStateOf(false) }
                        val profilesExpanded = remember { mutableStateOf(false) }
                        // The section rows are built by SourceSectionsContent from the chosen
                        // list, the toggle callback and the three expansion flags.
                        LazyColumn(
                            modifier = Modifier.fillMaxWidth(),
                            state = rememberLazyListState(),
                            content = SourceSectionsContent(sources, onSourceToggled, topicsExpanded, magazinesExpanded, profilesExpanded),
                        )
                    }
                    else -> {}
                }
            }
        }
        // System back behaves like Done, so leaving this screen always goes through the same
        // action.
        BackHandler { onDone() }
    }

    /**
     * Lists the sources chosen so far with a checkbox each, letting the user remove some or add
     * back ones just removed.
     */
    @Composable
    internal fun ReviewSourcesScreen(
        sources: List<FeedSource>,
        onSourceToggled: (FeedSource, Boolean) -> Unit,
        onDone: () -> Unit,
    ) {
        // Snapshot of the sources at first composition, so unchecked ones stay visible
        val selected = remember { mutableListOf<FeedSource>().apply { addAll(sources) } }
        Column(modifier = Modifier.fillMaxSize()) {
            // Done is always enabled, and system back below calls the same onDone.
            TitleBar(
                text = "Review Sources",
                loading = false,
                actionText = "Done",
                enableAction = true,
                onBack = null,
                onAction = onDone,
            )

            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(Colors.listBackground)),
                state = rememberLazyListState(),
            ) {
                // Items have no key, so each row is tied to its position. That holds only because
                // the snapshot list never changes size or order. A row is checked while its source
                // is in the view model's list, so a row scrolled out and back keeps its state.
                items(selected) { source ->
                    var checked by remember(sources) { mutableStateOf(source in sources) }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The local flag flips at once for instant feedback. When the view model
                        // then emits a new sources list, remember(sources) recomputes every row
                        // from it, so the view model's list has the final say.
                        Checkbox(
                            checked = checked,
                            onCheckedChange = { isChecked ->
                                checked = isChecked
                                onSourceToggled(source, isChecked)
                            },
                        )
                        Text(
                            text = source.title,
                            color = colorResource(Colors.textColor),
                        )
                    }
                }
            }
        }
        // System back acts as Done.
        BackHandler { onDone() }
    }

    /**
     * Placeholder step: the screen only offers Save, which marks filters as set.
     */
    @Composable
    internal fun FiltersScreen(onSave: () -> Unit) {
        Column(modifier = Modifier.fillMaxWidth()) {
            TitleBar(
                text = "Set your Feed Filters",
                actionText = "Save",
                enableAction = true,
                onBack = null,
                onAction = onSave,
            )

            Text(
                text = "Filters are not yet implemented. Just \"Save\" to complete this step!",
                modifier = Modifier
                    .height(64.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                color = colorResource(Colors.textColor),
                textAlign = TextAlign.Center,
                style = TextStyles.Body.small(),
            )
        }
        // Back also saves, so leaving by any route completes this step.
        BackHandler { onSave() }
    }

    /**
     * FlowRow needs the experimental layout opt-in. Shows grey blocks in the shape of the three
     * source sections while sources load.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    private fun SelectSourcesLoadingContent() {
        // Random placeholder widths, kept for the lifetime of this composition
        val widths by remember { mutableStateOf((0..15).map { (50..100).random() }) }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
        ) {
            Text(
                text = "Topics",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 4.dp),
                color = colorResource(Colors.textColor),
                style = TextStyles.Body.large(),
            )
            FlowRow(modifier = Modifier.padding(16.dp)) {
                // Sixteen blocks, since 0..15 includes both ends, each 50 to 100 dp wide inclusive
                // and 32 dp high, wrapping onto new rows as needed.
                widths.forEach { width ->
                    Box(
                        modifier = Modifier
                            .padding(4.dp)
                            .size(width = width.dp, height = 32.dp)
                            .background(Color.LightGray),
                    )
                }
            }
            Text(
                text = "Magazines",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 4.dp),
                color = colorResource(Colors.textColor),
                style = TextStyles.Body.large(),
            )
            FlowRow(modifier = Modifier.padding(16.dp)) {
                // Magazines are drawn as one full-width block 96 dp tall instead of chips.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(96.dp)
                        .background(Color.LightGray),
                )
            }
            Text(
                text = "Profiles",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 4.dp),
                color = colorResource(Colors.textColor),
                style = TextStyles.Body.large(),
            )
            FlowRow(modifier = Modifier.padding(16.dp)) {
                // Reuses the same widths list, so the profiles block pattern matches the topics
                // one.
                widths.forEach { width ->
                    Box(
                        modifier = Modifier
                            .padding(4.dp)
                            .size(width = width.dp, height = 32.dp)
                            .background(Color.LightGray),
                    )
                }
            }
        }
    }

    /**
     * Shows one line of error text, which the caller has already prefixed with "ERROR: ".
     */
    @Composable
    private fun SelectSourcesErrorContent(errorMessage: String) {
        // The fixed 48 dp height holds a single line of large body text; a longer message is not
        // given extra height.
        Text(
            text = errorMessage,
            modifier = Modifier
                .height(48.dp)
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            color = colorResource(Colors.textColor),
            textAlign = TextAlign.Center,
            style = TextStyles.Body.large(),
        )
    }
}
