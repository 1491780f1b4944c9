/*
 * Shows a magazine's members and experts in two pager tabs. onCreate resolves the section from the
 * intent and links each tab's bottom-reached callback to its own Pages. It then puts the tabs
 * above the pager and asks both lists for their first page. Each Pages keeps a page key, an
 * in-flight flag and a has-more flag, and gives each page's items to the adapter on the main
 * thread.
 */
package app.brivoria

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import app.rx.observeOnMain
import app.rx.subscribeOnIo
import com.google.android.material.tabs.TabLayout
import flipboard.activities.FlipboardActivity
import flipboard.model.Commentary
import flipboard.model.flapresponse.ContributorsResponse
import flipboard.service.FlipboardManager

/** A magazine's members and experts, one tab each; a tab loads its next page when its end is shown. */
class ContributorsActivity : FlipboardActivity() {
    override val trackingName = "contributors"
    lateinit var adapter: ContributorPagerAdapter
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent.getStringExtra("section_id").orEmpty()
        val section = FlipboardManager.instance.user.findOrCreateSection(id, "magazine", null, null, null, false)
        adapter = ContributorPagerAdapter(this, section)
        // Requests use the magazine target when the section meta has one, else the section id.
        val target = section.meta.magazineTarget ?: id
        val members = Pages { key -> FlipboardManager.instance.api.getCommunityMembersPage(target, PAGE_SIZE, key) }
        val experts = Pages { key -> FlipboardManager.instance.api.getExpertMembers(target, PAGE_SIZE, key) }
        adapter.setOnMembersBottomReached { members.next(adapter::setMembers) }
        adapter.setOnExpertsBottomReached { experts.next(adapter::setExperts) }
        val pager = ViewPager(this).apply { this.id = View.generateViewId(); adapter = this@ContributorsActivity.adapter }
        val tabs = TabLayout(this).apply { setupWithViewPager(pager) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabs)
            // Zero height with weight 1 gives the pager all the height left below the tabs.
            addView(pager, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        members.next(adapter::setMembers)
        experts.next(adapter::setExperts)
    }

    /** One list's paging: a page is asked for only when none is on its way and the server said there are more. */
    private class Pages(private val load: (String?) -> xl.l_2<ContributorsResponse>) {
        private var pageKey: String? = null
        private var loading = false
        private var more = true

        fun next(onPage: (List<Commentary>) -> Unit) {
            // A second bottom-reached call while a page is still loading, or after the last page,
            // does nothing.
            if (loading || !more) return
            loading = true
            // On failure only loading is reset, so the same page key is retried on the next call.
            load(pageKey).subscribeOnIo().observeOnMain().subscribe({ response ->
                pageKey = response.pageKey
                // A null page key ends the list: more turns false and next stops asking.
                more = response.pageKey != null
                loading = false
                onPage(response.items.orEmpty())
            }, { loading = false })
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
