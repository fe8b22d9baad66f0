/*
 * Builds, off the UI thread, a JSON array of highlight regions for the keyword search's
 * highlightable images and passes it to the page's highlightImages JavaScript function.
 */
package com.evernote.ui;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class NoteViewHighlightImagesTask extends AsyncTask<Void, Void, String> {
    final NoteViewFragment outerFragment;

    NoteViewHighlightImagesTask(NoteViewFragment fragment) {
        this.outerFragment = fragment;
    }

    @Override
    protected String doInBackground(Void... params) {
        NoteViewFragment.logger.info("highlightImages()::doInBackground", null);
        List<String> images = this.outerFragment.keywordSearchInfo.getResourceHighlightableImages();
        JSONArray regions = new JSONArray();
        Iterator<String> iterator = images.iterator();

        while (iterator.hasNext()) {
            String image = iterator.next();
            // Cancellation is checked before each image, so a cancelled task stops early and
            // returns null; AsyncTask then calls onCancelled rather than onPostExecute.
            if (this.isCancelled()) {
                NoteViewFragment.logger.info("highlightImages()::is canceled", null);
                return null;
            }

            JSONObject region = this.outerFragment.keywordSearchInfo.getHighlightedRegion(image);
            // Images with no region are skipped; if none are left the result is "[]", which is not
            // empty and is still sent to the page.
            if (region != null) {
                regions.put(region);
            }
        }

        return regions.toString();
    }

    @Override
    protected void onPostExecute(String regions) {
        if (!this.outerFragment.isAttachedToActivity()) {
            return;
        }

        NoteViewFragment.logger.info("highlightImages()::onPostExecute()=" + regions, null);
        if (!TextUtils.isEmpty(regions)) {
            this.outerFragment.webView.loadUrl("javascript:highlightImages(" + regions + ");");
        }

    }
}
