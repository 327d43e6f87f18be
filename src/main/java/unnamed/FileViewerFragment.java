/*
 * Shows the saved recordings in a RecyclerView that can switch between a two-column grid and a
 * single-column list, and keeps the choice under the listMode preference. onViewCreated reads the
 * recordings once through RecordingStore to choose between the list and the empty placeholder. It
 * also wires the switch, select-all, delete and close controls to the RecordingAdapter and looks
 * up the banner ad view. While the fragment is resumed, four local broadcast receivers reload the
 * adapter on upload start, complete and error actions. onStart reloads the list and shows or
 * removes the banner, onStop dismisses the adapter's dialogs, and the header swaps with a context
 * toolbar through showContextToolbar and hideContextToolbar.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvabex.easyvoicerecorder.R;
import com.garvabex.secretsoundrecorderhd.KeyDetectService;
import com.garvabex.secretsoundrecorderhd.RecordingItem;
import com.garvabex.secretsoundrecorderhd.activities.MainActivity;
import com.garvabex.secretsoundrecorderhd.view.WrapContentLinearLayoutManager;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

/**
 * Implements PageRefreshable, so onListReset and refresh can be called on this page from outside.
 */
public class FileViewerFragment extends BaseFragment implements MainActivity.PageRefreshable {

    public RecyclerView recyclerView;
    public LinearLayout dimBackground;
    public RecordingAdapter adapter;
    public MainActivity mainActivity;
    /**
     * Icon pairs for the switch button: listIcons is used when dark mode is on and gridIcons when
     * it is off. Index 0 is shown while the list layout is active and index 1 while the grid is
     * active.
     */
    public int[] gridIcons = {R.drawable.grid,R.drawable.list};
    public int[] listIcons = {R.drawable.grid_dark,R.drawable.list_dark};
    public View emptyContainer;
    /**
     * Set false in onStart and true in onStop, so it is true from a stop until the next start.
     */
    public boolean paused = false;
    public SharedPreferences preferences;
    public LinearLayout bottomContainer;
    public AdView adView;
    public ImageView selectAllButton;
    /**
     * Drives the select-all button: the first press selects every item, and the next press clears
     * the selection and leaves selection mode.
     */
    public boolean allSelected = false;
    public View switchLayout;

