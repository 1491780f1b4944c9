/*
 * Fans activity resume and pause events out to every subscriber through one shared subject.
 */
package util

import android.app.Activity
import io.reactivex.rxjava3.subjects.PublishSubject

/** Lifecycle events of the app's activities, posted by FlipboardActivity. */
object ActivityEvents {
    sealed class Event(val activity: Activity) {
        class Resumed(activity: Activity) : Event(activity)
        class Paused(activity: Activity) : Event(activity)
    }

    /**
     * A PublishSubject keeps no history, so a subscriber sees only the events posted after it
     * subscribes.
     */
    private val subject = PublishSubject.create<Event>()

    fun events() = xl.l_2(subject)

    fun post(event: Event) = subject.onNext(event)
}
