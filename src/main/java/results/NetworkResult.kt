/*
 * Lets a Retrofit service method return NetworkResult instead of throwing on HTTP or network
 * errors. The factory, added to the Retrofit builder, matches only Call<NetworkResult<X>> and has
 * X parsed. ResultCall forwards to the real call and always answers with a successful Response
 * holding Success or Failure.
 */
package results

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

/** The outcome of a server call: the reply's body, or the error that stopped it. */
sealed class NetworkResult<out T> {
    class Success<T>(val data: T) : NetworkResult<T>()
    class Failure(val error: Throwable?) : NetworkResult<Nothing>()

    /** Lets suspending Retrofit methods return NetworkResult: a failed call or an HTTP error becomes Failure. */
    class CallAdapterFactory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            // Suspending methods are looked up as Call<...>; returning null lets other factories
            // handle this type.
            if (getRawType(returnType) != Call::class.java) return null
            val resultType = getParameterUpperBound(0, returnType as ParameterizedType)
            if (getRawType(resultType) != NetworkResult::class.java) return null
            // For NetworkResult<User>, bodyType is User, the type the converter parses.
            val bodyType = getParameterUpperBound(0, resultType as ParameterizedType)
            return object : CallAdapter<Any, Call<NetworkResult<Any>>> {
                override fun responseType() = bodyType
                override fun adapt(call: Call<Any>): Call<NetworkResult<Any>> = ResultCall(call)
            }
        }
    }

    private class ResultCall<T : Any>(private val call: Call<T>) : Call<NetworkResult<T>> {
        override fun enqueue(callback: Callback<NetworkResult<T>>) = call.enqueue(object : Callback<T> {
            override fun onResponse(c: Call<T>, response: Response<T>) {
                val body = response.body()
                // A 2xx with no body, such as a 204, also becomes Failure with an HttpException
                // for that response.
                callback.onResponse(this@ResultCall, Response.success(if (response.isSuccessful && body != null) Success(body) else Failure(HttpException(response))))
            }

            // Network and conversion errors arrive here and are still delivered through
            // onResponse.
            override fun onFailure(c: Call<T>, t: Throwable) = callback.onResponse(this@ResultCall, Response.success(Failure(t)))
        })

        override fun execute(): Response<NetworkResult<T>> = throw UnsupportedOperationException()
        /**
         * Wraps a clone of the inner call, since each Call runs only once.
         */
        override fun clone(): Call<NetworkResult<T>> = ResultCall(call.clone())
        override fun isExecuted() = call.isExecuted
        override fun cancel() = call.cancel()
        override fun isCanceled() = call.isCanceled
        override fun request(): Request = call.request()
        override fun timeout(): Timeout = call.timeout()
    }
}
