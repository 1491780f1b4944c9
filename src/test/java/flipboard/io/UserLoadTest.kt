/*
 * Checks the signed-in user's load and a section add against the local FlapServer, with uid "1001"
 * set by the rule. `await` subscribes to an Observable and spins the main looper until it emits or
 * fails, so each call finishes its server round trip before the next one starts.
 */
package flipboard.io

import android.os.Looper
import flipboard.service.FlipboardManager
import flipboard.service.Section
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.FlapServerRule

@RunWith(RobolectricTestRunner::class)
class UserLoadTest {
    @get:Rule val flap = FlapServerRule("1001")
    private val server get() = flap.server

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms each round, about five
     * seconds in all; an error is rethrown and the first emitted value is returned.
     */
    private fun <T : Any> await(observable: Observable<T>): T {
        var result: T? = null
        var error: Throwable? = null
        observable.subscribe({ result = it }, { error = it })
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            error?.let { throw it }
            result?.let { return it }
            Thread.sleep(10)
        }
        // `fail` is declared to return void, so the throw gives this path the return type T; it is
        // never reached, because `fail` throws first.
        fail("no answer")
        throw IllegalStateException()
    }

    @Test
    fun startLoadsTheSignedInUsersSections() {
        val (sections) = await(ConnectionEvents.loadSections())
        assertEquals(listOf("Cover Stories", "Technology", "Food"), sections.map { it.title })
        val user = FlipboardManager.instance.user
        assertEquals("Robin Reader" to false, user.getAccount("flipboard")?.name to user.isAnonymousUser())
        assertEquals(listOf("Travel", "Science"), user.suggestedTopics().map { it.title })
    }

    @Test
    fun anAddedSectionIsSavedAndComesBackWithTheNextLoad() {
        await(ConnectionEvents.loadSections())
        val travel = FlipboardManager.instance.user.suggestedTopics().first()
        await(ConnectionEvents.addSection(Section(travel.remoteid, "topic", travel.title, "flipboard", null, false), "test"))
        // The last section is removed before the refresh, so what the assertions see comes from
        // the refresh result.
        FlipboardManager.instance.user.removeSection(FlipboardManager.instance.user.sections.last())
        val sections = await(ConnectionEvents.sync.refresh()).sections
        assertEquals("Travel", sections.last().title)
        assertEquals(listOf("Science"), FlipboardManager.instance.user.suggestedTopics().map { it.title })
    }
}
