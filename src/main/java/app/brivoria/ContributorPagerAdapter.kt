/*
 * Supplies a two-page pager: page 0 is a members list and page 1 an experts list. Each page is a
 * vertical RecyclerView backed by its own ContributorListAdapter. Both lists are created once and
 * reused: instantiateItem attaches the existing list to the container, destroyItem removes it, and
 * the view itself serves as the page key. Callers feed each tab through setMembers and setExperts,
 * which append, and register a bottom-reached callback per tab for paging.
 */
package app.brivoria

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import app.misc.ActivityUtils
import app.resources.R
import flipboard.activities.FlipboardActivity
import flipboard.model.Commentary
import flipboard.service.Section

class ContributorPagerAdapter(
    private val activity: FlipboardActivity,
    private val section: Section
) : PagerAdapter() {
    /**
     * The strings members and experts only choose the avatar placeholder colour inside
     * ContributorListAdapter.
     */
    private val membersAdapter: ContributorListAdapter =
        ContributorListAdapter(
            activity,
            "members",
            section
        )

    private val expertsAdapter: ContributorListAdapter =
        ContributorListAdapter(
            activity,
            "experts",
            section
        )


    private val membersList: RecyclerView = RecyclerView(activity)
    private val expertsList: RecyclerView = RecyclerView(activity)

    init {
        membersList.layoutManager = LinearLayoutManager(ActivityUtils.findActivity(membersList), RecyclerView.VERTICAL, false)
        membersList.adapter = membersAdapter
        expertsList.layoutManager = LinearLayoutManager(ActivityUtils.findActivity(expertsList), RecyclerView.VERTICAL, false)
        expertsList.adapter = expertsAdapter
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * Fixed at two; every position other than 0 maps to experts in both getPageTitle and
     * instantiateItem.
     */
    override fun getCount(): Int = 2

    override fun getPageTitle(position: Int): CharSequence {
        return if (position == 0) {
            activity.resources.getString(R.string.members_tab_title)
        } else {
            activity.resources.getString(R.string.experts_tab_title)
        }
    }

    fun setExperts(experts: List<Commentary>) {
        expertsAdapter.appendContributors(experts)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A view can't be added while it still has a parent, so the list must have been removed by
        // destroyItem before it is attached again.
        val pageList = if (position == 0) membersList else expertsList
        container.addView(pageList)
        return pageList
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        // An identity check works because instantiateItem returns the page view itself as the key.
        return view === o
    }

    fun setMembers(members: List<Commentary>) {
        membersAdapter.appendContributors(members)
    }

    fun setOnExpertsBottomReached(onExpertsBottomReached: () -> Unit) {
        expertsAdapter.setOnBottomReached(onExpertsBottomReached)
    }

    fun setOnMembersBottomReached(onMembersBottomReached: () -> Unit) {
        membersAdapter.setOnBottomReached(onMembersBottomReached)
    }

    companion object
}
