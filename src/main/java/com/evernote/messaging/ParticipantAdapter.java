/*
 * Lists one section of the thread info screen as a title row followed by the section's entries, so
 * every position past 0 maps to items[position - 1]. Rows are the framework's text rows. In a
 * selectable section, people rows use the multiple-choice layout and take their check from the
 * adapter's own set of ticked participants. Each row carries the adapter as its tag, so
 * ThreadInfoItemClickListener can tell which section a tapped row belongs to and toggle the tick
 * through it. The two setters redraw the list at once.
 */
package com.evernote.messaging;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.TextView;

import com.evernote.client.Account;
import com.evernote.ui.helper.DisplayUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One section of the thread info list: a title row, then the section's people (participants) or its
 * attached notes and notebooks (ThreadItem). People can be ticked for removal when the section is
 * selectable.
 */
public class ParticipantAdapter extends BaseAdapter {

    /** A note or notebook attached to the thread. */
    public static class ThreadItem {
        /**
         * open() reads these; a null title is passed on as an empty string.
         */
        public String guid;
        public String title;
        public int permission;
        public final boolean isNotebook;

        public ThreadItem(Account account, NoteItem note) {
            this.isNotebook = false;
        }

        public ThreadItem(NotebookItem notebook) {
            this.isNotebook = true;
        }

        /** Opens the note, or the notebook's notes. */
        public void open(Context context) {
            // Opening goes through AttachmentItem, so an attached note or notebook opens the same
            // way a message attachment does.
            new AttachmentItem(guid, title == null ? "" : title, isNotebook, 0, null, -1L).open(context);
        }
    }

    /**
     * These are the two values of getItemViewType, and getViewTypeCount returns 2 to match, so a
     * recycled view only comes back for the same kind of row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private final Context context;
    private final Account account;
    private final String title;
    private final List<?> items;
    /**
     * Membership relies on Participant.equals, so a match by identity, user or contact counts as
     * the same tick. HashSet can find it because Participant.hashCode is the same for every
     * instance.
     */
    private final Set<Participant> selected = new HashSet<Participant>();
    /**
     * Only changes the bottom padding of the final row.
     */
    private boolean lastSection;
    private boolean selectable;

    public ParticipantAdapter(Context context, Account account, String title, List<?> items) {
        this.context = context;
        this.account = account;
        this.title = title;
        this.items = items;
    }

    /** The last section gets room below its last row. */
    public void setLastSection(boolean lastSection) {
        this.lastSection = lastSection;
        notifyDataSetChanged();
    }

    /** Whether the people of this section can be ticked. */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    public boolean isSelectable() {
        return selectable;
    }

    /** Ticks or unticks a person of this section; true when the person is now ticked. */
    public boolean toggleSelected(Participant participant) {
        boolean nowSelected;
        // remove() returns true only when the person was ticked, so this one call both tests and
        // unticks.
        if (selected.remove(participant)) {
            nowSelected = false;
        } else {
            selected.add(participant);
            nowSelected = true;
        }
        notifyDataSetChanged();
        return nowSelected;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 rows, so an empty section hides its title too. Otherwise
        // the title adds one row, e.g. 3 people give 4 rows.
        return items == null || items.isEmpty() ? 0 : items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the title String; every other position shifts by one into items.
        return position == 0 ? title : items.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // The title row ignores taps; every entry row takes them.
        return position > 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (position == 0) {
            // A recycled TextView from the same view type is reused, and bold is set again each
            // time.
            TextView header = convertView instanceof TextView ? (TextView) convertView
                    : (TextView) inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            header.setTypeface(Typeface.DEFAULT_BOLD);
            header.setText(title);
            return header;
        }
        Object item = items.get(position - 1);
        // Only people get a check, and only when the section is selectable; notes and notebooks
        // never do.
        boolean checkable = selectable && item instanceof Participant;
        TextView row;
        // A recycled row is kept only if its checkable kind matches what is needed now. For
        // example, after setSelectable(true) a plain row is replaced by a multiple-choice row.
        if (convertView instanceof TextView && (convertView instanceof Checkable) == checkable) {
            row = (TextView) convertView;
        } else {
            row = (TextView) inflater.inflate(checkable ? android.R.layout.simple_list_item_multiple_choice
                    : android.R.layout.simple_list_item_1, parent, false);
        }
        if (item instanceof Participant) {
            Participant participant = (Participant) item;
            String name = participant.contact == null ? null : participant.contact.getName();
            // Falls back to the contact's id when the name is null or empty; with no contact at
            // all the text stays null.
            if ((name == null || name.isEmpty()) && participant.contact != null) {
                name = participant.contact.getId();
            }
            row.setText(name);
            // The check is read from selected on every bind, so ticks survive row recycling.
            if (checkable) {
                ((Checkable) row).setChecked(selected.contains(participant));
            }
        } else if (item instanceof ThreadItem) {
            row.setText(((ThreadItem) item).title);
        }
        // Bottom padding is reset on each bind, because a recycled row may still carry the extra
        // 20dp it got at the last position.
        int padding = row.getPaddingTop();
        row.setPadding(row.getPaddingLeft(), padding, row.getPaddingRight(),
                lastSection && position == getCount() - 1 ? padding + DisplayUtils.dpToPx(20) : padding);
        // The click listener reads this tag to reach the section's selection.
        row.setTag(this);
        return row;
    }
}
