package flipboard.gui

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Throws IllegalStateException naming both the ID and the property, so a bad binding points to its
 * declaration.
 */
private fun throwViewNotFound(id: Int, desc: KProperty<*>): Nothing {
    error("View ID $id for '${desc.name}' not found.")
}

private fun viewFinderForActivity(activity: Activity): (Activity, Int) -> View? {
    // Searches the receiver passed in at access time, which is the property's owner.
    return { receiver, id -> receiver.findViewById(id) }
}

private fun viewFinderForView(view: View): (View, Int) -> View? {
    return { receiver, id -> receiver.findViewById(id) }
}

private fun viewFinderForHolder(holder: RecyclerView.ViewHolder): (RecyclerView.ViewHolder, Int) -> View? {
    // A ViewHolder has no findViewById of its own, so the lookup goes through itemView.
    return { receiver, id -> receiver.itemView.findViewById(id) }
}

/**
 * The lookup runs once, on first read, and the result is cached. V is erased to View, so only a
 * missing view throws here; a view of the wrong subtype fails later, where the property's declared
 * type is used.
 */
private fun <T, V : View> createViewProperty(id: Int, finder: T.(Int) -> View?): LazyProperty<T, V> {
    return LazyProperty { thisRef: T, desc: KProperty<*> ->
        val view = thisRef.finder(id)
        @Suppress("UNCHECKED_CAST")
        view as? V ?: throwViewNotFound(id, desc)
    }
}

/**
 * All IDs are resolved together on first read, and the list keeps the order of ids. The first
 * missing ID throws and names that ID. Empty ids gives an empty list.
 */
private fun <T, V : View> createViewListProperty(ids: IntArray, finder: T.(Int) -> View?): LazyProperty<T, List<V>> {
    return LazyProperty { thisRef: T, desc: KProperty<*> ->
        ids.map {
            val view = thisRef.finder(it)
            @Suppress("UNCHECKED_CAST")
            view as? V ?: throwViewNotFound(it, desc)
        }
    }
}

/**
 * Declare property bound to a resource ID, only when first accessed.
 *
 * Use:
 *
 * ```
 * class MyActivity : AppCompatActivity {
 *
 *   val textView: TextView by bindViewInActivity(R.id.text_view)
 *
 * }
 * ```
 */
fun <V : View> Activity.bindViewInActivity(id: Int): ReadOnlyProperty<Activity, V> {
    // The view is only found if it exists when first read, so the first read must come after
    // setContentView.
    return createViewProperty(id, viewFinderForActivity(this))
}

/**
 * Declare property bound to a resource ID, only when first accessed within a View.
 *
 * Use:
 *
 * ```
 * class MyView : View {
 *
 *   val textView: TextView by bindViewInView(R.id.text_view)
 *
 * }
 * ```
 */
fun <V : View> View.bindViewInView(id: Int): ReadOnlyProperty<View, V> {
    return createViewProperty(id, viewFinderForView(this))
}

/**
 * Declare property bound to a resource ID, only when first accessed within a view holder.
 *
 * Use:
 *
 * ```
 * class MyViewHolder : RecyclerView.ViewHolder {
 *
 *   val textView: TextView by bindViewInHolder(R.id.text_view)
 *
 * }
 * ```
 */
