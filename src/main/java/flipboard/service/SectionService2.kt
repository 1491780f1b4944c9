/*
 * Thin routing over ContentService: refresh and updateSection start one fetch and discard its
 * result, so callers learn of new items from the section's own ItemsChanged event.
 */
package flipboard.service

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.Subject

/** Loads sections' items from the server. */
object SectionService2 {
    fun getSection(id: String?) = FlipboardManager.instance.user.getSectionById(id)

    /** Fetches the items of [section] and sets them on it. */
    fun refresh(section: Section, wasAutoRefresh: Boolean, forceFlush: Boolean) = updateSection(section, forceFlush, wasAutoRefresh)

    fun updateSection(section: Section, forceFlush: Boolean, wasAutoRefresh: Boolean) {
        ContentService.fetchSection(section).subscribe({ }, { })
    }

    /** Fetches the items of the first [maxSections] of [sections] and sends those sections, in order, to [resultSubject]. */
    fun fetchSections(sections: List<Section>, forceFlush: Boolean, wasAutoRefresh: Boolean, maxSections: Int, resultSubject: Subject<List<Section>>) {
        // concatMapEager starts all fetches at once but emits in list order, so the result matches
        // sections.take(maxSections) even when replies arrive out of order; one failure fails the
        // whole batch.
        Observable.fromIterable(sections.take(maxSections)).concatMapEager { ContentService.fetchSection(it) }.toList()
            .subscribeOn(Schedulers.io())
            .subscribe({ resultSubject.onNext(it) }, { resultSubject.onError(it) })
    }
}
