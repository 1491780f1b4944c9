/*
 * RecyclerView adapter with one MagazineViewHolder per FeedItem in the list, all of them created
 * with the same section.
 */
package flipboard.gui.section.item

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import flipboard.model.FeedItem
import flipboard.service.Section
import holders.MagazineViewHolder

class MagazineListAdapter(private val section: Section, private val magazineList: List<FeedItem>) :
        RecyclerView.Adapter<MagazineViewHolder>() {
    override fun getItemCount(): Int {
        return magazineList.size
    }

    /**
     * Every position is bound with the fixed "magazine" string and false.
     */
    override fun onBindViewHolder(holder: MagazineViewHolder, position: Int) {
        holder.bind(magazineList[position],"magazine", false)
    }

    /**
     * viewType is ignored, so the list has a single view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MagazineViewHolder {
        return MagazineViewHolder.create(section, parent, true)
    }
}
