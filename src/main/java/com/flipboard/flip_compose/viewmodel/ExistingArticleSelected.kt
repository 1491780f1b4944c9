/*
 * Builds a FlipItem from content the user picked and emits it once on the view model's itemFlow.
 * isImage picks between a Media item and an Article item, and each takes a different subset of the
 * arguments.
 */
package com.flipboard.flip_compose.viewmodel

import flipitem.FlipItem

internal suspend fun CreateFlipViewModel.existingArticleSelected(
    isImage: Boolean,
    type: String,
    title: String,
    link: String,
    author: String,
    publisher: String,
    category: String,
    coverUrl: String,
    summary: String,
    articleId: Long,
    sourceUrl: String,
    sourceTitle: String
){

    val viewState = this.itemFlow()
    if (isImage) {
        // Only the exact type "image" marks the media as an image; any other type passes false.
        val isImageType = type == "image"
        // Media takes link and leaves out sourceUrl and sourceTitle.
        val imageItem = FlipItem.Media(
            title, link, isImageType,
            author, publisher, category, coverUrl, summary, articleId
        )
        viewState.emit(imageItem)
    } else {
        // Non-image items take sourceUrl and sourceTitle instead of link, and ignore type.
        val articleItem = FlipItem.Article(
            title, sourceUrl, sourceTitle,
            author, publisher, category, coverUrl, summary, articleId
        )
        viewState.emit(articleItem)
    }

}
