/*
 * Lets the user pick a note and returns it to the calling activity. A short click on a valid row
 * chooses by content class. Skitch notes have each image resource opened in a background task
 * before the helper's intent is returned. Async-open notes go to NotePickRunnable on a new thread.
 * Other notes return their guids only when adapter column 7 holds a positive number. Long clicks,
 * negative positions and Skitch notes without an app helper use the list's own handling.
 */
package com.evernote.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evernote.Evernote;
import com.evernote.client.Account;
import logging.Logger;
import com.evernote.publicinterface.content.ContentClass;
import com.evernote.publicinterface.contentclass.ContentClassAppHelper;
import com.evernote.ui.helper.EvernoteAsyncTask;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

import java.io.IOException;
import java.util.ArrayList;

public class NoteListPickerFragment extends NoteListFragment {

  protected static final Logger LOGGER = Logger.safeGet(NoteListPickerFragment.class);

  /**
   * Id 2125 is the pick-error dialog that handleNoteClick shows; every other id goes to the
   * superclass.
   */
  @Override
  public Dialog buildDialog(int id) {
    if (id == 2125) return buildPickErrorDialog();
    return super.buildDialog(id);
  }

  private Dialog buildPickErrorDialog() {
    return new AlertDialog.Builder(getMActivity())
        .setTitle(R.string.error)
        .setMessage(R.string.pick_note_error_msg)
        .setPositiveButton(android.R.string.ok, null)
        .create();
  }

  @Override
  protected void handleNoteClick(int position, View view, boolean isLongClick) {
    if (position >= 0 && !isLongClick) {
      // Column 16 of the row gives the content class id, and column 0 holds the note guid.
      ContentClass contentClass = ContentClass.fromId(getAdapter().getString(position, 16));
      if (ContentClass.SKITCH.equals(contentClass)) {
        ContentClassAppHelper contentClassAppHelper = contentClass.getAppHelper();
        if (contentClassAppHelper != null) {
          setLoadingShown(true);
          String noteGuid = getAdapter().getString(position, 0);
          String notebookGuid = getAdapter().getNotebookGuid(position);
          final Account account = getAccount();
          // The task receives the note guid, a flag saying whether a notebook guid exists, and the
          // helper. It keeps the guid and helper in its own fields for onPostExecute.
          new EvernoteAsyncTask<Object, Void, ArrayList<Uri>>(getMActivity()) {
            private String noteGuid;
            private ContentClassAppHelper contentClass;

            @Override
            protected ArrayList<Uri> doInBackground(Object... params) {
              // download res
              noteGuid = (String) params[0];
              contentClass = (ContentClassAppHelper) params[2];

              // Image URIs are requested with false first and, if that gives null or none, again
              // with true. If there are still none, the task ends with null.
              ArrayList<Uri> imageHashUris = account.getNoteOperations().getImageHashUris(noteGuid, false);
              if (imageHashUris == null || imageHashUris.isEmpty()) {
                imageHashUris = account.getNoteOperations().getImageHashUris(noteGuid, true);
              }
              if (imageHashUris == null || imageHashUris.isEmpty()) {
                LOGGER.error("launch skitch error::getImageHashUris is null", null);
                return null;
              }
              // simulate if download all res
              ParcelFileDescriptor fd = null;
              // Each URI is opened read-only and closed at once, which checks that it can be read.
              // A null descriptor or any exception returns null, so one bad resource fails the
              // whole pick.
              for (Uri uri : imageHashUris) {
                try {
                  fd = getMActivity().getApplicationContext().getContentResolver()
                      .openFileDescriptor(uri, "r");
                  if (fd == null) {
                    return null;
                  }
                } catch (Exception e) {
                  LOGGER.error("Error downloading::" + imageHashUris + e.toString(), e);

                  return null;
                } finally {
                  if (fd != null) {
                    try {
                      fd.close();
                    } catch (IOException e) {
                      LOGGER.error("failed to close file descriptor", e);
                    }
                  }
                }
              }
              return imageHashUris;
            }

            @Override
            protected void onPostExecute(ArrayList<Uri> downloadRes) {
              LOGGER.debug("onPostExecute()::downloadRes", null);
              super.onPostExecute(downloadRes);
              // Nothing is done once the fragment has exited or the activity is finishing.
              if (getMbIsExited() || getMActivity().isFinishing()) {
                return;
              }
              // if download failed, return nothing
              if (downloadRes == null) {
                // The toast blames the network only when it is unavailable. Either way the
                // activity closes without a result being set here.
                ToastUtils.show(getMActivity().getString(DisplayUtils.isNetworkUnavailable(getMActivity().getApplicationContext()
                    ) ? R.string.network_is_unreachable : R.string.note_load_error_msg),
                    Toast.LENGTH_LONG);
                getMActivity().finish();
              } else {
                // The helper builds the result intent from the activity alone, and the picked guid
                // is added under note_guid.
                Intent it = contentClass.createIntent(
                    getMActivity(),
                    null, null, null);
                it.putExtra("note_guid", noteGuid);
                getMActivity().setResult(Activity.RESULT_OK, it);
                getMActivity().finish();
              }

            }

            @Override
            protected void onCancelled() {
              LOGGER.debug("onCancelled()::downloadRes", null);
              super.onCancelled();
              // A cancelled download also closes the picker unless the screen is already going
              // away.
              if (!getMbIsExited() && !getMActivity().isFinishing()) {
                getMActivity().finish();
              }
            }
          }.execute(
              noteGuid,
              notebookGuid != null,
              contentClassAppHelper);
        } else {
          LOGGER.warn("ContentClassAppHelper is null, contentClass " + contentClass, null);
          super.handleNoteClick(position, view, isLongClick);
        }
      } else if (ContentClass.ASYNC_OPEN.equals(contentClass)) {
        setLoadingShown(true);
        // NotePickRunnable gets this fragment and the row position and runs on a plain thread.
        Thread t = new Thread(new NotePickRunnable(this, position));
        t.start();
      } else {
        // Other notes are returned only when the integer in column 7 is positive. Empty guids are
        // left out of the result intent. Otherwise the pick-error dialog appears.
        if (getAdapter().getInt(position, 7) > 0) {
          String noteGuid = getAdapter().getString(position, 0);
          String notebookGuid = getAdapter().getNotebookGuid(position);
          Intent it = new Intent();
          if (!TextUtils.isEmpty(noteGuid)) {
            it.putExtra("NOTE_GUID", noteGuid);
          }
          if (!TextUtils.isEmpty(notebookGuid)) {
            it.putExtra("NOTEBOOK_GUID", notebookGuid);
          }
          getMActivity().setResult(Activity.RESULT_OK, it);
          getMActivity().finish();
        } else {
          betterShowDialog(2125);

        }
      }
    } else {
      super.handleNoteClick(position, view, isLongClick);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Logs only on a fresh create, not when restoring saved state.
    if (savedInstanceState == null) {
      Evernote.getAppContext();
      LOGGER.debug("Sync notes for picker intent, " +
          NoteListPickerFragment.class, null);
    }
  }

  @Override
  public int getMenuResId() {
    return R.menu.picker_notelist_activity;
  }
}
