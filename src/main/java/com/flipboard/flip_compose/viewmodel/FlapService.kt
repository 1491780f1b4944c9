/*
 * Wraps a Retrofit interface for the compose, magazine-list and image-upload endpoints and turns
 * every call into a NetworkResult, so callers branch on Success or Failure instead of catching
 * exceptions. create() builds the client from the configured base URL with a Gson converter. Every
 * endpoint puts the auth token into the {uid} path segment. The two magazine lookups also send it
 * as the owner or contributor id. magazines() runs its two requests one after the other and maps
 * the server's magazine model to the app's Magazine.
 */
package com.flipboard.flip_compose.viewmodel

import com.flipboard.data.models.Magazine
import flipboard.model.FlapObjectResult
import flipboard.model.MagazineListResult
import flipboard.model.flapresponse.FlipboardBaseResponse
import flipboard.service.FlapBaseUrlSettings
import okhttp3.RequestBody
import result.NetworkResult
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The server calls of the flip flow; [authToken] names the user the call is made for. */
class FlapService(private val api: Api) {
    interface Api {
        @FormUrlEncoded
        @POST("v1/social/compose/{uid}")
        suspend fun compose(
            @Path("uid") uid: String, @Field("message") message: String, @Field("title") title: String, @Field("sectionid") sectionId: String?,
            @Field("url") url: String, @Field("target") target: String?, @Field("author") author: String?, @Field("link") links: List<String>,
        ): FlipboardBaseResponse

        @GET("v1/curator/magazines/{uid}")
        suspend fun magazines(@Path("uid") uid: String, @Query("ownerid") ownerId: String): MagazineListResult

        @GET("v1/curator/contributorMagazines/{uid}")
        suspend fun contributorMagazines(@Path("uid") uid: String, @Query("contributorid") contributorId: String): MagazineListResult

        @POST("v1/flipboard/uploadImage/{uid}")
        suspend fun uploadImage(@Path("uid") uid: String, @Body image: RequestBody): FlapObjectResult<String>
    }

    /** Flips the item at [note] (its URL) with [message] into the magazine [target]. */
    suspend fun flip(message: String, title: String, sectionId: String?, note: String, target: String?, authToken: String, author: String?, mentionLinks: List<String>) =
        call { api.compose(authToken, message, title, sectionId, note, target, author, mentionLinks) }

    /** The user's own magazines, then those the user contributes to. */
    suspend fun magazines(authToken: String) = call {
        (api.magazines(authToken, authToken).magazines.orEmpty() + api.contributorMagazines(authToken, authToken).magazines.orEmpty()).map { it.toMagazine() }
    }

    /**
     * A reply without a result throws here, and call turns that into a Failure rather than a
     * Success with null.
     */
    suspend fun uploadImage(authToken: String, image: RequestBody) = call { api.uploadImage(authToken, image).result ?: throw IllegalStateException("No image URL") }

    /**
     * Any Exception from block becomes a Failure, such as a network error, an HTTP error status
     * Retrofit reports, or a parsing error. A normal return becomes a Success.
     */
    private suspend fun <T> call(block: suspend () -> T): NetworkResult<T> = try {
        NetworkResult.Success(block())
    } catch (e: Exception) {
        NetworkResult.Failure(e)
    }

    companion object {
        fun create() = FlapService(
            Retrofit.Builder().baseUrl(FlapBaseUrlSettings.getBaseUrl()).addConverterFactory(GsonConverterFactory.create()).build().create(Api::class.java)
        )

        /**
         * remoteid fills id, remoteId, sectionId and target alike. A missing title becomes an
         * empty string, and only the exact visibility "private" marks the magazine private.
         */
        private fun flipboard.model.Magazine.toMagazine() = Magazine(
            id = remoteid, remoteId = remoteid, sectionId = remoteid, title = title ?: "", imageUrl = image?.largestAvailableUrl,
            isPrivate = magazineVisibility == "private", target = remoteid,
        )
    }
}
