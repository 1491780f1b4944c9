/*
 * Flips the composed item into one magazine, then reports the outcome on the main thread. The
 * magazine is found by remote id in the list getMagazines returns. Its section id, target and
 * author go to FlapService.flip together with the mention text, the JSON-encoded mention links and
 * the session token. A missing magazine, a Failure or a reply whose success is false each set
 * error. Only a successful flip puts the magazine into the list handed to the dialog.
 */
package com.flipboard.flip_compose.viewmodel

import app.feed.item.MentionsString
import result.NetworkResult
import com.flipboard.data.models.Magazine
import com.flipboard.data.models.MentionLink
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import serialization.JsonProvider

internal suspend fun CreateFlipViewModel.flipItemIntoNewMagazine(
    scope: CoroutineScope,
    mentions: MentionsString,
    getMagazines: suspend () -> List<Magazine>,
    flipTitle: String,
    flipNote: String,
    magazineId: String,
    onError: (Throwable?) -> Unit
){
    val message: String = mentions.text
    // Each mention link is sent to the flip call as a JSON string
    val mentionLinks: List<String> = mentions.mentionLinks
        .map { mentionsLink: MentionLink ->
            JsonProvider.json().encodeToString(
                MentionLink.serializer(), mentionsLink
            )
        }

    // Both keep their initial values unless one outcome below sets them, and the main-thread
    // callback reads them afterwards.
    var error: Throwable? = null
    val magazines: MutableList<Magazine> = arrayListOf()

    // The magazine must be in the fetched list; if it is missing, no flip is attempted and an
    // error is reported instead.
    val newMagazine: Magazine? = getMagazines().find { it.remoteId == magazineId }
    if (newMagazine == null) {
        error = NullPointerException("New magazine info was not found")
    } else {
        // flip() returns thrown exceptions as a Failure, so every outcome is handled inside this
        // when.
        when (val flapResult =
            flapServiceOf(this).flip(
                message,
                flipTitle,
                newMagazine.sectionId,
                flipNote,
                newMagazine.target,
                userSessionOf(this).authToken,
                newMagazine.author,
                mentionLinks,
            )
        ) {
            is NetworkResult.Failure -> {
                error = flapResult.error
            }

            is NetworkResult.Success -> {
                if (flapResult.value.success) {
                    magazines.add(newMagazine)
                } else {
                    error = RuntimeException("Flap returned false")
                }
            }
        }
    }


    // Runs on the main thread; magazines stays empty unless the flip succeeded, and onError always
    // runs, receiving null on success.
    scope.launch(Dispatchers.Main) {
        // The flag tells onFlipped whether the message had any text, and the count says how many
        // mention links were sent. For example, text "hi" with one mention gives true and 1.
        dialog()?.onFlipped(magazines, message.isNotEmpty(), mentionLinks.size)
        onError(error)

    }
    // Cleared without waiting for the main-thread callbacks launched above.
    loadingState().value = false

}