fun <V : View> RecyclerView.ViewHolder.bindViewInHolder(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> {
    return createViewProperty(id, viewFinderForHolder(this))
}

/**
 * Declare property bound to a list of resource IDs, only when first accessed within a view holder.
 *
 * Use:
 *
 * ```
 * class MyViewHolder : RecyclerView.ViewHolder {
 *
 *   private val imageViews by bindViews(R.id.imageView1, R.id.imageView2, R.id.imageView3)
 *
 * }
 * ```
 */
fun <V : View> RecyclerView.ViewHolder.bindViews(vararg ids: Int): ReadOnlyProperty<RecyclerView.ViewHolder, List<V>> {
    return createViewListProperty(ids, viewFinderForHolder(this))
}

/**
 * The value is read once and then kept, so a later configuration change is not reflected.
 * getDimensionPixelSize rounds to whole pixels.
 */
fun Resources.bindDimenFromResources(@DimenRes id: Int): Lazy<Int> {
    return lazy { getDimensionPixelSize(id) }
}

fun Context.bindInteger(@IntegerRes id: Int): Lazy<Int> {
    return lazy { resources.getInteger(id) }
}

/**
 * Lazily resolve a dimension resource to a pixel size.
 *
 * Use:
 *
 * ```
 *  val someSize: Int by bindDimenPixelSize(R.dimen.some_size)
 * ```
 */
fun Context.bindDimenPixelSize(@DimenRes id: Int): Lazy<Int> {
    return lazy { resources.getDimensionPixelSize(id) }
}

/**
 * Lazily resolve a dimension resource to a pixel size.
 *
 * Use:
 *
 * ```
 *  val someSize: Int by bindDimenFromView(R.dimen.some_size)
 * ```
 */
fun View.bindDimenFromView(@DimenRes id: Int): Lazy<Int> {
    return lazy { resources.getDimensionPixelSize(id) }
}

/**
 * Lazily resolve a dimension resource to a pixel size.
 *
 * Use:
 *
 * ```
 *  val someSize: Int by bindDimenFromHolder(R.dimen.some_size)
 * ```
 */
fun RecyclerView.ViewHolder.bindDimenFromHolder(@DimenRes id: Int): Lazy<Int> {
    // A holder has no resources of its own, so they are taken from itemView.
    return lazy { itemView.resources.getDimensionPixelSize(id) }
}

/**
 * Lazily resolve a string resource.
 *
 * Use:
 *
 * ```
 *  // NOTE: string is stored as instance variable upon access
 *  val someString: String by bindString(R.string.my_string)
 * ```
 */
fun Context.bindString(@StringRes id: Int): Lazy<String> {
    return lazy { getString(id) }
}

/**
 * Lazily resolve a string resource.
 *
 * Use:
 *
 * ```
 *  // NOTE: string is stored as instance variable upon access
 *  val someString: String by bindStringFromView(R.string.my_string)
 * ```
 */
fun View.bindStringFromView(@StringRes id: Int): Lazy<String> {
    return lazy { resources.getString(id) }
}

/**
 * Lazily resolve a string resource.
 *
 * Use:
 *
 * ```
 *  // NOTE: string is stored as instance variable upon access
 *  val someString: String by bindStringFromHolder(R.string.my_string)
 * ```
 */
fun RecyclerView.ViewHolder.bindStringFromHolder(@StringRes id: Int): Lazy<String> {
    return lazy { itemView.resources.getString(id) }
}

/**
 * Lazily resolve a color resource.
 *
 * Use:
 *
 * ```
 *  // NOTE: color is stored as instance variable upon access
 *  val someColor: Int by bindColor(R.color.my_color)
 * ```
 */
fun Context.bindColor(@ColorRes id: Int): Lazy<Int> {
    // The color is resolved once, so later theme or configuration changes do not update the cached
    // value.
    return lazy { ContextCompat.getColor(this, id) }
}

/**
 * Lazily resolve a color resource.
 *
 * Use:
 *
 * ```
 *  // NOTE: color is stored as instance variable upon access
 *  val someColor: Int by bindColorFromView(R.color.my_color)
 * ```
 */
fun View.bindColorFromView(@ColorRes id: Int): Lazy<Int> {
    return lazy { ContextCompat.getColor(context, id) }
}

/**
 * Lazily resolve a color resource.
 *
 * Use:
 *
 * ```
 *  // NOTE: color is stored as instance variable upon access
 *  val someColor: Int by bindColorFromHolder(R.color.my_color)
 * ```
 */
fun RecyclerView.ViewHolder.bindColorFromHolder(@ColorRes id: Int): Lazy<Int> {
    return lazy { ContextCompat.getColor(itemView.context, id) }
}
