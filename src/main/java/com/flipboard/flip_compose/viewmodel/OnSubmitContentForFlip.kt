/*
 * Sends the composed flip either to one external destination or to each selected magazine, then
 * reports on the main thread. The mention links are JSON-encoded once and reused for every
 * request. For magazine flips, each destination id is resolved to a Magazine so its section id,
 * target and author can be sent. External flips send only the destination name as the target.
 * Successful magazine flips are collected for the dialog, and the last error recorded is passed to
 * onError.
 */
package com.flipboard.flip_compose.viewmodel

import app.feed.item.MentionsString
import flipdata.FlipDestination
import result.NetworkResult
import com.flipboard.data.models.Magazine
import com.flipboard.data.models.MentionLink
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import serialization.JsonProvider

internal suspend fun CreateFlipViewModel.onSubmitContentForFlip(
    scope: CoroutineScope,
    mentions: MentionsString,
    flipTitle: String,
    flipNote: String,
    selectedMagazine: Magazine?,
    myMagazines: List<Magazine>,
    otherMagazines: List<Magazine>,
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

    // selectedDestination() is read once, so this branch and the check in the main-thread callback
    // always see the same value.
    val destination = selectedDestination()
    var error : Throwable? = null
    val magazines : MutableList<Magazine> = arrayListOf()
    // Any destination other than the flipboard name is one external target flipped by name; a null
    // destination flips nothing and reports no error.
    if (destination != FlipDestination.flipboard.name) {
        if (destination != null) {
            // An external flip sends no section id and no author, and never adds anything to
            // magazines.
            val flapResult = flapServiceOf(this)
                .flip(
                    message ,flipTitle, null, flipNote,
                    destination,
                    userSessionOf(this).authToken,
                    null,
                    mentionLinks
                )

            // A Success whose reply reports success leaves error null.
            if (flapResult is NetworkResult.Failure) {
                error = flapResult.error
            } else if (flapResult is NetworkResult.Success){
                if (!flapResult.value.success) {
                    error = RuntimeException("Flap returned false")
                }
            }
        }
    } else {
        // Flip into every selected magazine, looked up by its remote id
        val outgoingDestinations = destinationIds(this)
        // Each id is flipped separately, so a later failure overwrites an earlier error and only
        // the last one reaches onError.
        for (outgoingDestinationId in outgoingDestinations) {
            // Reset for every id, so a miss cannot reuse the magazine found for a previous id.
            var newMagazine: Magazine? = null
            // The selected magazine is reused when its id matches; otherwise myMagazines is
            // searched before otherMagazines, and an id found in neither is skipped without error.
            if (selectedMagazine == null || selectedMagazine.remoteId != outgoingDestinationId) {
                for (magazine in myMagazines) {
                    if (magazine.remoteId == outgoingDestinationId) {
                        newMagazine = magazine
                        break
                    }
                }
                if (newMagazine == null) {
                    for (magazine in otherMagazines) {
                        if (magazine.remoteId == outgoingDestinationId) {
                            newMagazine = magazine
                            break
                        }
                    }
                }
            } else {
                newMagazine = selectedMagazine
            }
            if (newMagazine != null) {
                // Each flip is awaited before the next id is tried, so requests run one after
                // another.
                when (val flapResult = flapServiceOf(this).flip(
                        message,flipTitle,
                        newMagazine.sectionId,
                        flipNote,
                        newMagazine.target,
                        userSessionOf(this).authToken,
                        newMagazine.author,
                        mentionLinks
                    )
                ){
                    is NetworkResult.Failure -> {
                        error = flapResult.error
                    }

                    is NetworkResult.Success -> {
                        // magazines gets one entry per successful flip, in destinationIds order.
                        // For example, ids [a, b, c] with b failing give [a, c] and b's error.
                        if (flapResult.value.success) {
                            magazines.add(newMagazine)
                        } else {
                            error = RuntimeException("Flap returned false")
                        }
                    }
                }
            }
        }
    }

    scope.launch(Dispatchers.Main) {
        // onFlipped is only called for flipboard flips; external destinations get just onError.
        if (destination == FlipDestination.flipboard.name) {
            dialog()?.onFlipped(
                magazines,
                message.length > 0,
                mentionLinks.size
            )
        }
        // Runs on every path and receives null when no error was recorded.
        onError(error)
    }

    // Cleared without waiting for the main-thread callbacks launched above.
    loadingState().value = false

}
