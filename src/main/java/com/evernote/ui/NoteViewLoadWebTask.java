/*
 * Prepares the note's content uri and loads it into the web view. onPreExecute hides the reload
 * button and inner loading container and shows the info container. When an extra key is present,
 * doInBackground cancels both page tasks and initializes keyword search, then builds a linked or
 * personal note content uri. onPostExecute loads that uri if the fragment is attached and the note
 * cursor is open.
 */
package com.evernote.ui;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.evernote.publicinterface.NotesContract;

class NoteViewLoadWebTask extends AsyncTask<Uri, Void, Uri> {
    final NoteViewFragment outerFragment;

    NoteViewLoadWebTask(NoteViewFragment fragment) {
        this.outerFragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        NoteViewFragment.logger.info("mLoadWebTask::onPreExecute()", null);
        // 8 is View.GONE and 0 is View.VISIBLE.
        this.outerFragment.reloadButton.setVisibility(8);
        this.outerFragment.loadingInnerContainer.setVisibility(8);
        this.outerFragment.loadingInfoContainer.setVisibility(0);
        this.outerFragment.checkBoxBlockInterface.reset();
    }

    @Override
    protected Uri doInBackground(Uri... uris) {
        // Cancellation is checked before and after the keyword search setup; a cancelled task
        // returns null, and AsyncTask then skips onPostExecute.
        if (this.isCancelled()) {
            return null;
        } else {
            Uri uri = uris[0];
            if (this.outerFragment.extraKeyPresent) {
                // Both pending page tasks are cancelled and their fields cleared before
                // keywordSearchInfo is reinitialized with the uri and the intent's EXTRA_KEY
                // string.
                AsyncTask<Void, Void, String> task1 = this.outerFragment.pageTask1;
                if (task1 != null) {
                    task1.cancel(true);
                    this.outerFragment.pageTask1 = null;
                }

                AsyncTask<Void, Void, String> task2 = this.outerFragment.pageTask2;
                if (task2 != null) {
                    task2.cancel(true);
                    this.outerFragment.pageTask2 = null;
                }

                this.outerFragment.keywordSearchInfo.init(uri, this.outerFragment.mActivity.getIntent().getStringExtra("EXTRA_KEY"));
            }

            if (this.isCancelled()) {
                return null;
            } else {
                boolean hasAttribute;
                // hasAttribute is true when attribute 0 of the note cursor is non-empty; fitImages
                // is true only when the note has images and fit-to-screen is on.
                if (!TextUtils.isEmpty(this.outerFragment.noteCursor.getAttribute(0))) {
                    hasAttribute = true;
                } else {
                    hasAttribute = false;
                }

                boolean fitImages;
                if (this.outerFragment.hasImages && this.outerFragment.fitToScreen) {
                    fitImages = true;
                } else {
                    fitImages = false;
                }

                int userId = this.outerFragment.getAccount().info().getUserId();
                return this.outerFragment.isLinked ? NotesContract.LinkedNotes.buildContentUri(userId, this.outerFragment.getNoteGuid(), null, false, fitImages, hasAttribute) : NotesContract.Notes.buildContentUri(userId, this.outerFragment.getNoteGuid(), null, false, fitImages, hasAttribute);
            }
        }
    }

    @Override
    protected void onPostExecute(Uri uri) {
        if (!this.outerFragment.isAttachedToActivity()) {
            return;
        }

        // Returns without loading when the note cursor is null or already closed, since the log
        // line below reads its title.
        if (this.outerFragment.noteCursor == null) {
            return;
        }

        if (this.outerFragment.noteCursor.isClosed()) {
            return;
        }

        NoteViewFragment.logger.info("mLoadWebTask::onPostExecute()" + "::mbIsFitToScreenPossible=" + this.outerFragment.hasImages + " title =" + this.outerFragment.noteCursor.getTitle(0), null);
        this.outerFragment.webUrl = uri.toString();
        NoteViewFragment.logger.info("loadWebView()::loading=" + this.outerFragment.webUrl, null);
        // The checkbox interface gets the note guid before the page starts loading.
        this.outerFragment.checkBoxBlockInterface.noteGuid = this.outerFragment.getNoteGuid();
        this.outerFragment.webView.loadUrl(this.outerFragment.webUrl);
    }
}
