package com.evviria.debug.gdrive.lib;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.garvabex.easyvoicerecorder.R;

import unnamed.DriveItemFragment;
import unnamed.FolderListFragment;
import unnamed.GDriveDebugFragment;

/**
 * Hosts one GDriveDebugFragment and forwards the folder and drive-item callbacks from the child
 * lists to it.
 */
public final class GDriveDebugViewActivity extends AppCompatActivity
    implements FolderListFragment.Callback, DriveItemFragment.Callback {

  public GDriveDebugFragment fragment;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.gdrive_debug_view_activity);
    // Only on first creation. After recreation the fragment manager restores the fragment itself,
    // and adding it again would create a second copy, so the restored one is looked up.
    if (savedInstanceState == null) {
      fragment = GDriveDebugFragment.Companion.newInstance();
      Bundle extras = getIntent().getExtras();
      if (extras != null) {
        fragment.setArguments(extras);
      }
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.replace(R.id.container, fragment);
      transaction.commit();
    } else {
      fragment = (GDriveDebugFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    }
  }

  @Override
  public void onBackPressed() {
    if (!fragment.isAdded()) {
      super.onBackPressed();

      return;
    }
    // Back moves up the folder tree until the root, then leaves the activity.
    if (fragment.isAtRoot()) {
      super.onBackPressed();
    } else {
      fragment.navigateUp();
    }
  }

  @Override
  public void onFolderSelected(String folderName) {
    fragment.openFolder(folderName);
  }

  @Override
  public void onDriveItemOpened(String driveId) {
    fragment.openDriveItem(driveId);
  }

  @Override
  public void onDriveItemSelected(String driveId) {
    fragment.selectDriveItem(driveId);
  }
}