    /**
     * Stores the page position in the fragment arguments under the "position" key, so it is kept
     * when the fragment is recreated.
     */
    public static FileViewerFragment newInstance(int position) {
        FileViewerFragment f = new FileViewerFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_viewer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preferences = AppUtils.getDefaultPrefs(getContext());
        mainActivity = (MainActivity) getActivity();
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyContainer = view.findViewById(R.id.emptyContainer);
        dimBackground = view.findViewById(R.id.dim_background);
        RecordingStore dbHandler = new RecordingStore(getContext());
        // This list is read only to decide between the empty view and the list at the end of
        // setup.
        List<RecordingItem> items = dbHandler.getRecordings();

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear list_file_layout manager
        LinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        // mLayoutManager, reversed and stacked from the end, is handed to the adapter; the
        // RecyclerView itself gets a new linear or grid manager further down in both branches.
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new RecordingAdapter(getActivity(),mLayoutManager,this);
        recyclerView.setAdapter(adapter);
        selectAllButton = view.findViewById(R.id.select_all_items);
        final ImageButton switchButton = view.findViewById(R.id.switch_view);
        switchLayout = view.findViewById(R.id.switch_layout);
        // The button does not take clicks itself, so taps reach the listener on switchLayout.
        switchButton.setClickable(false);
        switchLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // When toggleGridMode returns true, the view switches to the single-column list
                // and stores 100 under listMode; when it returns false, it switches to a
                // two-column grid and stores 101.
                if(adapter.toggleGridMode()) {
                    if(AppUtils.isDarkModeEnabled(getContext())){
                        switchButton.setImageResource(listIcons[0]);
                    }else{
                        switchButton.setImageResource(gridIcons[0]);
                    }
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    AppUtils.getDefaultPrefs(getContext()).edit().putInt("listMode", 100).apply();
                }else{
                    if(AppUtils.isDarkModeEnabled(getContext())){
                        switchButton.setImageResource(listIcons[1]);
                    }else{
                        switchButton.setImageResource(gridIcons[1]);
                    }
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
                    AppUtils.getDefaultPrefs(getContext()).edit().putInt("listMode", 101).apply();
                }
                // The layout manager has changed, so every item is bound again in the new mode.
                adapter.notifyDataSetChanged();
            }
        });
        // Restores the saved mode: only 100 means list, so both the default 0 and 101 give the
        // grid. For 100 the adapter is toggled once, matching the toggle that stored that value.
        if(AppUtils.getDefaultPrefs(getContext()).getInt("listMode", 0) == 100){
            adapter.toggleGridMode();
            if(AppUtils.isDarkModeEnabled(getContext())){
                switchButton.setImageResource(listIcons[0]);
            }else{
                switchButton.setImageResource(gridIcons[0]);
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }else{
            if(AppUtils.isDarkModeEnabled(getContext())){
                switchButton.setImageResource(listIcons[1]);
            }else{
                switchButton.setImageResource(gridIcons[1]);
            }
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        }
        // A null or empty list shows the placeholder and hides the list and the switch.
        if (items != null&& !items.isEmpty()) {
            showRecyclerView();
        }else{
            showEmptyView();
        }
        contextToolbar = view.findViewById(R.id.contextToolbar);
        headerLayout = view.findViewById(R.id.header);
        deleteButton = view.findViewById(R.id.delete);
        closeButton = view.findViewById(R.id.close);
        itemCountText = view.findViewById(R.id.itemCount);
        // Starts from the adapter's current selection size, for example "0 item" when nothing is
        // selected.
        itemCountText.setText(adapter.selectedItems.size() + " item");

        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               // Passes the adapter's own selection list. The dialog uses only its size to pick
               // the message, and the deletion itself goes through the adapter.
               showDeleteDialog(adapter.selectedItems);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                adapter.exitSelectionMode();
            }
        });

        bottomContainer = view.findViewById(R.id.bottomContainer);
        selectAllButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(!allSelected) {
                    allSelected = true;
                    adapter.selectAll();
                }else{
                    allSelected = false;
                    adapter.clearSelection();
                    // The selection is cleared before selection mode is left, so no item stays
                    // selected after the second press.
                    adapter.exitSelectionMode();
                }
            }
        });
        initAds(view);
    }

    public LinearLayout contextToolbar;
    public RelativeLayout headerLayout;
    public ImageView deleteButton;
    public ImageView closeButton;
    public TextView itemCountText;

    /**
     * Returns false when the back press was used to leave selection mode, and true when the caller
     * should handle it as usual.
     */
    public boolean handleBackPressed(){
        if(adapter.selectionMode){
            adapter.exitSelectionMode();
            return false;
        }

        return true;
    }

    public final void showDeleteDialog(List<RecordingItem> selectedItems) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BetaloAlertDialogStyle);
        builder.setTitle(getContext().getString(R.string.dialog_title_delete));
        // Exactly one item gets the singular text; any other count, including zero, gets the
        // multiple-item text.
        if(selectedItems.size() == 1){
            builder.setMessage(getContext().getString(R.string.dialog_text_delete));
        }else{
            builder.setMessage(getContext().getString(R.string.dialog_text_delete_for_multiple));
        }
        builder.setCancelable(true);
        builder.setPositiveButton(getContext().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Deletion and leaving selection mode share one try block, so a failure in
                        // deleteSelected also skips exitSelectionMode. The exception is recorded
                        // to Crashlytics and the dialog is closed either way.
                        try {
                            adapter.deleteSelected();
                            adapter.exitSelectionMode();
                        }catch (Exception e){
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                        dialog.cancel();
                    }
                });

        builder.setNegativeButton(getContext().getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

        // The window background is set after show(), with the colour chosen by dark mode.
        if(AppUtils.isDarkModeEnabled(getContext())){
            alert.getWindow().setBackgroundDrawableResource(R.color.dialog_background_dark);
        }else {
            alert.getWindow().setBackgroundDrawableResource(R.color.dialog_background);
        }
    }

    public void hideDimBackground() {
        dimBackground.setVisibility(View.GONE);
    }

    /**
     * The list and the switch become INVISIBLE rather than GONE, so they keep their layout space
     * while hidden; showRecyclerView reverses all three views.
     */
    public void showEmptyView() {
        emptyContainer.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        switchLayout.setVisibility(View.INVISIBLE);
    }

    public void showRecyclerView() {
        emptyContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        switchLayout.setVisibility(View.VISIBLE);
    }

    public final void initAds(View view) {
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // adView is null when the layout has no ad_view, and removeAdView and showBannerAd both
        // check for that.
        adView = view.findViewById(R.id.ad_view);
    }

    public void hideContextToolbar() {
        contextToolbar.setVisibility(View.INVISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
    }

    public void removeAdView() {
        // Setting adView to null after removal turns later calls into no-ops and stops
        // showBannerAd from loading the removed view.
        if (adView != null) {
            bottomContainer.removeView(adView);
            adView = null;
        }
    }

    public void showContextToolbar() {
        contextToolbar.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.INVISIBLE);
    }

    public final void showBannerAd() {
        RecordingStore db = new RecordingStore(getContext());
        // Once the count goes above 2, the flag is saved as true, so the banner keeps showing
        // after that. With 3 recordings the flag is set, and after deleting down to 1 the stored
        // flag still passes the check.
        if (preferences.getBoolean("SHOW_BANNER_AD", false) || db.getCount() > 2) {
            preferences.edit().putBoolean("SHOW_BANNER_AD", true).apply();
            if(adView != null) {
                adView.setVisibility(View.VISIBLE);
                adView.loadAd(AppUtils.buildAdRequest());
            }
        }
    }

    public void showDimBackground() {
        dimBackground.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the same four receivers that onResume registers, keeping each registration
        // paired with a removal.
        localBroadcastManager.unregisterReceiver(startedReceiver);
        localBroadcastManager.unregisterReceiver(finishedReceiver);
        localBroadcastManager.unregisterReceiver(failedReceiver);
        localBroadcastManager.unregisterReceiver(allStatusReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // startedReceiver, finishedReceiver and failedReceiver share the getDropboxActionKey
        // filter, so each such broadcast reaches all three and each acts only on its own action
        // type. allStatusReceiver listens on getDriveActionKey and handles all three types.
        localBroadcastManager.registerReceiver(startedReceiver,
                new IntentFilter(KeyDetectService.Companion.getDropboxActionKey()));
        localBroadcastManager.registerReceiver(finishedReceiver,
                new IntentFilter(KeyDetectService.Companion.getDropboxActionKey()));
        localBroadcastManager.registerReceiver(failedReceiver,
                new IntentFilter(KeyDetectService.Companion.getDropboxActionKey()));
        localBroadcastManager.registerReceiver(allStatusReceiver,
                new IntentFilter(KeyDetectService.Companion.getDriveActionKey()));
    }

    @Override
    public void onStart() {
        paused = false;
        if(adapter != null) {
            // The list is reloaded on every start; the null check covers a start before
            // onViewCreated has created the adapter.
            adapter.refreshList();
        }
        super.onStart();
        // Ads are handled only while the fragment is attached. If mainActivity reports ads
        // removed, the banner view is taken out of bottomContainer; otherwise showBannerAd decides
        // whether to load it.
        if(isAdded()) {
            // load ads
            if (mainActivity.isAdRemoved()) {
                removeAdView();
            } else {
                showBannerAd();
            }
        }
    }

    @Override
    public void onStop() {
        paused = true;
        super.onStop();
        if(adapter != null) {
            // Closes any dialogs the adapter has open, so none stay up once the fragment has
            // stopped.
            adapter.dismissDialogs();
        }
    }

    public BroadcastReceiver allStatusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle b = intent.getExtras();
            // Upload start, complete and error all reload the list. Only an error also shows a
            // toast, and only while the activity is not finishing.
            String actionType = b.getString(KeyDetectService.Companion.getActionTypeKey());
            if(KeyDetectService.Companion.getUploadStartAction().equals(actionType)){
                adapter.refreshList();
            }else if(KeyDetectService.Companion.getUploadCompleteAction().equals(actionType)){
                adapter.refreshList();
            }else if(KeyDetectService.Companion.getUploadErrorAction().equals(actionType)){
                adapter.refreshList();
                if (!mainActivity.isFinishing())
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.error_to_upoload_dropbox), Toast.LENGTH_SHORT).show();
            }
        }

    };

    public BroadcastReceiver startedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle b = intent.getExtras();
            String actionType = b.getString(KeyDetectService.Companion.getActionTypeKey());
            // This receiver reacts only to the upload-start action type.
            if(KeyDetectService.Companion.getUploadStartAction().equals(actionType)){
                adapter.refreshList();
            }
        }

    };

    public BroadcastReceiver finishedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle b = intent.getExtras();
            String actionType = b.getString(KeyDetectService.Companion.getActionTypeKey());
            if(KeyDetectService.Companion.getUploadCompleteAction().equals(actionType)){
                adapter.refreshList();
            }

        }

    };

    public BroadcastReceiver failedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle b = intent.getExtras();
            String actionType = b.getString(KeyDetectService.Companion.getActionTypeKey());
            if(KeyDetectService.Companion.getUploadErrorAction().equals(actionType)){
                adapter.refreshList();
                // The toast is built on mainActivity, so it is skipped once that activity is
                // finishing.
                if (!mainActivity.isFinishing())
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.error_to_upoload_dropbox), Toast.LENGTH_SHORT).show();
            }
        }

    };

    @Override
    public void onListReset() {
        // The adapter's uploader is replaced by UploaderHolder.currentUploader before the list is
        // reloaded.
        adapter.setUploader(UploaderHolder.currentUploader);
        adapter.refreshList();
    }

    @Override
    public void refresh() {
        // Implements PageRefreshable.refresh by showing the feedback dialog; the list itself is
        // not reloaded here.
        AppUtils.showFeedbackDialog(getContext());
    }
}
