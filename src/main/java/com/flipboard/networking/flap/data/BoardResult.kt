/*
 * Mutable holders for a board reply: a list of sections, each with its own subsections. Every
 * property has a default, so each class gets a no-argument constructor that deserializers can fill
 * in.
 */
package com.flipboard.networking.flap.data

import flipboard.model.Image

/** A board reply: the board's sections, the first being the board itself. */
class BoardResult(var sections: List<SectionResult> = emptyList()) : FlapResult()

class SectionResult(
    var remoteid: String = "",
    var boardId: String? = null,
    var appId: String? = null,
    var title: String? = null,
    var description: String? = null,
    var subsections: List<SubSectionResult> = emptyList(),
)

class SubSectionResult(
    var remoteId: String = "",
    var title: String? = null,
    var feedType: String? = null,
    var image: Image? = null,
)
