/*
 * Keeps the comment text and its mention items together in one state flow, with user suggestions
 * in a second flow. onTextChanged drops any mention whose address no longer appears in the text
 * and restarts the search. select and deselect change the text and the item list together. refresh
 * resets everything only when the item id changes.
 */
package com.flipboard.mentions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.feed.item.MentionItem
import app.feed.item.MentionsString
import app.mentions.MentionsRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The comment being written with the users it mentions; typing `@name` searches users to suggest. */
class MentionsViewModel(private val repository: MentionsRepository = MentionsRepository.create()) : ViewModel() {
    private val state = MutableStateFlow(MentionsString())
    private val suggestionList = MutableStateFlow(emptyList<MentionItem>())
    val mentionsState: StateFlow<MentionsString> = state
    val suggestions: StateFlow<List<MentionItem>> = suggestionList
    private var itemId: String? = null
    private var search: Job? = null

    /** Starts the comment of item [id] from [mentionsString]; the comment of the same item is kept. */
    fun refresh(id: String, mentionsString: MentionsString) {
        if (id == itemId) return
        itemId = id
        state.value = mentionsString
        suggestionList.value = emptyList()
    }

    fun onTextChanged(text: String) {
        // MENTION_QUERY only matches an @ and word characters at the very end of the text. So "hi
        // @jo" gives "jo", "hi @" gives an empty query, and "@jo hi" gives none.
        val query = MENTION_QUERY.find(text)?.groupValues?.get(1)
        // The third argument is true whenever the text ends in an @ query, even an empty one.
        state.value = MentionsString(text, state.value.items.filter { it.address != null && text.contains(it.address) }, query != null)
        search?.cancel()
        suggestionList.value = emptyList()
        // An empty query leaves the suggestions cleared and starts no search.
        if (!query.isNullOrEmpty()) search = viewModelScope.launch { suggestionList.value = repository.searchMentions(query) }
    }

    /** Adds [item]: completes the `@name` being typed, or (with [shouldAddEntry]) puts the mention before the text. */
    fun select(item: MentionItem, shouldAddEntry: Boolean) {
        val current = state.value
        val address = item.address ?: return
        // Without shouldAddEntry, the trailing @ query is cut off and the address is appended with
        // a space, so "hi @jo" with address A becomes "hi A ". With shouldAddEntry, text that
        // already holds the address is left as it is.
        val text = when {
            shouldAddEntry -> if (current.text.contains(address)) current.text else "$address ${current.text}"
            else -> current.text.replace(MENTION_QUERY, "") + "$address "
        }
        // Any item with the same id is removed before this one is appended, so selecting twice
        // keeps one entry, moved to the end.
        state.value = MentionsString(text, current.items.filter { it.id != item.id } + item)
        suggestionList.value = emptyList()
    }

    fun deselect(item: MentionItem) {
        val current = state.value
        state.value = MentionsString(current.text.replace("${item.address} ", ""), current.items.filter { it.id != item.id })
    }

    private companion object {
        val MENTION_QUERY = Regex("@(\\w*)$")
    }
}
