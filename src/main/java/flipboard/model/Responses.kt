/*
 * Declares the types that server replies are parsed into, most of them extending the shared base
 * reply so they carry its success and error fields, plus request bodies and small value types.
 * Storyboards convert into table-of-contents sections. A mention link serializes itself to JSON
 * through toString.
 */
package flipboard.model

import com.google.gson.Gson
import flipboard.model.flapresponse.FlipboardBaseResponse

/** A reply whose payload is in result. */
open class FlapObjectResult<T>(var result: T? = null) : FlipboardBaseResponse()

/**
 * Boards arrive in a results list that defaults to empty.
 */
class BoardsResponse(var results: List<TocSection> = emptyList()) : FlipboardBaseResponse()

/**
 * Both the packages list and the entries in it may be null.
 */
class ListStoryboardsResponse(var packages: List<Storyboard?>? = null) : FlipboardBaseResponse() {
    class Storyboard(var remoteid: String? = null, var title: String? = null, var imageURL: String? = null) {
        /**
         * A storyboard without a remoteid yields null, because a TocSection needs an id; the
         * feedType is always "storyboard".
         */
        fun toTocSection(): TocSection? = remoteid?.let { TocSection(it, title, feedType = "storyboard", imageURL = imageURL) }
    }
}

class MagazineListResult(var magazines: List<Magazine>? = null) : FlipboardBaseResponse()

/**
 * Communities are parsed with the same shape as magazines.
 */
class CommunityListResult(var communities: List<Magazine>? = null) : FlipboardBaseResponse()

class UserListResult(var items: List<FeedSectionLink>? = null, var pageKey: String? = null) : FlipboardBaseResponse()

class MyListResult(var items: List<FeedItem>? = null, var pageKey: String? = null) : FlipboardBaseResponse()

class LengthenURLResponse(var result: String? = null) : FlipboardBaseResponse()

class FeedItemStream(var items: List<FeedItem>? = null) : FlipboardBaseResponse()

class SearchResultStream(var categories: List<SearchResultCategory>? = null) : FlipboardBaseResponse()

class SearchResultCategory(var category: String? = null, var searchResultItems: List<SearchResultItem>? = null)

/** One search hit: a topic, magazine, profile (with the mention fields) or story. */
class SearchResultItem(
    var remoteid: String? = null,
    var feedType: String? = null,
    var service: String? = null,
    var title: String? = null,
    var description: String? = null,
    var imageURL: String? = null,
    var isFavicon: Boolean = false,
    var verifiedType: String? = null,
    var magazineAuthor: String? = null,
    var metricsDisplay: String? = null,
    var pseudonymId: String? = null,
    var profileImageUrl: String? = null,
    var profile: String? = null,
    var address: String? = null,
    var verified: Boolean? = null,
    var matchStart: Int? = null,
)

/** A mention sent with a comment or post; form fields carry it as its JSON. */
class MentionLink(
    var type: String = "user",
    var userid: String? = null,
    var username: String? = null,
    var remoteid: String? = null,
    var start: Int = 0,
    var length: Int = 0,
) {
    // Each call builds a new Gson and serializes every field, so string concatenation writes the
    // link's JSON. For example, type "user" with start 3 and length 5, plus any ids that are set.
    // Default Gson leaves null fields out.
    override fun toString(): String = Gson().toJson(this)
}

/** The body of an ad report. */
class AdReportingBodyFlapWrapper(var reason: String? = null, var comment: String? = null, var adId: String? = null)

/**
 * The reader document arrives wrapped in payload.document.
 */
class ReaderDocument(var payload: Payload? = null) {
    class Payload(var document: String? = null)
}

/** An entry of the content drawer (a section or a group of sections). */
open class ContentDrawerListItem(var title: String? = null, var remoteid: String? = null)

/** A layout template of a section page, named by the server. */
data class SectionPageTemplate(val name: String = "")

/**
 * User comms items arrive as section links.
 */
class UserCommsResponse(var items: List<FeedSectionLink>? = null) : FlipboardBaseResponse()
