/*
 * Hosts a GalleryFragment and forwards the launch intent, activity results, dialog creation and
 * saved state to it, since the fragment holds the gallery logic. On create, after the base class
 * is set up, the intent goes to the fragment and the shared ThumbnailCache is emptied. Each resume
 * logs a "/gallery" page view, and tablets get their own shell layout.
 */
package com.evernote.ui.gallery;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.evernote.client.Tracker;
import logging.Logger;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.helper.thumbnail.ThumbnailCache;
import com.evernote.util.DeviceUtil;
import com.obnevio.verse.R;

/**
 * Entry point for the gallery experience.
 * <p>
 * See GalleryFragment for the implementation of the business logic.
 */
public class GalleryActivity extends EvernoteFragmentActivity {

  protected static final Logger logger = Logger.forClass(GalleryActivity.class);

  @Override
  public boolean isPinLockable() {
    return true;
  }

  @Override
  public EvernoteFragment createFragment() {
    return new GalleryFragment();
  }

  @Override
  protected int getLayoutId() {
    // The device type is checked on each call, so tablets and phones each get their own shell.
    return DeviceUtil.isTablet() ? R.layout.fragment_shell_tablet_gallery : R.layout.fragment_shell_gallery;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    mMainFragment.onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Hands the launch intent to the fragment and clears the thumbnail cache.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();

    // Runs after super.onCreate, since it needs mMainFragment to be in place.
    mMainFragment.handleIntent(this, intent);

    ThumbnailCache.getInstance().clear();
    logger.debug("cleared thumbnail cache...", null);
  }

  @Override
  public String getGAName() {
    return "GalleryActivity";
  }

  @Override
  public Dialog onCreateDialog(int id) {
    Dialog d = mMainFragment.onCreateDialog(id);
    // A null from the fragment falls back to the base class's dialog for this id.
    return d != null ? d : super.onCreateDialog(id);
  }

  @Override
  protected void onResume() {
    super.onResume();
    Tracker.trackPageView("/gallery");
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    mMainFragment.onSaveInstanceState(outState);
    super.onSaveInstanceState(outState);
  }
}
