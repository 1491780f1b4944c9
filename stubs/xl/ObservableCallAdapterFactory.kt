package xl

import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.core.Observable
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

/**
 * Lets Retrofit service methods return `l_2<T>`: asks RxJava3CallAdapterFactory (synchronous: callers
 * choose the scheduler) for the `Observable<T>` adapter and wraps what it gives.
 */
class ObservableCallAdapterFactory private constructor() : CallAdapter.Factory() {
    private val rx = RxJava3CallAdapterFactory.createSynchronous()

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != l_2::class.java) return null
        val observableType = TypeToken.getParameterized(Observable::class.java, getParameterUpperBound(0, returnType as ParameterizedType)).type
        @Suppress("UNCHECKED_CAST")
        val delegate = rx.get(observableType, annotations, retrofit) as CallAdapter<Any, Observable<Any>>
        return object : CallAdapter<Any, l_2<Any>> {
            override fun responseType(): Type = delegate.responseType()
            override fun adapt(call: Call<Any>) = l_2(delegate.adapt(call))
        }
    }

    companion object {
        @JvmStatic
        fun create() = ObservableCallAdapterFactory()
    }
}
