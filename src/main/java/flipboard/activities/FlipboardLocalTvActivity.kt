/*
 * Opens the section named by the configured local TV remote id, made on the user if it is missing,
 * and lists its content in a RecyclerView through ContentAdapter. Item clicks open the item within
 * that section, and section-link clicks navigate to the linked section, both tagged with this
 * screen's tracking name. The fetch runs on IO, is observed on the main thread and is tied to this
 * activity, and each result it emits replaces the list.
 */
package flipboard.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feed.item.ValidItem
import app.misc.ActivityUtils
import com.flipboard.data.models.ValidSectionLink
import flipboard.gui.section.ItemNavigation
import flipboard.gui.section.MagazineSectionLinks
import flipboard.model.FeedItem
import flipboard.model.FlipboardTvContentGroup
import flipboard.service.ConfigProvider
import flipboard.service.ContentService
import flipboard.service.FlipboardManager
import flipboard.tv.ContentAdapter
import flipboard.tv.TvHomeView
import reactive.ObserverAdapter
import util.ViewUtils

/** The local TV screen opened from the TV home's configured local section link: that section's videos. */
class FlipboardLocalTvActivity : FlipboardActivity() {
    override val trackingName: String
        get() = "flipboard_local_tv"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val section = FlipboardManager.instance.user.findOrCreateSection(ConfigProvider.getConfig().flipboardTvLocalRemoteId, null, null, null, null, false)
        val adapter = ContentAdapter(this, object : TvHomeView.EventHandler {
            override fun onItemClick(item: ValidItem<FeedItem>, sectionId: String, itemView: View) =
                ItemNavigation.openItem(item, section, this@FlipboardLocalTvActivity, false, itemView, trackingName)

            override fun onSectionLinkClick(sectionLink: ValidSectionLink) =
                MagazineSectionLinks.fromSectionLink(sectionLink).navigate(this@FlipboardLocalTvActivity, trackingName)
        })
        setContentView(RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        })
        // Each emitted section result replaces the adapter's content with one group named by the
        // section's remoteId. The work happens in doOnNext, and the subscriber itself does nothing
        // with the values.
        ActivityUtils.bindTo(ViewUtils.observeOnMain(ViewUtils.subscribeOnIo(ContentService.fetchSection(section))), this)
            .doOnNext { adapter.updateContent(listOf(FlipboardTvContentGroup(section.remoteId)), listOf(it), null) }
            .subscribe(ObserverAdapter())
    }

    companion object {
        fun start(activity: FlipboardActivity) {
            activity.startActivity(Intent(activity, FlipboardLocalTvActivity::class.java))
        }
    }
}
