/*
 * Fits flatMap: each emitted list becomes a stream of its non-activity items in list order, and an
 * empty list, or one holding only activity items, completes without emitting.
 */
package app.rx

import flipboard.model.FeedItem
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

/** Emits a section's items one by one, leaving out activity items (follows, likes), which are no stories. */
class ItemFilter : Function<List<FeedItem>, ObservableSource<FeedItem>> {
    override fun apply(items: List<FeedItem>): ObservableSource<FeedItem> = Observable.fromIterable(items.filter { !it.isActivityItem })
}
