package com.evernote.ui.search;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnevio.verse.R;

/**
 * One section of the search list: the rows of a cursor (recent or saved searches, or live
 * matches), each showing the cursor's second column; live matches show the search icon first.
 */
public class CursorListItem extends CursorAdapter {

    public enum ItemType {
        SIMPLE_LIST_ITEM,
        IMAGE_PREFIXED_LIST_ITEM
    }

    /** The columns a saved search row is read with. */
    public static final class Columns {
        public static final String[] PROJECTION = {"_id", "name"};

        private Columns() {
        }
    }

    private final ItemType itemType;
    private final String header;
    private final int sectionId;
    private String filterText;

    public CursorListItem(Context context, Cursor cursor, ItemType itemType, String header, int sectionId) {
        super(context, cursor, 0);
        this.itemType = itemType;
        this.header = header;
        this.sectionId = sectionId;
    }

    public CursorListItem(Context context, Cursor cursor, ItemType itemType, int sectionId) {
        this(context, cursor, itemType, null, sectionId);
    }

    public String getHeader() {
        return header;
    }

    public int getSectionId() {
        return sectionId;
    }

    /** The text being searched; the rows are read as matches of it. */
    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    /** Lets go of the section's cursor (closing it). */
    public void release() {
        changeCursor(null);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        int layout = itemType == ItemType.IMAGE_PREFIXED_LIST_ITEM
                ? android.R.layout.activity_list_item : android.R.layout.simple_list_item_1;
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(android.R.id.text1)).setText(cursor.getString(1));
        ImageView icon = view.findViewById(android.R.id.icon);
        if (icon != null) {
            icon.setImageResource(R.drawable.ic_search_advanced_attachment);
        }
    }
}
