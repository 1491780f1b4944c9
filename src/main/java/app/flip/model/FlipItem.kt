/*
 * Each flip content kind extends the matching FlipStatus content class, so a FlipItem can stand
 * wherever a FlipStatus is expected. Being sealed keeps the kinds to these three.
 */
package app.flip.model

import app.flip.status.FlipStatus

/** The content a flip carries, shown as the matching status card. */
sealed interface FlipItem {
    /**
     * Only ArticleItem and StatusItem add an id; ArticleItem also carries a service.
     */
    class ArticleItem(url: String, imageUrl: String?, title: String?, subtitle: String?, sourceName: String?, iconUrl: String?, val id: String?, val service: String?, timestamp: Long) :
        FlipStatus.ExistingArticle(url, imageUrl, title, subtitle, sourceName, iconUrl, timestamp), FlipItem

    class CoverItem(url: String, title: String?, description: String?, author: String?, iconUrl: String?, siteName: String?, imageUrl: String?, timestamp: Long) :
        FlipStatus.SelectedWebsite(url, title, description, author, iconUrl, siteName, imageUrl, timestamp), FlipItem

    class StatusItem(imageUrl: String?, text: String?, hasImage: Boolean, subtitle: String?, sourceName: String?, iconUrl: String?, url: String?, val id: String?, timestamp: Long) :
        FlipStatus.ExistingStatus(imageUrl, text, hasImage, subtitle, sourceName, iconUrl, url, timestamp), FlipItem
}
