/*
 * Builds three chains with l_2 under Robolectric and checks each one through a TestObserver. The
 * first is delivered on the main thread, the second is gathered into a list, and the third ends in
 * an error.
 */
package xl

import android.os.Looper
import io.reactivex.rxjava3.observers.TestObserver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ObservableChainTest {
    @Test
    fun chainRunsLikeTheRxOperatorsItStandsFor() {
        // Shaped like the board creation in HomeCarouselPresenter and the hover titles in SectionTileView.
        val seen = mutableListOf<String>()
        var dismissed = false
        val observer = l_2.e0("board").f0 { "$it-1" }
            .F { seen += it }
            .P { name -> l_2(io.reactivex.rxjava3.core.Observable.fromIterable(listOf("$name/a", " ", "$name/b", "$name/c"))) }
            .M { it.isNotBlank() }
            .z0(2)
            .i0(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .z { dismissed = true }
            .y0(TestObserver<String>())
        // Nothing may arrive yet: results are expected only after the main looper, which
        // AndroidSchedulers.mainThread() posts to, has been idled.
        observer.assertNoValues()
        shadowOf(Looper.getMainLooper()).idle()
        // The blank entry and "board-1/c" must not appear, and seen must hold "board-1" once, not
        // once per inner value.
        observer.assertValues("board-1/a", "board-1/b").assertComplete()
        assertEquals(listOf("board-1"), seen)
        assertEquals(true, dismissed)

        var titles: List<String>? = null
        val listObserver = TestObserver<List<String>>()
        l_2.e0(3).P { l_2.c0(0, it.toLong(), 0, 1, java.util.concurrent.TimeUnit.MILLISECONDS) }.f0 { "t$it" }
            .M0().g { titles = it }.b(listObserver)
        listObserver.awaitDone(5, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(listOf("t0", "t1", "t2"), titles)

        // The error must reach the observer as an IllegalStateException, and its message must end
        // up last in seen.
        val failure = l_2.e0(1).f0<Int> { error("no board") }.D { seen += it.message!! }.y0(TestObserver())
        failure.assertError(IllegalStateException::class.java)
        assertEquals("no board", seen.last())
    }
}
