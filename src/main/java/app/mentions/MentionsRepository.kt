/*
 * Searches profiles matching a mention label through FlapService on the IO dispatcher and maps the
 * first result category into MentionItem values; create builds the service from the configured
 * base URL and the signed-in user's uid.
 */
package app.mentions

import app.feed.item.MentionItem
import app.flap.FlapService
import flipboard.service.FlapBaseUrlSettings
import flipboard.service.FlipboardManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MentionsRepository(private val flapService: FlapService) {

    suspend fun searchMentions(label: String): List<MentionItem> = withContext(Dispatchers.IO) {
        val response = flapService.search(label, "profile")
        // A failed response, a missing body, an empty category list or null result items all give
        // an empty list.
        val items = response.takeIf { it.isSuccessful }?.body()?.categories?.getOrNull(0)?.searchResultItems
            ?: return@withContext emptyList()

        items.map { mentionItem ->
            MentionItem(
                pseudonymId = mentionItem.pseudonymId ?: "",
                profileImageUrl = mentionItem.profileImageUrl ?: "",
                profile = mentionItem.profile ?: "",
                address = mentionItem.address,
                verified = mentionItem.verified,
                matchStart = mentionItem.matchStart
            )
        }
    }

    companion object {
        fun create() = MentionsRepository(
            flapclient.FlapService.create(FlapService::class.java, FlapBaseUrlSettings.getBaseUrl()) { FlipboardManager.instance.user.uid }
        )
    }
}
