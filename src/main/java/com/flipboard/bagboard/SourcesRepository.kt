/*
 * Searches several feed services for one query in parallel and collects each service's results as
 * FeedSourceGroups. getRemoteFeedSources runs every fetcher as its own async call, waits for all
 * of them, and fails only if none succeeded. Of the fetchers, only the Flipboard one calls
 * FlapService; it sorts the returned items into topic, magazine and profile lists.
 */
package com.flipboard.bagboard

import com.flipboard.networking.flap.data.SearchResult
import fetch.FetchError
import fetch.FetchResult
import flap.FlapService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import results.FlapResult
import app.feed.item.ServiceType

class SourcesRepository(
    private val flapService: FlapService
) {

    /**
     * This is a getter, so each access builds a fresh list of bound fetchers; the order here sets
     * the order of groups in the combined result.
     */
    private val feedFetchers: List<suspend (query: String) -> FetchResult<FeedSourceGroups>>
        get() = listOf(
            this::getFlipboardFeedSources,
            this::getMastodonFeedSources,
            this::getBlueskyFeedSources
        )

    // Placeholder: Bluesky search is not wired up yet, so its groups stay at their defaults.
    private suspend fun getBlueskyFeedSources(query: String): FetchResult<FeedSourceGroups> =
        withContext(Dispatchers.IO) {
            FetchResult.Success(
                FeedSourceGroups(
                    ServiceType.bluesky
                )
            )
        }


    // Placeholder: Mastodon search is not wired up yet, so its groups stay at their defaults.
    private suspend fun getMastodonFeedSources(query: String): FetchResult<FeedSourceGroups> =
        withContext(Dispatchers.IO) {
            FetchResult.Success(
                FeedSourceGroups(
                    ServiceType.mastodon
                )
            )
        }

    private suspend fun getFlipboardFeedSources(query: String): FetchResult<FeedSourceGroups> =
        withContext(Dispatchers.IO) {
            val remoteResult = flapService.search(
                query = query,
                limit = 50
            )

            // Any non-success FlapResult becomes a generic Unknown failure in the else branch,
            // whatever its cause.
            if (remoteResult is FlapResult.Success) {
                val serializable = remoteResult.value as SearchResult
                // Null categories or null item lists count as empty, and items whose type parses
                // to Unknown are dropped before grouping; for example, categories with 3 and 2
                // items give 5 candidates.
                val flipboardResults = serializable.categories?.map {
                    it.items ?: emptyList()
                }?.flatten()?.map { searchItem ->
                    toRemoteItem(searchItem)
                }?.filter {
                    it.type != FeedSourceType.Unknown
                }?.groupBy {
                    it.type
                }

                // Only the Topic, Magazine and Profile buckets are passed on, and a type with no
                // items gives an empty list.
                FetchResult.Success(
                    FeedSourceGroups(
                        ServiceType.flipboard,
                        flipboardResults?.get(FeedSourceType.Topic) ?: emptyList(),
                        flipboardResults?.get(FeedSourceType.Magazine) ?: emptyList(),
                        flipboardResults?.get(FeedSourceType.Profile) ?: emptyList()
                    )
                )
            } else {
                FetchResult.Failure(
                    FetchError.Unknown()
                )
            }
        }

    suspend fun getRemoteFeedSources(query: String): FetchResult<List<FeedSourceGroups>> =
        withContext(Dispatchers.IO) {
            val calls = feedFetchers.map { fetcher ->
                async {
                    fetcher(query)
                }
            }

            val results = awaitAll(*calls.toTypedArray())

            // Fails only when every source failed; otherwise returns the groups that loaded.
            val errors = results.filterIsInstance<FetchResult.Failure<*>>()
            // With three fetchers, three failures give Failure, while two failures and one success
            // give Success with a single group.
            if (errors.size == results.size) {
                FetchResult.Failure(
                    FetchError.Unknown()
                )
            } else {
                FetchResult.Success(
                    results.filterIsInstance<FetchResult.Success<FeedSourceGroups>>().map {
                        it.value
                    }
                )
            }
        }
}
