/*
 * A builder over Coil. with makes a builder for a context, and the load and placeholder calls
 * record the data and options. into then builds one request, enqueues it on a single Coil loader
 * shared by all builders, and returns a replaying stream of the result. The shared loader is made
 * from the application context, so it holds no activity.
 */
package flipboard.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil.request.ImageRequest
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.ReplaySubject
import com.flipboard.data.models.ValidImage
import flipboard.model.Image

/** Loads images into views with Coil. */
class ImageLoader private constructor(private val context: Context) {
    private var data: Any? = null
    @DrawableRes
    private var placeholderId = 0
    private var fitCenter = false
    private var placeholderDrawable: Drawable? = null

    fun createRequest() = this

    fun load(image: Image?) = loadImage(image)

    fun load(url: String?) = loadUrl(url)

    fun loadImage(image: Image?) = loadUrl(image?.largestAvailableUrl)

    /**
     * Every load overload ends here: images and ValidImages give their URL, so a null image loads
     * null data.
     */
    fun loadUrl(url: String?) = apply { data = url }

    fun loadValidImage(image: ValidImage?) = loadUrl(image?.url)

    fun placeholder(@DrawableRes id: Int) = apply { placeholderId = id }

    fun fitCenter() = apply { fitCenter = true }
    fun placeholder(drawable: Drawable?) = apply { placeholderDrawable = drawable }

    /**
     * Shows the image in [view]; with nothing to load, the view shows the placeholder (or nothing).
     * The result emits the view once the image is shown.
     */
    fun into(view: ImageView): Observable<ImageView> {
        if (fitCenter) view.scaleType = ImageView.ScaleType.FIT_CENTER
        // A ReplaySubject, so a subscriber that arrives after the image has loaded still gets the
        // view; on error the stream only completes, without emitting.
        val loaded = ReplaySubject.create<ImageView>()
        val request = ImageRequest.Builder(context).data(data).target(view)
            .listener(onSuccess = { _, _ -> loaded.onNext(view); loaded.onComplete() }, onError = { _, _ -> loaded.onComplete() })
        // The same resource is used while loading, on error and when the data is null, so a
        // missing URL shows the placeholder.
        if (placeholderId != 0) request.placeholder(placeholderId).error(placeholderId).fallback(placeholderId)
        // Applied after the resource id, so when both are given the drawable wins.
        placeholderDrawable?.let { request.placeholder(it).error(it).fallback(it) }
        loader(context).enqueue(request.build())
        return loaded
    }

    companion object {
        private var shared: coil.ImageLoader? = null

        /**
         * Built on first use and then reused for every request.
         */
        private fun loader(context: Context) = shared ?: coil.ImageLoader(context.applicationContext).also { shared = it }

        fun with(context: Context) = ImageLoader(context)
    }
}
