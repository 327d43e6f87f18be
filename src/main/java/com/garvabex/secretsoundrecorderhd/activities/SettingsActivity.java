/*
 * Hosts the app's preference screen and routes the results of screens started from it. onCreate
 * applies the dark or light theme, then reuses the SettingsFragment found by its tag or adds a new
 * one built from the settings XML. onActivityResult ignores cancelled or empty results. Request 20
 * goes to the DriveUploader registered through setResultHandler, while requests 4 and 2 both store
 * a chosen folder under key_current_storage_dir and refresh the fragment's summary.
 */
package com.garvabex.secretsoundrecorderhd.activities;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garvabex.easyvoicerecorder.R;
import com.nononsenseapps.filepicker.Utils;

import java.io.File;
import java.util.List;

import unnamed.DriveUploader;
import unnamed.AppUtils;
import unnamed.SettingsFragment;

public class SettingsActivity extends AppCompatActivity {
    public SettingsFragment settingsFragment;

    /**
     * Set by setResultHandler and null until then; in that case request-20 results are dropped.
     */
    public DriveUploader resultHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be chosen before setContentView so the inflated views use it.
        if (AppUtils.isDarkModeEnabled(this)) {
            getWindow().setBackgroundDrawableResource(R.drawable.black_bg);
            setTheme(R.style.CoolThemeSettingsDark);

        }
        else {
            setTheme(R.style.CoolThemeWhite);
            getWindow().setBackgroundDrawableResource(R.drawable.white_bg);
        }

        setContentView(R.layout.activity_fragment);
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        
        getWindow().setBackgroundDrawableResource(AppUtils.isDarkModeEnabled(this) ? R.drawable.black_bg : R.drawable.white_bg);

        FragmentManager fm = getFragmentManager();
        // After recreation the framework restores the fragment under its tag, so looking it up
        // first avoids adding a second copy.
        settingsFragment = (SettingsFragment) fm.findFragmentByTag("SettingsFragment");
        if (settingsFragment == null) {
            settingsFragment = SettingsFragment.newInstance(R.xml.settings);
            fm.beginTransaction()
                    .replace(R.id.content_frame, settingsFragment, "SettingsFragment")
                    .commit();
        } else {
            fm.beginTransaction().show(settingsFragment).commit();
        }
    }

    public void setResultHandler(DriveUploader resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and results without data end here for every request code.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            case 20:
                if (resultHandler != null) {
                    resultHandler.handleSignInResult(data);
                }
                break;
            case 4: // Folder chosen through the storage access framework
                // On versions before Lollipop this result is not handled at all.
                if (AppUtils.isLollipopOrLater()) {
                    // The persistable grant keeps read and write access to the tree URI across
                    // restarts; the URI string is what gets stored, not a file path.
                    this.getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    AppUtils.getDefaultPrefs(this).edit().putString("key_current_storage_dir", data.getData().toString()).apply();

                    settingsFragment.updateDirectorySummary(data.getData().toString());
                }
                break;
            case 2:
                List<Uri> files = Utils.getSelectedFilesFromResult(data);
                // Only the first picked entry is used; an empty selection changes nothing.
                if (files.size() > 0) {
                    File sdCard = Utils.getFileForUri(files.get(0));
                    // An unwritable folder is rejected with a toast, and the previous setting
                    // stays.
                    if (!sdCard.canWrite()) {
                        Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String dir = sdCard.getAbsolutePath();
                    AppUtils.getDefaultPrefs(this).edit().putString("key_current_storage_dir", dir).apply();
                    settingsFragment.updateDirectorySummary(dir);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first pops fragment back-stack entries before leaving the activity.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
