/*
 * Retrofit interface for the social endpoints: comment threads, likes, flips, activity, flagging,
 * blocking, and posting or deleting comments. configure must run before create, because each
 * create call captures the cache current at that moment, and a client built earlier has none.
 * Every client rewrites the {uid} path segment per request and returns NetworkResult values
 * through NetworkResult.CallAdapterFactory.
 */
package flapclient

import com.flipboard.networking.flap.data.CommentaryResult
import com.flipboard.networking.flap.data.FlapResult
import android.app.Application
import java.io.File
import okhttp3.Cache
import okhttp3.OkHttpClient
import results.NetworkResult
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The server calls of comments, likes and flips; `{uid}` is filled with the user's id. */
interface FlapService {
    @GET("v1/social/commentary/{uid}")
    suspend fun getCommentary(@Query("oid") oids: List<String>, @Query("global") global: Boolean): NetworkResult<CommentaryResult>

    /**
     * A null cursor leaves pageKey off the request.
     */
    @GET("v1/social/comments/{uid}")
    suspend fun getComments(@Query("oid") contentIds: List<String>, @Query("count") count: Int, @Query("pageKey") cursor: String?): NetworkResult<CommentaryResult>

    @GET("v1/social/flips/{uid}")
    suspend fun getFlips(@Query("oid") oids: List<String>): NetworkResult<CommentaryResult>

    @GET("v1/social/likes/{uid}")
    suspend fun getLikes(@Query("oid") oids: List<String>): NetworkResult<CommentaryResult>

    @GET("v1/social/comment/{uid}")
    suspend fun getCommentById(@Query("id") id: String): NetworkResult<CommentaryResult>

    @GET("v1/social/activity/{uid}")
    suspend fun getCommentActivity(@Query("oid") oids: List<String>): NetworkResult<CommentaryResult>

    /**
     * Null arguments are left off the query string.
     */
    @GET("v1/social/flagItem/{uid}")
    suspend fun flagItem(
        @Query("oid") oid: String,
        @Query("section") section: String?,
        @Query("url") url: String?,
        @Query("type") type: String,
        @Query("commentid") commentId: String?,
        @Query("fuid") authorId: String?,
    ): NetworkResult<FlapResult>

    @GET("v1/social/block/{uid}")
    suspend fun blockUsers(@Query("fuid") userIds: List<String>, @Query("service") service: String): NetworkResult<FlapResult>

    @FormUrlEncoded
    @POST("v1/social/replyRemove/{uid}")
    suspend fun deleteComment(@Field("oid") oid: String, @Field("target") commentId: String?): NetworkResult<FlapResult>

    /**
     * Text, links and parent travel as form fields while force stays in the query string. Each
     * mention link is sent as a separate link field, and a null parent is left out.
     */
    @FormUrlEncoded
    @POST("v1/social/reply/{uid}")
    suspend fun postComment(
        @Field("oid") oid: String,
        @Field("text") text: String,
        @Field("link") mentionLinks: List<String>,
        @Field("parent") parentId: String?,
        @Query("force") force: Boolean,
    ): NetworkResult<FlapResult>

    companion object {
        // Shared by every client created after configure.
        private var cache: Cache? = null

        /** The network set-up the app runs first: responses are cached in the app's cache folder. */
        fun configure(app: Application) {
            // 10L shl 20 is 10,485,760 bytes, a 10 MiB limit for the flap folder under the app's
            // cache directory.
            cache = Cache(File(app.cacheDir, "flap"), 10L shl 20)
        }

        /** A client of [baseUrl] that puts [uid] in each `{uid}` path segment. */
        fun <T> create(service: Class<T>, baseUrl: String, uid: () -> String): T {
            val http = OkHttpClient.Builder().cache(cache).addInterceptor { chain ->
                val url = chain.request().url
                val index = url.pathSegments.indexOf("{uid}")
                // uid() runs on every request, so a client built once follows later changes of
                // user.
                chain.proceed(if (index < 0) chain.request() else chain.request().newBuilder().url(url.newBuilder().setPathSegment(index, uid()).build()).build())
            }.build()
            // Retrofit asks adapter factories in the order they were added, so NetworkResult
            // return types are claimed first and xl.ObservableCallAdapterFactory sees only the
            // rest.
            return Retrofit.Builder().baseUrl(baseUrl).client(http)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(NetworkResult.CallAdapterFactory())
                .addCallAdapterFactory(xl.ObservableCallAdapterFactory.create())
                .build().create(service)
        }
    }
}
