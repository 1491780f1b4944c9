/*
 * Calls the API client against the local FlapServer as user "1001" and checks that likes, replies
 * and removals show up in later commentary reads. Every call is blocking, so the order of requests
 * in each test is the order in the code.
 */
package flipboard.service

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.FlapServerRule

@RunWith(RobolectricTestRunner::class)
class FlapClientTest {
    @get:Rule val flap = FlapServerRule()
    private val server get() = flap.server

    @Before
    fun startServer() {
        // Before each test, sets the signed-in user to uid "1001" with empty lists, so requests
        // carry that id.
        FlipboardManager.instance.user.setUserData("1001", emptyList(), emptyList(), emptyList(), emptyList())
    }

    @Test
    fun likeAndCommentComeBackInTheCommentary() {
        val api = FlipboardManager.instance.api
        assertTrue(api.likeItem("oid-2").blockingFirst().success)
        api.postReply("oid-2", "Worth the wait", emptyList(), null, false).blockingFirst()
        val item = api.getCommentary(listOf("oid-2"), false).blockingFirst().items.single()
        assertEquals(1, item.likeCount)
        assertEquals(1, item.commentCount)
        val comment = item.commentary.single { it.type == "comment" }
        assertEquals("Worth the wait" to "1001", comment.text to comment.userid)
        // The server's request log shows the like went out as a POST carrying the user id and the
        // oid.
        assertTrue(server.requests.any { it.startsWith("POST /v1/social/like/1001?oid=oid-2") })
    }

    @Test
    fun anotherUserCannotRemoveTheComment() {
        val api = FlipboardManager.instance.api
        val id = api.getComments("oid-1").blockingFirst().items.single().commentary.single().id
        // The one comment oid-1 already has cannot be removed by user 1001: the call reports no
        // success and the count stays at 1.
        assertEquals(false, api.removeReply("oid-1", id).blockingFirst().success)
        assertEquals(1, api.getComments("oid-1").blockingFirst().items.single().commentCount)
    }
}
