/*
 * Browses Drive one folder at a time in a plain RecyclerView, keeping a stack of opened folders
 * and reloading the list from DriveServiceHelper after each move. Row taps go out to the host
 * activity, which must implement both callback interfaces. The fragment and its adapter share one
 * list, so a reload only refills it and notifies the adapter.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvabex.easyvoicerecorder.R
import com.google.android.gms.auth.api.signin.GoogleSignIn

/**
 * Lists one Drive folder's items, starting at the root. Taps reach the hosting activity through
 * FolderListFragment.Callback and DriveItemFragment.Callback, and it calls back here.
 */
class GDriveDebugFragment : Fragment(), DriveItemAdapter.DriveItemCallback {

    /**
     * The same list object is handed to the adapter, so showFolder refills it in place and never
     * replaces it.
     */
    private val items = ArrayList<DriveBaseItem>()

    // The folders opened from the root, the current one last.
    private val openFolders = ArrayList<DriveItem>()
    private lateinit var adapter: DriveItemAdapter
    private lateinit var driveHelper: DriveServiceHelper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        adapter = DriveItemAdapter(items, this)
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        // The helper is built here before the first showFolder call, which needs it; the sign-in
        // account may be null, and create does not use it.
        driveHelper = DriveServiceHelper(DriveServiceHelper.create(context,
            GoogleSignIn.getLastSignedInAccount(context), getString(R.string.app_name)))
        showFolder()
    }

    fun isAtRoot(): Boolean = openFolders.isEmpty()

    fun navigateUp() {
        // removeAt(-1) throws at the root, so callers check isAtRoot first.
        openFolders.removeAt(openFolders.size - 1)
        showFolder()
    }

    fun openFolder(name: String) {
        // first throws NoSuchElementException when no loaded folder has that name; when names
        // repeat, the first one in the list opens.
        openFolders.add(driveItems().first { it.getName() == name && it.getMimeType() == DriveServiceHelper.FOLDER })
        showFolder()
    }

    fun openDriveItem(driveId: String) = tell(R.string.drive_item_opened, driveId)

    fun selectDriveItem(driveId: String) = tell(R.string.drive_item_selected, driveId)

    private fun tell(message: Int, driveId: String) {
        // Looks only among the rows now shown, so an id outside the current folder throws
        // NoSuchElementException.
        val item = driveItems().first { it.getId() == driveId }
        Toast.makeText(requireContext(), getString(message, item.getName()), Toast.LENGTH_SHORT).show()
    }

    private fun driveItems() = items.filterIsInstance<DriveItem>()

    private fun showFolder() {
        // A null id lists the root. The success listener runs on the main thread, and a failed
        // listing leaves the old rows in place.
        driveHelper.list(openFolders.lastOrNull()?.getId()).addOnSuccessListener { found ->
            items.clear()
            items.addAll(found)
            adapter.notifyDataSetChanged()
        }
    }

    // The adapter hands positions, which are NO_POSITION while a row is being removed.
    private fun itemAt(position: Int): DriveItem? =
        if (position == RecyclerView.NO_POSITION) null else items[position] as DriveItem

    /**
     * The cast throws ClassCastException if the host activity does not implement the callback; the
     * same holds for the file callbacks below.
     */
    override fun onFolderClick(position: Int) {
        val item = itemAt(position) ?: return
        (activity as FolderListFragment.Callback).onFolderSelected(item.getName())
    }

    override fun onFileClick(position: Int) {
        val item = itemAt(position) ?: return
        (activity as DriveItemFragment.Callback).onDriveItemOpened(item.getId())
    }

    override fun onFileLongClick(position: Int) {
        val item = itemAt(position) ?: return
        (activity as DriveItemFragment.Callback).onDriveItemSelected(item.getId())
    }

    override fun onFolderLongClick(position: Int) {
        // A long press on a folder selects it, as a long press on a file does.
        onFileLongClick(position)
    }

    // This list holds no action rows.
    override fun onActionClick(position: Int) {
    }

    companion object {
        fun newInstance() = GDriveDebugFragment()
    }
}
