/*
 * Lists the item actions; the last two stand for the share slot on other services and on Mastodon
 * when CoreActions reports it.
 */
package flipboard.gui.section

/** The actions an item's action bar offers. */
enum class ActionType {
    LIKE, COMMENT, FLIP, SHARE, URL_SHARE, EXTERNAL_REPOST, MASTODON_BOOST
}
