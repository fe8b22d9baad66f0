/*
 * Resolves a note uri to a view uri and opens it in the activity class chosen by
 * PhoneNoteActivityResolver. doInBackground reads the note guid from path segment 3 and looks up
 * its notebook as linked or personal, according to isLinked. If that gives nothing it tries the
 * other kind, and with no match it returns the input uri unchanged. The progress indicator is
 * shown before and hidden after, each only while the fragment is attached.
 */
package com.evernote.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.evernote.publicinterface.NoteUriBuilder;
import com.evernote.ui.phone.PhoneNoteActivityResolver;

import java.util.List;

class NoteViewOpenNoteTask extends AsyncTask<Uri, Void, Uri> {
    final NoteViewFragment outerFragment;

    NoteViewOpenNoteTask(NoteViewFragment fragment) {
        this.outerFragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        if (outerFragment.isAttachedToActivity()) {
            outerFragment.showProgress(true);
        }

    }

    @Override
    protected Uri doInBackground(Uri... uris) {
        Uri uri;
        if (uris != null && uris.length > 0) {
            uri = uris[0];
        } else {
            uri = null;
        }

        // With no uri, null is returned and onPostExecute still starts the activity, with null
        // data.
        if (uri == null) {
            return null;
        }

        List<String> pathSegments = uri.getPathSegments();
        boolean linked = outerFragment.isLinked;

        String noteGuid = null;
        String linkedNotebookGuid = null;
        try {
            // A uri with fewer than four path segments throws here, which skips to the second
            // attempt with noteGuid still null.
            noteGuid = pathSegments.get(3);
            String notebookGuid;
            if (linked) {
                notebookGuid = outerFragment.getAccount().noteHelper().getLinkedNotebookGuid(noteGuid);
            } else {
                notebookGuid = outerFragment.getAccount().noteHelper().getNotebookGuid(noteGuid, false);
            }

            if (!TextUtils.isEmpty(notebookGuid)) {
                if (linked) {
                    linkedNotebookGuid = notebookGuid;
                }
                return NoteUriBuilder.buildViewUri(outerFragment.getAccount(), noteGuid, linkedNotebookGuid);
            }
        } catch (Exception e) {
            // retried below as the other kind of notebook
        }

        boolean otherLinked = !linked;
        try {
            String notebookGuid;
            if (otherLinked) {
                notebookGuid = outerFragment.getAccount().noteHelper().getLinkedNotebookGuid(noteGuid);
            } else {
                notebookGuid = outerFragment.getAccount().noteHelper().getNotebookGuid(noteGuid, false);
            }

            if (!TextUtils.isEmpty(notebookGuid)) {
                // Example: with isLinked false, no personal notebook is found, but
                // getLinkedNotebookGuid returns a guid, so the view uri is built with that guid as
                // the linked notebook guid. In the reverse case linkedNotebookGuid is still null,
                // giving a personal view uri.
                String resultLinkedNotebookGuid = otherLinked ? notebookGuid : linkedNotebookGuid;
                return NoteUriBuilder.buildViewUri(outerFragment.getAccount(), noteGuid, resultLinkedNotebookGuid);
            }
        } catch (Exception e) {
            // falls back to the original uri
        }

        return uri;
    }

    @Override
    protected void onPostExecute(Uri uri) {
        if (outerFragment.isAttachedToActivity()) {
            outerFragment.showProgress(false);
            Intent intent = new Intent();
            intent.setClass(outerFragment.mActivity.getApplicationContext(), PhoneNoteActivityResolver.getActivityClass());
            outerFragment.startActivity(intent.setData(uri));
        }

    }
}
