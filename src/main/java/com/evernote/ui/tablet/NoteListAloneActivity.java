/*
 * Note list opened on its own and marked as invoked from a third party; on supported devices the
 * list refreshes automatically and exiting it leads to FocusActivity.
 */
package com.evernote.ui.tablet;

import android.content.Intent;
import android.os.Bundle;

import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.NoteListFragment;
import com.evernote.util.DeviceUtil;
import com.obnevio.task.tomato.focus.FocusActivity;

public class NoteListAloneActivity extends NoteListActivity {
  public NoteListAloneActivity() {
    this.mInvokedFromThirdParty = true;
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Runs after the parent's onCreate so this exit handler replaces the one that only finishes;
    // on unsupported devices that plain finish stays.
    if (DeviceUtil.isSupportedDevice() && mMainFragment != null && (mMainFragment instanceof NoteListFragment)) {
      ((NoteListFragment) mMainFragment).setAutoRefresh(true);
      mMainFragment.setExitHandler(new EvernoteFragment.ExitHandler() {
        @Override
        public boolean onExit(EvernoteFragment currentFragment) {
          Intent intent = new Intent();
          intent.setFlags(67108864);
          intent.setClass(getApplicationContext(), FocusActivity.class);
          startActivity(intent);
          finish();
          return true;
        }
      });
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // New intents go straight to the list fragment; with any other kind of main fragment they are
    // dropped.
    if (mMainFragment instanceof NoteListFragment) {
      ((NoteListFragment) mMainFragment).onNewIntent(intent);
    }
  }
}
