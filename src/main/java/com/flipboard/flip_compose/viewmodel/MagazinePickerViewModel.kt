/*
 * Holds the user's magazines, the search query, the sort type and the selected ids in flows. From
 * these it derives the filtered, sorted list and the selected magazine. Both derived flows start
 * eagerly in viewModelScope, so they recompute as soon as any input changes. init starts the first
 * server load. Selection is a list of ids, but setSelectedMagazineId stores at most one.
 */
package com.flipboard.flip_compose.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.flipboard.data.models.Magazine
import flipboard.service.FlipboardManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import result.NetworkResult

/** The magazines one can flip into: searched, sorted, and which of them are checked. */
class MagazinePickerViewModel(private val flapService: FlapService = FlapService.create()) : ViewModel() {
    enum class MagazineSortType { MY_ORDER, MOST_RECENT, A_TO_Z, Z_TO_A }

    val magazines = MutableStateFlow(emptyList<Magazine>())
    val query = MutableStateFlow("")
    private val sort = MutableStateFlow(MagazineSortType.MY_ORDER)
    val sortType: MagazineSortType get() = sort.value
    val selectedMagazineIds = MutableStateFlow(emptyList<String>())
    /**
     * Picks the first magazine in list order whose id is selected. The value is null until the
     * loaded list holds a selected id.
     */
    val selectedMagazine: StateFlow<Magazine?> = combine(magazines, selectedMagazineIds) { list, ids -> list.find { it.id in ids } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
    val magazineList: StateFlow<List<Magazine>> = combine(magazines, query, sort) { list, q, type ->
        val found = list.filter { q.isBlank() || it.title.contains(q.trim(), ignoreCase = true) }
        when (type) {
            MagazineSortType.MY_ORDER -> found
            // The server lists magazines in the order they were made, so the newest is last.
            MagazineSortType.MOST_RECENT -> found.reversed()
            // Both alphabetical orders compare lowercase titles, so letter case does not split the
            // order.
            MagazineSortType.A_TO_Z -> found.sortedBy { it.title.lowercase() }
            MagazineSortType.Z_TO_A -> found.sortedByDescending { it.title.lowercase() }
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    init {
        viewModelScope.launch { updateAndGetMagazines() }
    }

    /** Loads the user's magazines again from the server and returns them. */
    suspend fun updateAndGetMagazines(): List<Magazine> {
        // The user's uid is what FlapService receives as its authToken.
        val result = flapService.magazines(FlipboardManager.instance.user.uid)
        // On a Failure the previous list is kept and returned unchanged.
        if (result is NetworkResult.Success) magazines.value = result.value
        return magazines.value
    }

    fun setSelectedMagazineId(id: String?) {
        selectedMagazineIds.value = listOfNotNull(id)
    }

    fun unselect(id: String) {
        selectedMagazineIds.value -= id
    }

    fun updateSearchQuery(text: String) {
        query.value = text
    }

    fun updateMagazineSortType(type: MagazineSortType) {
        sort.value = type
    }
}
