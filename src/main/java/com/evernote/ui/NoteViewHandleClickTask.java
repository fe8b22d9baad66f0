/*
 * Classifies a tapped item in the note's web view and acts on it. doInBackground checks whether
 * the resource has an ink signature, returning the sentinel "ink" if so and otherwise the content
 * resolver's MIME type. onPostExecute stores that value in currentMime, but only if the fragment
 * is still attached with fragmentState of at least 2. It then opens the media context menu or the
 * gallery for images, shows an ink toast for "ink", or otherwise opens currentResourceUri.
 */
package com.evernote.ui;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.evernote.client.Account;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

class NoteViewHandleClickTask extends AsyncTask<String, Void, String> {
    final NoteViewFragment outerFragment;

    NoteViewHandleClickTask(NoteViewFragment fragment) {
        this.outerFragment = fragment;
    }

    @Override
    protected String doInBackground(String... urls) {
        Uri uri = Uri.parse(urls[0]);
        NoteViewFragment.logger.info("handleClick()::doInBackground uri=" + uri, null);
        Account account = this.outerFragment.mActivity.getAccount();
        // The ink query uses the uri with every "/data" removed, while the MIME lookup below keeps
        // the original uri.
        Uri resourceUri = Uri.parse(uri.toString().replace("/data", ""));
        boolean hasInk = false;
        Cursor cursor = account.provider().query(resourceUri, new String[]{"ink_signature"}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Only the first row's ink_signature is checked; a null cursor, no rows or an
                    // empty value all leave hasInk false.
                    if (!TextUtils.isEmpty(cursor.getString(0))) {
                        hasInk = true;
                    }
                }
            } finally {
                cursor.close();
            }
        }

        if (hasInk) {
            return "ink";
        } else {
            // Starts as "" so an exception from getType returns an empty string, which
            // onPostExecute treats as a non-image and opens as a url.
            String mime = "";

            try {
                mime = this.outerFragment.mActivity.getContentResolver().getType(uri);
                return mime;
            } catch (Exception e) {
                NoteViewFragment.logger.error("Exception while trying to get mime type of clicked item", e);
                return mime;
            }
        }
    }

    @Override
    protected void onPostExecute(String mime) {
        NoteViewFragment.logger.info("onPostExecute() mime=" + mime, null);
        if (this.outerFragment.isAttachedToActivity()) {
            if (this.outerFragment.fragmentState >= 2) {
                this.outerFragment.currentMime = mime;
                if (mime != null) {
                    if (mime.startsWith("image")) {
                        // contextMenuRes is set first to select the media click menu. The web view
                        // is registered only around openContextMenu and unregistered right after,
                        // so the menu opens for this tap alone.
                        if (this.outerFragment.linkUrl != null) {
                            NoteViewFragment.logger.info("mHandleClickTask()::onPostExecute() mime=" + mime, null);
                            this.outerFragment.mActivity.closeContextMenu();
                            NoteViewFragment fragment = this.outerFragment;
                            fragment.contextMenuRes = R.menu.note_media_click_context;
                            fragment.registerForContextMenu(fragment.webView);
                            fragment = this.outerFragment;
                            fragment.mActivity.openContextMenu(fragment.webView);
                            fragment = this.outerFragment;
                            fragment.unregisterForContextMenu(fragment.webView);
                        } else {
                            NoteViewFragment fragment = this.outerFragment;
                            fragment.openGallery(fragment.currentResourceUri, fragment.imagePosition);
                        }
                    } else if ("ink".equals(mime)) {
                        ToastUtils.showToast(R.string.fd_ink_page_edit_dlg_title, 1, 17);
                        EventTracker2.trackEvent("tour", "ink", "note_view_tap", 0L);
                    } else {
                        NoteViewFragment fragment = this.outerFragment;
                        fragment.openUrl(fragment.currentResourceUri);
                    }
                } else {
                    // A null MIME type, which getType may return, also opens currentResourceUri.
                    NoteViewFragment fragment = this.outerFragment;
                    fragment.openUrl(fragment.currentResourceUri);
                }

            }
        }
    }
}
