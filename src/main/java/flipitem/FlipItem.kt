/*
 * Two kinds of flip content that share a title, url, cover and summary. Media passes its link as
 * the shared url and Article passes its source URL; both add an author, publisher, category and
 * article id.
 */
package flipitem

/** An existing article or image picked as the content of a flip. */
sealed class FlipItem(val title: String, val url: String, val coverUrl: String, val summary: String) {
    class Media(title: String, link: String, val isImage: Boolean, val author: String, val publisher: String, val category: String, coverUrl: String, summary: String, val articleId: Long) :
        FlipItem(title, link, coverUrl, summary)

    class Article(title: String, sourceUrl: String, val sourceTitle: String, val author: String, val publisher: String, val category: String, coverUrl: String, summary: String, val articleId: Long) :
        FlipItem(title, sourceUrl, coverUrl, summary)
}
