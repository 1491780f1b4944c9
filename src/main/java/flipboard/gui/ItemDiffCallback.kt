package flipboard.gui

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/** Items are the same when they are equal; for plain models that is the same instance. */
class ItemDiffCallback<T : Any> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
}
