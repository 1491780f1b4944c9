package flipboard.service

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds [FlipboardApi] at [FlapBaseUrlSettings.getBaseUrl], filling the user's id into each `{uid}` path segment. */
object FlapClient {
    fun create(uid: () -> String): FlipboardApi {
        val http = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            val url = request.url
            val index = url.pathSegments.indexOf("{uid}")
            chain.proceed(if (index < 0) request else request.newBuilder().url(url.newBuilder().setPathSegment(index, uid()).build()).build())
        }.build()
        return Retrofit.Builder()
            .baseUrl(FlapBaseUrlSettings.getBaseUrl())
            .client(http)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(xl.ObservableCallAdapterFactory.create())
            .build()
            .create(FlipboardApi::class.java)
    }
}
