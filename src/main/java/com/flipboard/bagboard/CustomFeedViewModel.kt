package com.flipboard.bagboard

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import fetch.FetchResult
import flap.FlapService
import androidx.lifecycle.viewModelScope
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.service.SectionChangedEvent
import flipboard.service.SectionService
import flipboard.service.SectionService2
import flipboard.service.SectionUpdatedEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import result.DataResult

/**
 * The top level [ViewModel] to maintain the screen state and all of the data for building a custom feed
 *
 * It publishes flows for various pieces of state that the UI layer will subscribe to
 */
@OptIn(FlowPreview::class)
@Suppress("TooManyFunctions")
class CustomFeedViewModel(
    private val feedRepository: CustomFeedRepository,
    private val sourcesRepository: SourcesRepository
) : ViewModel() {

    /**
     * The current feed being edited/[Section]
     */
    private var currentFeed: ExistingBoard? = null

    /**
     * The current screen state
     */
    private val screen: MutableState<BagScreen> = mutableStateOf(BagScreen.Landing)

    /**
     * The completion state of the feed editing steps
     */
    private val editState = MutableStateFlow(LandingPageUiState())
    /**
     * Read-only view for the UI. Only this class writes editState.
     */
    private val editStateFlow: StateFlow<LandingPageUiState> = editState

    /**
     * The current list of sources that will live on this bag.
     */
    private val feedSources: MutableStateFlow<List<FeedSource>> = MutableStateFlow(emptyList())
    private val feedSourcesFlow: StateFlow<List<FeedSource>> = feedSources

    /**
     * Title of the bag
     */
    private val title: MutableState<String> = mutableStateOf("")

    /**
     * Description of the bag
     */
    private val description: MutableState<String> = mutableStateOf("")

    /**
     * The UI event states [CreateFeedState]
     */
    private val uiEvents = MutableStateFlow<CreateFeedState>(CreateFeedState.LoadingState)
    private val uiEventsFlow: StateFlow<CreateFeedState> = uiEvents

    /**
     * The current query value entered into the search bar -- provided by [getSearchQueryFlow]
     */
    private val searchQuery = MutableStateFlow("")
    private val searchQueryFlow: StateFlow<String> = searchQuery

    /**
     * State of the items in the recommended section
     */
    private val recommendedSources: MutableStateFlow<List<FeedSource>> = MutableStateFlow(emptyList())
    private val recommendedSourcesFlow: StateFlow<List<FeedSource>> = recommendedSources

    /**
     * The current items in the results view
     */
    private val searchResults: MutableStateFlow<List<FeedSource>> = MutableStateFlow(emptyList())
    private val searchResultsFlow: StateFlow<List<FeedSource>> = searchResults

    /**
     * The search collector starts at construction and runs until viewModelScope is cancelled.
     */
    init {
        observeSearchQuery()
    }

    /**
     * Creates a board with the title/description and sources that have been described in the UI
     */
    private fun createFeed() {
        viewModelScope.launch(Dispatchers.IO) {
            val newBoard = runCatching { feedRepository.createCustomFeed(
                title.value,
                description.value,
                feedSources.value.map { it.remoteId }
            ) }.getOrElse {
                // A board the server refuses (a title already used, say) ends the saving; the editor stays open.
                editState.value = editState.value.copy(showLoading = false)
                return@launch
            }
            // The new board's id is announced before feedFinished is set.
            SectionService.eventBus.post(SectionChangedEvent(FlipboardManager.instance.user, newBoard.remoteid))
            editState.value = editState.value.copy(
                feedFinished = true
            )
        }
    }

    /**
     * Collects proper source groups from the search query
     */
    private suspend fun querySources(searchQuery: String) {
        // Loading is shown before the request and ends as DoneState on success or ErrorState on
        // failure.
        uiEvents.emit(CreateFeedState.LoadingState)
        when (val results = sourcesRepository.getRemoteFeedSources(searchQuery)) {
            is FetchResult.Failure<*> -> uiEvents.emit(
                CreateFeedState.Error("There was an issue retrieving the source list")
            )
            is FetchResult.Success -> {
                // Each group is flattened as topic, then magazine, then profile sources, and the
                // current feed sources are passed along with the results.
                searchResults.value = applySourceSelection(results.value.flatMap {
                    it.topicSources + it.magazineSources + it.profileSources
                }, feedSources.value)
                uiEvents.value = CreateFeedState.DoneState
            }
        }
    }

    /**
     * Queries the sources for each debounced search query
     */
    private fun observeSearchQuery() {
        viewModelScope.launch(Dispatchers.IO) {
            // Only a query left unchanged for 750 ms is searched. Each new value restarts the
            // wait, and queries run one at a time in this collector.
            searchQuery.debounce(750).collect {
                // Don't run empty string queries
                if (it.isNotBlank()) {
                    querySources(it)
                }
            }
        }
    }

    /**
     * Updates the selection on both search and recommended lists
     */
    private fun refreshSourceLists() {
        applySourceSelection(recommendedSources.value, feedSources.value)
        applySourceSelection(searchResults.value, feedSources.value)
    }

    /**
     * @return the state of the current screen to be rendered
     */
    fun getScreen() = screen

    /**
     * Sets the current screen state to the new state
     */
    fun setScreen(screen: BagScreen) {
        this.screen.value = screen
    }

    /**
     * @return the current description
     */
    fun getDescription() = description

    /**
     * Updates the description state with [newDescription]
     */
    fun setDescription(newDescription: String) {
        description.value = newDescription
        // Whitespace-only text counts as incomplete. The same rule applies to the title.
        editState.value = editState.value.copy(descriptionCompleted = !description.value.isBlank())
    }

    /**
     * @return the current title
     */
    fun getTitle() = title

    /**
     * @return the edit state flow
     */
    fun getEditStateFlow() = editStateFlow

    /**
     * @return the recommended sources flow
     */
    fun getRecommendedSourcesFlow() = recommendedSourcesFlow

    /**
     * @return the search query flow
     */
    fun getSearchQueryFlow() = searchQueryFlow

    /**
     * @return the search results flow
     */
    fun getSearchResultsFlow() = searchResultsFlow

    /**
     * @return the UI events flow
     */
    fun getUiEventsFlow() = uiEventsFlow

    /**
     * Updates the title state with [newTitle]
     */
    fun setTitle(newTitle: String) {
        title.value = newTitle
        editState.value = editState.value.copy(titleComplete = !title.value.isBlank())
    }

    /**
     * @return the current source list flow
     */
    fun getFeedSourcesFlow() = feedSourcesFlow

    /**
     * Adds a [feedSource] to the list of souces
     */
    fun addFeedSource(feedSource: FeedSource) {
        // A fresh list is assigned because StateFlow drops a value equal to its current one, so
        // changing the list in place would not notify collectors.
        val list = feedSources.value.toMutableList()
        // Marks the source as selected
        feedSource.selected = true
        list.add(feedSource)
        feedSources.value = list
        refreshSourceLists()
    }

    /**
     * Removes a [feedSource] from the list of sources
     */
    fun removeFeedSource(feedSource: FeedSource) {
        val list = feedSources.value.toMutableList()
        // Removes the entries with feedSource's remoteId, so a search's copy of a board source
        // removes the board's own entry too. If none matches, the list is unchanged.
        list.removeAll { it.remoteId == feedSource.remoteId }
        feedSources.value = list
        refreshSourceLists()
        // Only an empty list clears sourcesComplete and returns the search UI to idle. Removing
        // one of several sources leaves both unchanged.
        if (feedSources.value.size == 0) {
            editState.value = editState.value.copy(
                sourcesComplete = false
            )
            uiEvents.value = CreateFeedState.IdleState
        }
    }

    /**
     * Saves the edited title, description and sources to the current feed
     */
    fun updateFeed() {
        viewModelScope.launch(Dispatchers.IO) {
            // Without a loaded board nothing is saved and feedFinished stays false.
            val currentFeed = currentFeed ?: return@launch
            val updatedFeed = feedRepository.updateExistingBoard(
                currentFeed,
                title.value,
                description.value,
                feedSources.value
            )
            // A board the server refuses or can't be reached for ends the saving; the editor stays open.
            if (updatedFeed is DataResult.Failure) {
                editState.value = editState.value.copy(showLoading = false)
                return@launch
            }
            // Listeners get the update event before the section itself is refreshed.
            SectionService.eventBus.post(SectionUpdatedEvent(FlipboardManager.instance.user, currentFeed.section))
            SectionService2.updateSection(currentFeed.section, true, false)
            editState.value = editState.value.copy(
                feedFinished = true
            )
        }
    }

    /**
     * @return true if the viewmodel is looking at an existing feed
     */
    fun hasCurrentFeed() = currentFeed != null

    /**
     * Moves the screen state back to main landing
     */
    private fun resetScreen() {
        screen.value = BagScreen.Landing
    }

    /**
     * Shows the loading state and updates the existing feed, or creates a new one if there is none
     */
    fun saveFeed() {
        // showLoading is set synchronously, before the save is launched off the main thread.
        editState.value = editState.value.copy(
            showLoading = true
        )
        if (hasCurrentFeed()) {
            updateFeed()
        } else {
            createFeed()
        }
    }

    /**
     * Moves the UI back to the main landing and signals to the user that they still need to complete their source list
     */
    fun onNextClicked() {
        // Completion reflects the source list at the moment of the click.
        editState.value = editState.value.copy(
            sourcesComplete = feedSources.value.isNotEmpty()
        )
        resetScreen()
    }

    /**
     * Marks the filter step as complete and moves the screen back to main landing
     */
    fun enterSearchMode() {
        editState.value = editState.value.copy(
            filterComplete = true
        )
        resetScreen()
    }

    /**
     * Clears the search query and returns the search UI to the idle state
     */
    fun resetSearch() {
        searchQuery.value = ""
        uiEvents.value = CreateFeedState.IdleState
    }

    /**
     * Updates the [searchQuery] with [newValue], or resets the search when it is blank
     */
    fun setSearchQuery(newValue: String) {
        // Blank input never reaches searchQuery. It becomes "" through resetSearch, which the
        // collector ignores, so no request is made.
        if (!newValue.isBlank()) searchQuery.value = newValue else resetSearch()
    }

    /**
     * Fetches the recommended sources for the "news" query
     */
    fun fetchRecommendedSources() {
        viewModelScope.launch(Dispatchers.IO) {
            uiEvents.emit(CreateFeedState.LoadingState)
            // The query is fixed, and unlike a search, success ends in IdleState rather than
            // DoneState.
            when (val results = sourcesRepository.getRemoteFeedSources("news")) {
                is FetchResult.Failure<*> -> uiEvents.emit(
                    CreateFeedState.Error("There was an issue retrieving the source list")
                )
                is FetchResult.Success -> {
                    recommendedSources.value = applySourceSelection(results.value.flatMap {
                        it.topicSources + it.magazineSources + it.profileSources
                    }, feedSources.value)
                    uiEvents.value = CreateFeedState.IdleState
                }
            }
        }
    }

    /**
     * Readies the view for editing the [section] set
     */
    fun initializeFeedEditing(section: Section) {
        // An existing board starts with every step marked complete. This is set at once, before
        // the board loads.
        editState.value = LandingPageUiState(
            titleComplete = true,
            descriptionCompleted = true,
            sourcesComplete = true,
            filterComplete = true,
            showLoading = false,
            feedFinished = false
        )
        viewModelScope.launch(Dispatchers.IO) {
            // The title comes from the section straight away. The description and sources change
            // only after the board loads, and on error they stay as they were.
            title.value = section.title.orEmpty()
            when (val response = feedRepository.getExistingBoard(section)) {
                is DataResult.Failure -> uiEvents.emit(
                    CreateFeedState.Error("There was an issue retrieving the source list")
                )
                is DataResult.Success -> {
                    // Throws if the response holds no sections, which fails this coroutine before
                    // any state below is set.
                    val remoteBoard = requireNotNull(response.data.sections.firstOrNull())
                    val sources = remoteBoard.subsections.map {
                        toSectionItem(it)
                    }
                    // currentFeed is set only after a successful load. Until then hasCurrentFeed
                    // is false, so saveFeed would create a new board instead of updating this one.
                    currentFeed = ExistingBoard(remoteBoard, section, sources)
                    description.value = remoteBoard.description.orEmpty()
                    feedSources.value = sources
                }
            }
        }
    }

    /** Creates the view model with its repositories on the content server's client. */
    object Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            FlapService.create().let { CustomFeedViewModel(CustomFeedRepository(it), SourcesRepository(it)) } as T
    }
}
