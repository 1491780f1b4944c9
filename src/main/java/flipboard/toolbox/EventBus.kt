/*
 * Wraps a serialized PublishSubject, so post can be called from any thread and a late subscriber
 * misses earlier events.
 */
package flipboard.toolbox

import io.reactivex.rxjava3.subjects.PublishSubject

/** Posts events to whoever subscribes to [events] at the time. */
class EventBus<T : Any> {
    private val subject = PublishSubject.create<T>().toSerialized()

    fun post(event: T) = subject.onNext(event)

    fun events() = xl.l_2(subject)
}
