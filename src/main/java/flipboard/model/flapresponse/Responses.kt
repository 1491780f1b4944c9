/*
 * Declares reply types for account checks, ad reports, favorites, blocked users, the content
 * guide, contributors, board customization, nearby places, recommendations, URL and section
 * shortening, and unread notifications. Each one extends the base reply, so it also carries
 * success, errorcode and errormessage. Payload fields default to null, false or 0 when the reply
 * leaves them out.
 */
package flipboard.model.flapresponse

import flipboard.model.FeedItem
import flipboard.model.FeedSectionLink
import flipboard.model.Magazine
import flipboard.model.TocSection
import flipboard.model.TopicInfo

/** Whether a username is free; username echoes the name asked about. */
class CheckUsernameResponse(var username: String? = null, var available: Boolean = false) : FlipboardBaseResponse()

/**
 * Works like the username check: email echoes the address that was asked about.
 */
class CheckEmailResponse(var email: String? = null, var available: Boolean = false) : FlipboardBaseResponse()

class AdReportResponse(var signedUrl: String? = null) : FlipboardBaseResponse()

class AddFavoritesResponse(var sections: List<TocSection>? = null) : FlipboardBaseResponse()

class FavoritesResponse(var sections: List<TocSection>? = null) : FlipboardBaseResponse()

/**
 * Blocked users arrive as section links, with a pageKey beside them.
 */
class BlockedUsersResponse(var users: List<FeedSectionLink>? = null, var pageKey: String? = null) : FlipboardBaseResponse()

class ContentGuideResponse(var sections: List<TocSection>? = null) : FlipboardBaseResponse()

/**
 * Contributors are parsed as commentary entries.
 */
class ContributorsResponse(var items: List<flipboard.model.Commentary>? = null, var pageKey: String? = null) : FlipboardBaseResponse()

class CustomizeBoardResponse(var topics: List<TopicInfo>? = null) : FlipboardBaseResponse()

class NearbyLocationResponse(var items: List<FeedItem>? = null) : FlipboardBaseResponse()

class RecommendedBoards(var boards: List<TopicInfo>? = null, var magazines: List<Magazine>? = null) : FlipboardBaseResponse()

class ShortenSectionResponse(var result: String? = null) : FlipboardBaseResponse()

class ShortenURLResponse(var result: String? = null) : FlipboardBaseResponse()

/**
 * Defaults to 0 when the reply has no count.
 */
class UnreadNotificationsResponse(var unreadCount: Int = 0) : FlipboardBaseResponse()
