/*
 * Shows drive entries in a RecyclerView with two kinds of row, chosen by each item's view type:
 * folder-type rows for DriveItem entries and action rows for DriveActionItem entries, both built
 * from the same layout. Binding fills in the name, loads the icon with Glide and wires taps to
 * DriveItemCallback. The callback gets the holder's adapter position, read at tap time, so the
 * host looks up the entry in its own list. On a folder-type row, the item's MIME type decides
 * whether folder events or file events are sent.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bumptech.glide.Glide
import com.garvabex.easyvoicerecorder.R

class DriveItemAdapter(
    private var items: ArrayList<DriveBaseItem>,
    private val callback: DriveItemCallback
) :
    RecyclerView.Adapter<ViewHolder>() {

    override fun getItemCount(): Int = items.size

    /**
     * The returned code must be one of the two DriveViewTypes values, because onCreateViewHolder
     * builds holders only for those two.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].getViewType()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is FolderViewHolder) {
            // The cast assumes a folder-type holder is only bound to a DriveItem; any other item
            // type at this position throws ClassCastException.
            val item = items[position] as DriveItem
            holder.name.text = item.getName()
            Glide.with(holder.icon.context).load(item.getIconUrl()).into(holder.icon)
            holder.layout.setOnClickListener {
                // The position is read when the tap happens, so moves after binding are reflected.
                // During a removal it can be RecyclerView.NO_POSITION (-1), which the callback
                // must handle.
                if (item.getMimeType() == DriveServiceHelper.FOLDER) callback.onFolderClick(holder.adapterPosition)
                else callback.onFileClick(holder.adapterPosition)
            }
            holder.layout.setOnLongClickListener {
                if (item.getMimeType() == DriveServiceHelper.FOLDER) callback.onFolderLongClick(holder.adapterPosition)
                else callback.onFileLongClick(holder.adapterPosition)
                // Returning true consumes the long press, so no ordinary click is also delivered
                // for it.
                return@setOnLongClickListener true
            }
        } else if (holder is ActionViewHolder) {
            // The same holds here: action rows must be backed by DriveActionItem entries or the
            // cast throws.
            val item = items[position] as DriveActionItem
            holder.name.text = item.getName()
            Glide.with(holder.icon.context).load(item.getIcon()).into(holder.icon)
            holder.layout.setOnClickListener {
                callback.onActionClick(holder.adapterPosition)
            }
        }else if (holder is ActionViewHolder) {
            holder.icon.visibility = View.INVISIBLE
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return when (viewType) {
            DriveViewTypes.getFolderType() -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.drive_item, parent, false)
                return FolderViewHolder(view)
            }
            DriveViewTypes.getActionType() -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.drive_item, parent, false)
                return ActionViewHolder(view)
            }
            // Any other view type is unsupported
            else -> null!!
        }
    }

    class ActionViewHolder(itemView: View) : ViewHolder(itemView) {
        val layout: LinearLayout = itemView.findViewById(R.id.drive_layout)
        val icon: ImageView = itemView.findViewById(R.id.drive_icon)
        val name: TextView = itemView.findViewById(R.id.drive_name)

    }

    class FolderViewHolder(itemView: View) : ViewHolder(itemView) {
        val layout: LinearLayout = itemView.findViewById(R.id.drive_layout)
        val icon: ImageView = itemView.findViewById(R.id.drive_icon)
        val name: TextView = itemView.findViewById(R.id.drive_name)
    }

    /**
     * Implemented by the host, which turns each adapter position back into an item; every event
     * carries a position only, never the item itself.
     */
    interface DriveItemCallback {
        fun onFileClick(position: Int)
        fun onFileLongClick(position: Int)
        fun onFolderClick(position: Int)
        fun onFolderLongClick(position: Int)
        fun onActionClick(position: Int)

    }


}
