/*
 * Service names items' source services; it is an alias of ServiceType.
 */
package app.feed.item

/** The services an item, a flip or a source can come from; names are the server's service ids. */
enum class ServiceType {
    flipboard,
    mastodon,
    bluesky,
    pixelfed,
}

typealias Service = ServiceType
