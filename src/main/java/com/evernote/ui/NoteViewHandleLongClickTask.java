/*
 * Looks up the MIME type of a long-pressed item off the UI thread. Then, if the fragment is still
 * attached with fragmentState of at least 2, it records the type as currentMime and opens the
 * long-click context menu on the web view.
 */
package com.evernote.ui;

import android.net.Uri;
import android.os.AsyncTask;

import com.obnevio.verse.R;

class NoteViewHandleLongClickTask extends AsyncTask<String, Void, String> {
    final NoteViewFragment outerFragment;

    NoteViewHandleLongClickTask(NoteViewFragment fragment) {
        this.outerFragment = fragment;
    }

    @Override
    protected String doInBackground(String... urls) {
        Uri uri = Uri.parse(urls[0]);
        NoteViewFragment.logger.info("handleLongClick()::doInBackground uri=" + uri, null);
        String type;

        try {
            type = this.outerFragment.mActivity.getContentResolver().getType(uri);
        } catch (Exception e) {
            NoteViewFragment.logger.error("Exception while trying to get mime type of clicked item", e);
            // A failed lookup yields an empty string; getType itself may also give null, and
            // either way the menu still opens.
            type = "";
        }

        return type;
    }

    @Override
    protected void onPostExecute(String mime) {
        if (this.outerFragment.isAttachedToActivity()) {
            if (this.outerFragment.fragmentState >= 2) {
                this.outerFragment.currentMime = mime;
                NoteViewFragment fragment = this.outerFragment;
                fragment.contextMenuRes = R.menu.note_long_click_context;
                // Any open context menu is closed first, and the web view is unregistered right
                // after opening, so registration lasts only for this menu.
                fragment.mActivity.closeContextMenu();
                fragment = this.outerFragment;
                fragment.registerForContextMenu(fragment.webView);
                fragment = this.outerFragment;
                fragment.mActivity.openContextMenu(fragment.webView);
                fragment = this.outerFragment;
                fragment.unregisterForContextMenu(fragment.webView);
            }

        }
    }
}
