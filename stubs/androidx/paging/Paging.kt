// Stand-in for AndroidX Paging 3 (not served here): a PagingDataAdapter that loads the pages of a
// PagingSource one after the other as rows near the end are bound.
package androidx.paging

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class PagingConfig(val pageSize: Int, val prefetchDistance: Int = pageSize)

abstract class PagingSource<Key : Any, Value : Any> {
    class LoadParams<Key : Any>(val key: Key?, val loadSize: Int)

    sealed class LoadResult<Key : Any, Value : Any> {
        data class Page<Key : Any, Value : Any>(val data: List<Value>, val prevKey: Key?, val nextKey: Key?) : LoadResult<Key, Value>()
        data class Error<Key : Any, Value : Any>(val throwable: Throwable) : LoadResult<Key, Value>()
    }

    abstract suspend fun load(params: LoadParams<Key>): LoadResult<Key, Value>
}

class PagingData<T : Any> internal constructor(internal val config: PagingConfig, internal val source: PagingSource<Any, T>?) {
    companion object {
        fun <T : Any> empty() = PagingData<T>(PagingConfig(1), null)
    }
}

class Pager<Key : Any, Value : Any>(config: PagingConfig, pagingSourceFactory: () -> PagingSource<Key, Value>) {
    @Suppress("UNCHECKED_CAST")
    val flow: Flow<PagingData<Value>> = flow { emit(PagingData(config, pagingSourceFactory() as PagingSource<Any, Value>)) }
}

class ItemSnapshotList<T>(val items: List<T>)

abstract class PagingDataAdapter<T : Any, VH : RecyclerView.ViewHolder>(private val diffCallback: DiffUtil.ItemCallback<T>) : RecyclerView.Adapter<VH>() {
    private var items = listOf<T>()
    private var data = PagingData.empty<T>()
    private var nextKey: Any? = null
    private var endReached = true
    private var loading: Job? = null
    private var scope: CoroutineScope? = null

    /** Shows [pagingData]: its first page replaces the rows shown (diffed), later pages are appended. */
    fun submitData(lifecycle: Lifecycle, pagingData: PagingData<T>) {
        scope = lifecycle.coroutineScope
        loading?.cancel()
        data = pagingData
        nextKey = null
        endReached = false
        loadPage(true)
    }

    protected fun getItem(position: Int): T? {
        if (position >= items.size - data.config.prefetchDistance) loadPage(false)
        return items.getOrNull(position)
    }

    override fun getItemCount() = items.size

    fun snapshot() = ItemSnapshotList(items)

    private fun loadPage(first: Boolean) {
        val source = data.source
        if (endReached || loading?.isActive == true && !first) return
        loading = scope?.launch(Dispatchers.Main) {
            val result = source?.load(PagingSource.LoadParams(nextKey, data.config.pageSize)) ?: PagingSource.LoadResult.Page<Any, T>(emptyList(), null, null)
            // An Error just stops loading here, whereas Paging 3 reports it as a LoadState that
            // retry() can recover from.
            if (result !is PagingSource.LoadResult.Page) {
                endReached = true
                return@launch
            }
            // prevKey is never read, so nothing is ever loaded before the first page, unlike
            // Paging 3's prepend.
            nextKey = result.nextKey
            endReached = result.nextKey == null
            if (first) {
                val old = items
                items = result.data
                DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                    override fun getOldListSize() = old.size
                    override fun getNewListSize() = items.size
                    override fun areItemsTheSame(o: Int, n: Int) = diffCallback.areItemsTheSame(old[o], items[n])
                    override fun areContentsTheSame(o: Int, n: Int) = diffCallback.areContentsTheSame(old[o], items[n])
                }).dispatchUpdatesTo(this@PagingDataAdapter)
            } else {
                items = items + result.data
                notifyItemRangeInserted(items.size - result.data.size, result.data.size)
            }
        }
    }
}
