/*
 * Writes a set of column values into the smart sticker association rows whose sticker_id matches
 * one sticker, on a background thread, and shows a failure toast on the main thread if the write
 * threw. Names and values are paired by index, so columnValues must be at least as long as
 * columnNames.
 */
package com.evernote.ui;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.evernote.publicinterface.NotesContract;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

class ColumnUpdateTask extends AsyncTask<Void, Void, Void> {
    final SmartNotebookSettingsActivity owner;
    final String[] columnNames;
    final String[] columnValues;
    final int stickerId;
    Exception error;

    ColumnUpdateTask(SmartNotebookSettingsActivity owner, String[] columnNames, String[] columnValues, int stickerId) {
        this.owner = owner;
        this.columnNames = columnNames;
        this.columnValues = columnValues;
        this.stickerId = stickerId;
    }

    @Override
    public Void doInBackground(Void... voids) {

        try {
            ContentValues values = new ContentValues();
            for (int i = 0; i < columnNames.length; ++i) {
                values.put(columnNames[i], columnValues[i]);
            }

            // The id travels as a string selection argument, for example sticker 3 becomes "3".
            owner.getAccount().getProvider().update(NotesContract.SmartStickerAssociations.CONTENT_URI,
                    values, "sticker_id=?", new String[]{"" + stickerId});

        } catch (Exception e) {
            // Kept so onPostExecute, which runs after this method returns, can tell that the
            // update failed.
            this.error = e;
            SmartNotebookSettingsActivity.LOG.error("updateColumninBackground", e);

        }

        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        if (error != null) {
            ToastUtils.show(R.string.operation_failed, 1, 0);
        }
    }
}
