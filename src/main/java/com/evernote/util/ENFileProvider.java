/*
 * Answers content queries by running the FileProvider query, copying every row into an in-memory
 * MatrixCursor and closing the original cursor, so the returned cursor has a _data column whether
 * or not the source supplied one.
 */
package com.evernote.util;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.util.Arrays;

public class ENFileProvider extends FileProvider {

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortBy) {
        Cursor cursor = null;
        try {
            cursor = super.query(uri, projection, selection, args, sortBy);

            String[] columnNames = cursor.getColumnNames();
            String[] resultColumns = columnNames;
            // add a _data column when the provider does not supply one; its values stay empty
            if (!Arrays.asList(columnNames).contains("_data")) {
                resultColumns = Arrays.copyOf(columnNames, columnNames.length + 1);
                resultColumns[columnNames.length] = "_data";
            }

            MatrixCursor result = new MatrixCursor(resultColumns, cursor.getCount());
            // Rewinds to before the first row so the loop starts at row zero; for example, a
            // one-file result with columns _display_name and _size gives one row whose two values
            // are copied as text.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                MatrixCursor.RowBuilder rowBuilder = result.newRow();
                for (int i = 0; i < columnNames.length; i++) {
                    rowBuilder.add(cursor.getString(i));
                }
            }
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
