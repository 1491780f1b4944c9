/*
 * Unit checks of model rules: title stripping, conversion to typed items, mention link positions
 * and decoding of link data properties.
 */
package flipboard.model

import app.feed.item.MentionItem
import app.feed.item.MentionsString
import app.feed.item.StatusItem
import com.flipboard.data.models.BranchProperties
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelRulesTest {
    @Test
    fun strippedTitleDropsMarkupAndExtraSpace() {
        val item = FeedItem().apply { title = "  <b>Big</b>\n news  " }
        // Worked case: the bold tags go, the newline and the spaces around it become one space,
        // and the outer spaces are trimmed, giving "Big news".
        assertEquals("Big news", item.strippedTitle)
    }

    @Test
    fun toValidItemNeedsAnIdAndKeepsTheType() {
        val status = FeedItem().apply { id = "s1"; type = "status"; text = "hello" }
        val valid = status.toValidItem()
        assertTrue(valid is StatusItem)
        assertEquals(status, valid!!.getLegacyItem())
        // Without an id, the same status converts to null.
        assertNull(FeedItem().apply { type = "status"; text = "no id" }.toValidItem())
    }

    @Test
    fun mentionLinksPointAtEachMentionInTheText() {
        val ann = MentionItem("7", "", "flipboard/user%2F7", "@ann")
        val links = MentionsString("hi @ann and @ann", listOf(ann, ann)).mentionLinks
        // Each mention matches its own occurrence: "@ann" starts at index 3 and again at 12, and
        // spans 4 characters, with the username lacking the "@".
        assertEquals(listOf(3, 12), links.map { it.start })
        assertEquals(4, links[0].length)
        assertEquals("ann", links[0].username)
    }

    @Test
    fun branchPropertiesReadTheLinkDataKeys() {
        // `${'$'}` writes a literal dollar sign, since a raw string has no backslash escapes.
        val props = Json.decodeFromString<BranchProperties>("""{"remote_id":"r1","from_user_name":"Ann","${'$'}deeplink_path":"p","extra":1}""")
        assertEquals(BranchProperties(remoteId = "r1", fromUserName = "Ann", deepLinkPath = "p"), props)
    }
}
