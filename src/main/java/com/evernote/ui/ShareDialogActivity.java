/*
 * Builds a plain-text share intent and hands it to ShareUtils' share dialog, with a progress
 * indicator shown meanwhile. With EXTRA_SHARE_TYPE 1, the note's share info is looked up on a
 * worker thread from the GUID and LINKED_NB extras and turned into a subject and text. Otherwise,
 * the incoming SEND subject, text and MIME type are passed through. Both paths build the intent
 * off the main thread and show the dialog through runOnUiThread, skipped once destroyed is set;
 * canceling the dialog finishes the activity, and onDestroy releases ShareUtils.
 */
package com.evernote.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.ui.helper.ShareUtils;
import com.evernote.ui.pinlock.LockableActivity;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

public class ShareDialogActivity extends LockableActivity implements DialogInterface.OnCancelListener, ShareUtils.ShareDialogHost {
    /**
     * Set in onDestroy and read on the UI thread before the dialog is shown.
     */
    protected boolean destroyed = false;
    protected String linkedNotebookGuid = null;
    protected String noteGuid = null;
    protected ShareUtils.NoteShareInfo shareData = null;
    protected ShareUtils shareUtils = null;

    /**
     * This activity is passed to the share dialog as its cancel listener, so backing out of the
     * dialog closes the activity.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Without extras there is nothing to share, so the activity finishes at once.
        if (extras == null) {
            finish();
        } else if (extras.getInt("EXTRA_SHARE_TYPE") == 1) {
            this.noteGuid = extras.getString("GUID");
            this.linkedNotebookGuid = extras.getString("LINKED_NB");
            this.shareUtils = new ShareUtils(this, getAccount());
            this.shareUtils.showProgress(this);
            final Intent shareIntent = new Intent("android.intent.action.SEND");
            new Thread() {
                @Override
                public void run() {
                    ShareDialogActivity shareDialogActivity = ShareDialogActivity.this;
                    shareDialogActivity.shareData = ShareUtils.getNoteShareInfo(shareDialogActivity.getAccount(), ShareDialogActivity.this.noteGuid, ShareDialogActivity.this.linkedNotebookGuid);
                    // A null result means the note's share info could not be built; a failure
                    // toast is shown and the activity ends.
                    if (ShareDialogActivity.this.shareData == null) {
                        ToastUtils.show(R.string.share_failure, 0, 0);
                        ShareDialogActivity.this.finish();
                        return;
                    }
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra("android.intent.extra.SUBJECT", ShareDialogActivity.this.shareData.name);
                    String lineBreak = System.getProperty("line.separator");
                    // The text is the link, then, if the snippet is non-empty, two line separators
                    // and the snippet; link L and snippet S give L, a blank line, S, while an
                    // empty snippet gives just L.
                    StringBuilder noteShareInformation = new StringBuilder();
                    noteShareInformation.append(ShareDialogActivity.this.shareData.link);
                    if (!TextUtils.isEmpty(ShareDialogActivity.this.shareData.snippet)) {
                        noteShareInformation.append(lineBreak);
                        noteShareInformation.append(lineBreak);
                        noteShareInformation.append(ShareDialogActivity.this.shareData.snippet);
                    }
                    shareIntent.putExtra("android.intent.extra.TEXT", noteShareInformation.toString());
                    shareIntent.putExtra("linked_notebook_guid", ShareDialogActivity.this.linkedNotebookGuid);
                    shareIntent.putExtra("note_guid", ShareDialogActivity.this.noteGuid);
                    ShareDialogActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!ShareDialogActivity.this.destroyed) {
                                ShareDialogActivity.this.shareUtils.showShareDialog(shareIntent, true, ShareDialogActivity.this, ShareDialogActivity.this, null, null);
                            }
                        }
                    });
                }
            }.start();
        } else {
            this.shareUtils = new ShareUtils(this, getAccount());
            this.shareUtils.showProgress(this);
            final String subject = extras.getString("android.intent.extra.SUBJECT");
            final String text = extras.getString("android.intent.extra.TEXT");
            final String mimeType = getIntent().getType();
            new Thread() {
                @Override
                public void run() {
                    // Fails only when both subject and text are null or empty; either one is
                    // enough to share.
                    if (TextUtils.isEmpty(subject) && TextUtils.isEmpty(text)) {
                        ToastUtils.show(R.string.share_failure, 0, 0);
                        ShareDialogActivity.this.finish();
                        return;
                    }
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType(mimeType);
                    // Missing values are left out rather than put as null extras.
                    if (subject != null) {
                        intent.putExtra("android.intent.extra.SUBJECT", subject);
                    }
                    if (text != null) {
                        intent.putExtra("android.intent.extra.TEXT", text);
                    }
                    // Only the note path sets these fields, so on this path both extras are null.
                    intent.putExtra("linked_notebook_guid", ShareDialogActivity.this.linkedNotebookGuid);
                    intent.putExtra("note_guid", ShareDialogActivity.this.noteGuid);
                    ShareDialogActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!ShareDialogActivity.this.destroyed) {
                                ShareDialogActivity.this.shareUtils.showShareDialog(intent, true, ShareDialogActivity.this, ShareDialogActivity.this, null, null);
                            }
                        }
                    });
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        this.destroyed = true;
        // shareUtils is null when the activity finished for missing extras, hence the check.
        if (this.shareUtils != null) {
            this.shareUtils.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventTracker2.track("internal_android_show", ShareDialogActivity.class.getSimpleName(), "", 0);
    }
}
