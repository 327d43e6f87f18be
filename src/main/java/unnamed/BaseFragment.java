package unnamed;

import android.Manifest;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garvabex.secretsoundrecorderhd.KeyDetectService;
import com.garvabex.secretsoundrecorderhd.activities.MainActivity;

/**
 * The pages of MainActivity. MainActivity hands each page the recording service once it is bound
 * and then calls onServiceReady.
 */
public class BaseFragment extends Fragment {
    public KeyDetectService keyDetectService;
    public LocalBroadcastManager localBroadcastManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localBroadcastManager = LocalBroadcastManager.getInstance(requireContext());
    }

    /**
     * The MainActivity this page is attached to, or null once detached.
     */
    public MainActivity getHostActivity() {
        return (MainActivity) getActivity();
    }

    public void onServiceReady() {
    }

    /**
     * Asks for what recording needs.
     */
    public void requestPermissions() {
        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
    }
}
