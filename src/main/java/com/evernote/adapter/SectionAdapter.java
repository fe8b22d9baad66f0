/*
 * Joins child adapters into one list, in ascending order of their int index. Each position lookup
 * walks the sections in that order, subtracting each section's row count until the position falls
 * inside one. Inside that section it skips the optional header row and asks the child adapter. One
 * shared observer passes every child change on as a change of the whole list. On each change the
 * listener gets the item total, headers not counted.
 */
package com.evernote.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.Map;
import java.util.TreeMap;

/**
 * Joins several adapters into one list, in the order of their section index. A section may have a
 * header row above its items; the header shows only while the section has items, unless it is made
 * to show always.
 */
public class SectionAdapter extends BaseAdapter {

    /** The title row above a section. */
    public static class SectionHeader {
        public final String title;
        public final boolean showWhenEmpty;

        public SectionHeader(String title) {
            this(title, false);
        }

        public SectionHeader(String title, boolean showWhenEmpty) {
            this.title = title;
            this.showWhenEmpty = showWhenEmpty;
        }
    }

    /** Told the number of items (headers not counted) whenever the list changes. */
    public interface CountListener {
        void onCountResult(int count);
    }

    private static final class Section {
        final String name;
        final SectionHeader header;
        final Adapter adapter;

        Section(String name, SectionHeader header, Adapter adapter) {
            this.name = name;
            this.header = header;
            this.adapter = adapter;
        }

        boolean hasHeaderRow() {
            // A header given with showWhenEmpty false over an empty adapter adds no row, so that
            // section takes 0 rows.
            return header != null && (header.showWhenEmpty || adapter.getCount() > 0);
        }

        int rowCount() {
            return adapter.getCount() + (hasHeaderRow() ? 1 : 0);
        }
    }

    private final Context mContext;
    /**
     * The TreeMap's ascending key order is the list order, and each index holds at most one
     * section.
     */
    private final TreeMap<Integer, Section> mSections = new TreeMap<>();
    private CountListener mCountListener;
    private boolean mNotifyOnChange;
    /**
     * Registered with every child adapter, so a change in any one child refreshes this whole list
     * and recounts it.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public SectionAdapter(Context context) {
        mContext = context;
    }

    public void addSection(int index, String name, Adapter adapter) {
        addSection(index, name, null, adapter);
    }

    /** The same as {@link #addSection(int, String, Adapter)}. */
    public void addAdapter(int index, String name, Adapter adapter) {
        addSection(index, name, adapter);
    }

    /** Puts the adapter at the index, in place of any section there. */
    public void addSection(int index, String name, SectionHeader header, Adapter adapter) {
        // put returns the section that held the index; its adapter is unregistered so that it no
        // longer refreshes this list.
        Section old = mSections.put(index, new Section(name, header, adapter));
        if (old != null) {
            old.adapter.unregisterDataSetObserver(mObserver);
        }
        adapter.registerDataSetObserver(mObserver);
        // The flag starts false, so adding a section does not refresh the list until notifying is
        // turned on.
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /** The adapter of the section with that name, null when there is none. */
    public Adapter getSection(String name) {
        // Searches in index order; when names repeat, the first section found wins.
        for (Section section : mSections.values()) {
            if (section.name.equals(name)) {
                return section.adapter;
            }
        }
        return null;
    }

    public void setCountListener(CountListener countListener) {
        mCountListener = countListener;
    }

    /** Whether adding a section refreshes the list at once. */
    public void setNotifyOnChange(boolean notifyOnChange) {
        mNotifyOnChange = notifyOnChange;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (mCountListener != null) {
            // Counts items only: sections of 3 and 0 items report 3, even while both headers show.
            int count = 0;
            for (Section section : mSections.values()) {
                count += section.adapter.getCount();
            }
            mCountListener.onCountResult(count);
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Section section : mSections.values()) {
            count += section.rowCount();
        }
        return count;
    }

    /** The header or the section adapter's item at the position. */
    @Override
    public Object getItem(int position) {
        for (Section section : mSections.values()) {
            // Example: two sections with headers, holding 2 and 3 items, take 3 and 4 rows.
            // Position 4 is not below 3, so it becomes 1. In the second section 1 is not the
            // header, so it becomes item 0 of the second adapter.
            if (position < section.rowCount()) {
                if (section.hasHeaderRow()) {
                    if (position == 0) {
                        return section.header;
                    }
                    position--;
                }
                return section.adapter.getItem(position);
            }
            position -= section.rowCount();
        }
        // A position past the last row gives null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes whenever rows above it come or
        // go.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One type for all headers plus every child's types; children with 1 and 2 types give 4.
        int count = 1;
        for (Section section : mSections.values()) {
            count += section.adapter.getViewTypeCount();
        }
        return count;
    }

    /** Type 0 is the header; each section's own types follow those of the sections before it. */
    @Override
    public int getItemViewType(int position) {
        int offset = 1;
        for (Section section : mSections.values()) {
            if (position < section.rowCount()) {
                if (section.hasHeaderRow()) {
                    if (position == 0) {
                        return 0;
                    }
                    position--;
                }
                int type = section.adapter.getItemViewType(position);
                // A negative type such as IGNORE_ITEM_VIEW_TYPE passes through unshifted. Other
                // types are shifted past the header type and the types of earlier sections.
                // Example: with a first child of 1 type, the second child's type 1 becomes 1 + 1 +
                // 1 = 3.
                return type < 0 ? type : offset + type;
            }
            position -= section.rowCount();
            offset += section.adapter.getViewTypeCount();
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Header rows are never enabled, so not every row is.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        for (Section section : mSections.values()) {
            if (position < section.rowCount()) {
                if (section.hasHeaderRow()) {
                    if (position == 0) {
                        return false;
                    }
                    position--;
                }
                // A child that is not a ListAdapter has all of its items treated as enabled.
                return !(section.adapter instanceof ListAdapter) || ((ListAdapter) section.adapter).isEnabled(position);
            }
            position -= section.rowCount();
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (Map.Entry<Integer, Section> entry : mSections.entrySet()) {
            Section section = entry.getValue();
            if (position < section.rowCount()) {
                if (section.hasHeaderRow()) {
                    if (position == 0) {
                        // A convertView is reused only when it is a TextView; any other view is
                        // replaced by a new header TextView.
                        TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
                        header.setText(section.header.title);
                        return header;
                    }
                    position--;
                }
                return section.adapter.getView(position, convertView, parent);
            }
            position -= section.rowCount();
        }
        // A position past the last row gives null.
        return null;
    }
}
