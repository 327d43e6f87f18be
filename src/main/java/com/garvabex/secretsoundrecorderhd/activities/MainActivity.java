package com.garvabex.secretsoundrecorderhd.activities;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.garvabex.easyvoicerecorder.R;
import com.garvabex.secretsoundrecorderhd.KeyDetectService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;

import billing.AdRemovalBilling;
import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.DriveUploader;
import unnamed.DropboxManager;
import unnamed.FileViewerFragment;
import unnamed.MoreFragment;
import unnamed.RecordFragment;
import unnamed.RecordingListener;
import unnamed.RecordingStore;
import unnamed.UploaderHolder;

/**
 * The main screen: the record page, the recordings page and the More page.
 */
public class MainActivity extends AppCompatActivity {
    public static int recorderPageIndex = 0;

    /**
     * A page that shows the recordings and refreshes them when asked.
     */
    public interface PageRefreshable {
        void onListReset();

        void refresh();
    }

    public DropboxManager dropboxManager;
    public Fragment[] pages = new Fragment[3];
    public InterstitialAd interstitialAd;
    public ProgressDialog progressDialog;
    public KeyDetectService recorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AppUtils.isTermsAccepted(this)) {
            startActivity(new Intent(this, TermsAndConditionsActivity.class));
            finish();
            return;
        }
        if (AppUtils.isDarkModeEnabled(this)) {
            setTheme(R.style.DarkTheme);
            getWindow().setBackgroundDrawableResource(R.drawable.black_bg);
        } else {
            getWindow().setBackgroundDrawableResource(R.drawable.white_bg);
        }
        setContentView(R.layout.activity_main);
        if (!isAdRemoved()) {
            interstitialAd = new InterstitialAd(this);
        }

        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new PagesAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The recordings page rebuilds its list each time it is shown.
                if (pages[position] instanceof PageRefreshable) {
                    ((PageRefreshable) pages[position]).onListReset();
                    ((PageRefreshable) pages[position]).refresh();
                }
            }
        });
        ((TabLayout) findViewById(R.id.sliding_tabs)).setupWithViewPager(viewPager);
        // A page the pager creates once the service is bound gets it as it is created.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment page, Bundle state) {
                if (page instanceof BaseFragment) {
                    ((BaseFragment) page).keyDetectService = recorder;
                }
            }
        }, false);
        final ServiceConnection recorderConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                recorder = ((KeyDetectService.LocalBinder) binder).getService();
                for (Fragment page : getSupportFragmentManager().getFragments()) {
                    if (page instanceof BaseFragment) {
                        ((BaseFragment) page).keyDetectService = recorder;
                        ((BaseFragment) page).onServiceReady();
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        bindService(new Intent(this, KeyDetectService.class), recorderConnection, BIND_AUTO_CREATE);
        getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                unbindService(recorderConnection);
            }
        });
        // The record page follows the service.
        RecordingStore.registerListener(new RecordingListener() {
            @Override
            public void onRecordingsChanged() {
            }

            @Override
            public void onRecordingStarted() {
                RecordFragment page = (RecordFragment) pages[recorderPageIndex];
                if (page != null && page.isAdded()) {
                    page.showRecordingState(recorder.getElapsedMillis());
                }
            }

            @Override
            public void onRecordingStopped() {
                RecordFragment page = (RecordFragment) pages[recorderPageIndex];
                if (page != null && page.isAdded()) {
                    page.showIdleState();
                }
            }
        });
        final KeyDetectService.Companion keys = KeyDetectService.Companion;
        final DriveUploader uploader = new DriveUploader(this);
        uploader.attachActivity(this);
        UploaderHolder.currentUploader = uploader;
        uploader.setListener(new DriveUploader.UploadListener() {
            @Override
            public void onStart() {
                sendStatus(keys.getDriveActionKey(), keys.getUploadStartAction());
            }

            @Override
            public void onSuccess() {
                new RecordingStore(MainActivity.this).markDriveUploaded(uploader.getRecordingId());
                sendStatus(keys.getDriveActionKey(), keys.getUploadCompleteAction());
            }

            @Override
            public void onFailure() {
                sendStatus(keys.getDriveActionKey(), keys.getUploadErrorAction());
            }
        });
        dropboxManager = new DropboxManager(this, getString(R.string.app_name));
        dropboxManager.setListener(new DropboxManager.SyncListener() {
            @Override
            public void onStart() {
                sendStatus(keys.getDropboxActionKey(), keys.getUploadStartAction());
            }

            @Override
            public void onSuccess() {
                new RecordingStore(MainActivity.this).markDropboxSaved(dropboxManager.getRecordingId());
                sendStatus(keys.getDropboxActionKey(), keys.getUploadCompleteAction());
            }

            @Override
            public void onError() {
                sendStatus(keys.getDropboxActionKey(), keys.getUploadErrorAction());
            }
        });
    }

    /**
     * Tells the recordings page how an upload goes: it refreshes its list on each action type.
     */
    public void sendStatus(String action, String actionType) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent(action).putExtra(KeyDetectService.Companion.getActionTypeKey(), actionType));
    }

    /**
     * The three pages, created by the pager the first time it shows them (or restored with the
     * activity): the record page, the recordings page and the More page.
     */
    public class PagesAdapter extends FragmentPagerAdapter {
        public final int[] titles = {R.string.tab_record, R.string.tab_recordings, R.string.tab_more};

        public PagesAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return RecordFragment.newInstance(position);
                case 1:
                    return FileViewerFragment.newInstance(position);
                default:
                    return MoreFragment.newInstance(position);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            pages[position] = (Fragment) super.instantiateItem(container, position);
            return pages[position];
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titles[position]);
        }
    }

    public Fragment getFragmentAt(int index) {
        return pages[index];
    }

    /**
     * Leaving the selection of the recordings page comes before leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (((FileViewerFragment) pages[1]).handleBackPressed()) {
            super.onBackPressed();
        }
    }

    public boolean isAdRemoved() {
        return AdRemovalBilling.isPurchased()
                || AppUtils.getDefaultPrefs(this).getBoolean("KEY_ADD_REMOVED_BY_INVITATION", false);
    }

    /**
     * Opens SettingsActivity (true) or SchedulerActivity (false), after an interstitial ad when one
     * is loaded and ads are not removed.
     */
    public void showInterstitialThen(final boolean openSettings) {
        if (!isAdRemoved() && interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    openSettingsOrScheduler(openSettings);
                }
            });
            interstitialAd.show();
        } else {
            openSettingsOrScheduler(openSettings);
        }
    }

    public void openSettingsOrScheduler(boolean openSettings) {
        startActivity(new Intent(this, openSettings ? SettingsActivity.class : SchedulerActivity.class));
    }

    /**
     * Buys the removal of ads; once the purchase is held, the More page hides its ad rows and the
     * recordings page drops its banner.
     */
    public void removeAds() {
        if (AdRemovalBilling.purchase()) {
            ((MoreFragment) pages[2]).updateAdsVisibility();
            ((FileViewerFragment) pages[1]).removeAdView();
        }
    }

    public void showProgress() {
        progressDialog = ProgressDialog.show(this, null, getString(R.string.please_wait), true);
    }

    public void dismissProgress() {
        progressDialog.dismiss();
    }

    public DriveUploader resultCallback;

    public void setResultCallback(DriveUploader uploader) {
        resultCallback = uploader;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6 && resultCode == RESULT_OK && data != null) {
            getContentResolver().takePersistableUriPermission(data.getData(),
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            AppUtils.getDefaultPrefs(this).edit().putString("key_current_storage_dir", data.getData().toString()).apply();
        }
        if (resultCallback != null && resultCode == RESULT_OK) {
            if (requestCode == 20) {
                resultCallback.handleSignInResult(data);
            } else if (requestCode == 22) {
                resultCallback.onCreateFolderIntent(data);
            }
        }
    }
}
