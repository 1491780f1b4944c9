package flipboard.gui.section

import android.view.View
import app.resources.ResourceColors
import flipboard.model.FeedItem
import flipboard.service.Section

/**
 * Describes the target of a flip or external repost action, together with the views and
 * highlight color used to present it.
 *
 * @param previewView The view showing the item.
 * @param topicName Topic name passed on to the action handlers.
 * @param backdropView Backdrop view passed on to the action handlers.
 * @param itemHighlightColorResId Color resource used to highlight the item.
 */
sealed class ItemPreviewInfo(
    val previewView: View?,
    val topicName: String?,
    val backdropView: View?,
    val itemHighlightColorResId: Int
) {
    class FeedItemInfo @JvmOverloads constructor(
        val item: FeedItem,
        val externalServiceId: String? = null,
        viewForItemPreview: View? = null,
        topicName: String? = null,
        backdropView: View? = null,
        itemHighlightColorResId: Int = ResourceColors.defaultHighlightColor
    ) : ItemPreviewInfo(viewForItemPreview, topicName, backdropView, itemHighlightColorResId)

    class UrlInfo(
        val url: String,
        viewForItemPreview: View? = null,
        topicName: String? = null,
        backdropView: View? = null,
        itemHighlightColorResId: Int = ResourceColors.defaultHighlightColor
    ) : ItemPreviewInfo(viewForItemPreview, topicName, backdropView, itemHighlightColorResId)

    class SectionInfo(
        val section: Section,
        viewForItemPreview: View? = null,
        topicName: String? = null,
        backdropView: View? = null,
        itemHighlightColorResId: Int = ResourceColors.defaultHighlightColor
    ) : ItemPreviewInfo(viewForItemPreview, topicName, backdropView, itemHighlightColorResId)
}
