package unnamed;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Shows and closes the app's loader dialog, GlobalLoaderDialogFragment, over an activity.
 */
public class DialogHelper {
    private static final String TAG = "GlobalLoaderDialogFragment";

    /**
     * messageRes and actionTextRes are string resources, -1 for none. The loader has no title.
     */
    public static void show(FragmentActivity activity, String title, int messageRes, int actionTextRes) {
        Bundle args = new Bundle();
        args.putInt("KEY_MESSAGE", messageRes);
        args.putInt("KEY_ACTION_TEXT", actionTextRes);
        GlobalLoaderDialogFragment dialog = new GlobalLoaderDialogFragment();
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), TAG);
    }

    public static void dismiss(FragmentActivity activity) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }
}
