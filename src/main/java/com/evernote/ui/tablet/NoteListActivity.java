/*
 * Single-pane activity that hosts a note list, can be pin-locked, and closes itself when the list
 * exits. A toolbar controller is built the first time a fragment asks for one and released in
 * onDestroy.
 */
package com.evernote.ui.tablet;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.NoteListFragment;
import com.evernote.ui.skittles.SkittleConfig;
import com.evernote.ui.skittles.SkittleHost;
import com.evernote.ui.skittles.ToolbarController;
import com.evernote.util.DeviceUtil;
import com.obnevio.verse.R;

public class NoteListActivity extends EvernoteFragmentActivity implements SkittleHost {
  private ToolbarController skittlesController;

  @Override
  public EvernoteFragment createFragment() {
    return new NoteListFragment();
  }

  @Override
  public ToolbarController getToolbarController(EvernoteFragment fragment) {
    // The controller is built at most once, and only on supported devices; elsewhere this returns
    // null, so callers must cope with no controller.
    if (skittlesController == null && DeviceUtil.isSupportedDevice()) {
      View content = findViewById(R.id.base_activity_layout);
      SkittleConfig skittleConfig = new SkittleConfig();
      skittleConfig.attach(this, (ViewGroup) content);
      skittlesController = skittleConfig;
    }
    return skittlesController;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (mMainFragment != null) {
      // Exiting the list just finishes this activity; NoteListAloneActivity replaces this handler
      // right after calling this method.
      mMainFragment.setExitHandler(new EvernoteFragment.ExitHandler() {
        @Override
        public boolean onExit(EvernoteFragment currentFragment) {
          finish();
          return true;
        }
      });
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null when no fragment ever requested a controller or the device is unsupported.
    if (skittlesController != null) {
      skittlesController.onDestroy();
    }
  }

  @Override
  public String getGAName() {
    return "NoteListActivity";
  }
  @Override
  public boolean isPinLockable()
  {
    return true;
  }

  @Override
  public int getLayoutId() {
    return R.layout.note_list_activity;
  }
}
