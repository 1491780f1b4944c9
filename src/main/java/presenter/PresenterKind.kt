/*
 * Two presenter kinds, Commentary and CustomFeeds, carrying no further data.
 */
package presenter

enum class PresenterKind {
    Commentary,
    CustomFeeds;
}
