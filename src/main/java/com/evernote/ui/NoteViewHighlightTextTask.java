package com.evernote.ui;

import android.os.AsyncTask;

import org.json.JSONObject;

class NoteViewHighlightTextTask extends AsyncTask<Void, Void, String> {
    final NoteViewFragment outerFragment;

    NoteViewHighlightTextTask(NoteViewFragment fragment) {
        this.outerFragment = fragment;
    }

    @Override
    protected String doInBackground(Void... params) {
        NoteViewFragment.logger.info("highlightText()::doInBackground", null);
        return this.outerFragment.keywordSearchInfo.getHighlightableKeywords();
    }

    @Override
    protected void onPostExecute(String keywords) {
        if (!this.outerFragment.isAttachedToActivity()) {
            return;
        }

        NoteViewFragment.logger.info("highlightText()::onPostExecute" + keywords, null);
        this.outerFragment.webView.loadUrl("javascript:highlight(" + toJsStringLiteral(keywords) + ");");
    }

    private static String toJsStringLiteral(String value) {
        return JSONObject.quote(String.valueOf(value)).replace("'", "\\u0027").replace("%", "\\u0025");
    }
}
