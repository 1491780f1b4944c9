/*
 * Mutable holders for an item-commentary reply. Each entry carries the counts and the individual
 * comments, likes or flips, each with author details and section links. Almost everything is
 * nullable, including the list elements themselves, so readers must handle missing lists and null
 * entries. Since every property has a default, each class also has a no-argument constructor.
 */
package com.flipboard.networking.flap.data

import flipboard.model.Image

/** Commentary of some items: one entry per item asked for. */
class CommentaryResult(var items: List<CommentaryResultItem?>? = null) : FlapResult()

/** The commentary of one item (subject): its comments, likes or flips. */
class CommentaryResultItem(
    var id: String? = null,
    var subject: String? = null,
    var commentCount: Int = 0,
    var likeCount: Int = 0,
    var shareCount: Int = 0,
    var items: List<Item?>? = null,
) {
    class Item(
        var id: String? = null,
        var type: String? = null,
        var text: String? = null,
        var userid: String? = null,
        var authorDisplayName: String? = null,
        var authorUsername: String? = null,
        var authorImage: Image? = null,
        var dateCreated: Long? = null,
        var parentCommentId: String? = null,
        var isHidden: Boolean? = null,
        var sectionLinks: List<SectionLinkResult>? = null,
    )
}

class SectionLinkResult(
    var remoteid: String? = null,
    var type: String? = null,
    var feedType: String? = null,
    var title: String? = null,
    var description: String? = null,
    var image: Image? = null,
    var username: String? = null,
    var userID: String? = null,
    var verifiedType: String? = null,
)
