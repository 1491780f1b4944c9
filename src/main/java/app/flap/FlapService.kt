/*
 * Retrofit endpoint for user search. Results come grouped in categories whose items hold mention
 * fields, all nullable, so callers must fill gaps.
 */
package app.flap

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/** The server's user search, which mention suggestions are drawn from. */
interface FlapService {
    @GET("v1/social/sectionSearch/{uid}")
    suspend fun search(@Query("q") query: String, @Query("categories") category: String): Response<SearchResult>

    class SearchResult(val categories: List<Category>? = null) {
        class Category(val searchResultItems: List<Item>? = null)

        class Item(
            val pseudonymId: String? = null,
            val profileImageUrl: String? = null,
            val profile: String? = null,
            val address: String? = null,
            val verified: Boolean? = null,
            val matchStart: Int? = null,
        )
    }
}
