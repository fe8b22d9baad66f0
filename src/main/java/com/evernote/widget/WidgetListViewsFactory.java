/*
 * Feeds a collection widget. onDataSetChanged reads each note's guid and title from the notes
 * provider, most recently updated first, into an in-memory list capped at 50 rows, and getViewAt
 * turns each row into a single-text item. The host calls onDataSetChanged before it asks for rows,
 * so the count and views come from the last load. Each item carries a fill-in extra naming the
 * note's content URI, which completes the widget's click template.
 */
package com.evernote.widget;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.evernote.publicinterface.NotesContract;

import java.util.ArrayList;
import java.util.List;

/** The rows of the list widget: the account's most recently changed notes; a tap opens the note. */
class WidgetListViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private static final int MAX_ROWS = 50;

    private final Context context;
    private final List<String[]> rows = new ArrayList<>();

    WidgetListViewsFactory(Context context, Intent intent) {
        this.context = context;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        // Old rows are dropped first, so a failed query leaves the list empty rather than stale.
        rows.clear();
        Cursor cursor = context.getContentResolver().query(NotesContract.Notes.CONTENT_URI,
                new String[] {"guid", "title"}, null, null, "updated DESC");
        if (cursor == null) {
            return;
        }
        try {
            // The cap is checked after moveToNext, so reading stops at 50 rows even on a larger
            // cursor.
            while (cursor.moveToNext() && rows.size() < MAX_ROWS) {
                rows.add(new String[] {cursor.getString(0), cursor.getString(1)});
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    public void onDestroy() {
        rows.clear();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        String[] row = rows.get(position);
        RemoteViews views = new RemoteViews(context.getPackageName(), android.R.layout.simple_list_item_1);
        views.setTextViewText(android.R.id.text1, row[1]);
        // The guid becomes a path segment: a guid g gives the notes content URI followed by /g.
        Uri note = Uri.withAppendedPath(NotesContract.Notes.CONTENT_URI, row[0]);
        views.setOnClickFillInIntent(android.R.id.text1, new Intent().putExtra("EXTRA_VIEW_NOTE", note.toString()));
        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
