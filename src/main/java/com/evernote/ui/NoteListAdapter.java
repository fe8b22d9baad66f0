/*
 * Maps a NoteHelper's notes onto the rows of a list and puts one header row before each section
 * when the helper returns sections. All row lookups go through toHelperPosition and
 * toListPosition, which convert between list and helper positions using each section's
 * headerPosition, startPosition and childCount. With no sections, the two kinds of position are
 * equal. Selection is kept by note guid rather than by position: a checked set for multi-select
 * and a single selectedGuid, neither of which is cleared when the helper is swapped. Each change
 * to the helper, the selection or the enabled state ends with notifyDataSetChanged, so the list
 * redraws.
 */
package com.evernote.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.evernote.client.Account;
import com.evernote.ui.helper.NoteHelper;
import com.evernote.ui.helper.NoteListViewBinder;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The note list's rows: the notes of a {@link NoteHelper}, with a header row before each section
 * when the helper merges reminder sections. List positions count the headers; helper positions
 * do not.
 */
public class NoteListAdapter extends BaseAdapter {
    public static final int SECTION_NOTES = 0;
    public static final int SECTION_REMINDERS = 1;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NOTE = 1;

    private final NoteListViewBinder binder;
    private final int actionIndex;
    private NoteHelper helper;
    private List<NoteHelper.ReverseOrderResult> groups = Collections.emptyList();
    private final Set<String> selected = new HashSet<>();
    private final Set<String> selectedNotebooks = new HashSet<>();
    private String selectedGuid;
    private boolean multiSelect;
    private boolean itemsEnabled = true;

    public NoteListAdapter(NoteHelper helper, NoteListViewBinder binder) {
        this.binder = binder;
        // Read once from a NoteListFragment host, else 0; later changes on the fragment are not
        // followed.
        this.actionIndex = binder.getHost() instanceof NoteListFragment ? ((NoteListFragment) binder.getHost()).actionIndex : 0;
        setNoteHelper(helper);
    }

    public Account getAccount() {
        return binder.getAccount();
    }

    /** The view option the adapter was made for. */
    public int getActionIndex() {
        return actionIndex;
    }

    public void setNoteHelper(NoteHelper helper) {
        this.helper = helper;
        // A null helper, or a helper with no sections, leaves groups empty, which makes list and
        // helper positions the same.
        List<NoteHelper.ReverseOrderResult> sections = helper == null ? null : helper.getGroups();
        groups = sections == null ? Collections.emptyList() : sections;
        notifyDataSetChanged();
    }

    public void swapHelper(NoteHelper helper) {
        setNoteHelper(helper);
    }

    /** The value in {@code column} of the note at helper position {@code position}. */
    public String getString(int position, int column) {
        return helper == null ? null : helper.getString(position, column);
    }

    public int getInt(int position, int column) {
        return helper == null ? 0 : helper.getInt(position, column);
    }

    public String getNotebookGuid(int position) {
        return helper == null ? null : helper.getNotebookGuid(position);
    }

    // ----- positions

    @Override
    public int getCount() {
        if (helper == null) {
            return 0;
        }
        // One header row is added for each section; for example, 5 notes in 2 sections give 7
        // rows.
        return groups.isEmpty() ? helper.getCount() : helper.getCount() + groups.size();
    }

    /** The helper position of a list row; -1 for a header row. */
    public int toHelperPosition(int listPosition) {
        if (groups.isEmpty()) {
            return listPosition;
        }
        // Example: sections {header 0, start 0, 3 children} and {header 4, start 3, 2 children};
        // list row 5 lies in the second section, so 5 - 4 - 1 + 3 gives helper row 3, while list
        // row 4 is that section's header and gives -1.
        NoteHelper.ReverseOrderResult group = groups.get(getGroupIndex(listPosition));
        return listPosition == group.headerPosition ? -1 : listPosition - group.headerPosition - 1 + group.startPosition;
    }

    /** The list row of a helper position; -1 when out of range. */
    public int toListPosition(int helperPosition) {
        if (groups.isEmpty()) {
            // Without sections, only the upper bound against the row count is checked.
            return helperPosition < getCount() ? helperPosition : -1;
        }
        for (NoteHelper.ReverseOrderResult group : groups) {
            // This is the inverse of toHelperPosition: with the sections above, helper row 3 maps
            // to 4 + 1 + 3 - 3 = list row 5; a helper row outside every section gives -1.
            if (helperPosition >= group.startPosition && helperPosition < group.startPosition + group.childCount) {
                return group.headerPosition + 1 + helperPosition - group.startPosition;
            }
        }
        return -1;
    }

    public int getListPosition(int helperPosition) {
        return toListPosition(helperPosition);
    }

    public int getNotePosition(int listPosition) {
        return toHelperPosition(listPosition);
    }

    public int getItemIndex(int listPosition) {
        return toHelperPosition(listPosition);
    }

    public int getGroupIndex(int listPosition) {
        // The section lookup is left to the helper; with no sections, every row belongs to section
        // 0.
        return helper == null || groups.isEmpty() ? 0 : helper.getGroupIndex(listPosition, groups);
    }

    public NoteHelper.ReverseOrderResult getGroup(int index) {
        // An index out of range returns null instead of throwing.
        return index >= 0 && index < groups.size() ? groups.get(index) : null;
    }

    public int getSectionIndex(int listPosition) {
        return getGroupIndex(listPosition);
    }

    public NoteHelper.ReverseOrderResult getSection(int index) {
        return getGroup(index);
    }

    /** Whether the helper row {@code helperPosition} lies in a reminder section. */
    public int getSectionType(int helperPosition) {
        return isReminderItem(helperPosition) ? SECTION_REMINDERS : SECTION_NOTES;
    }

    public boolean isReminderGroup(int sectionType) {
        return sectionType == SECTION_REMINDERS;
    }

    public boolean isReminderItem(int helperPosition) {
        for (NoteHelper.ReverseOrderResult group : groups) {
            // The first section whose helper range holds the row decides; a row outside all
            // sections, or any row when there are none, counts as a plain note.
            if (helperPosition >= group.startPosition && helperPosition < group.startPosition + group.childCount) {
                return group.isReminder;
            }
        }
        return false;
    }

    // ----- selection

    public void setSelectedGuid(String guid) {
        selectedGuid = guid;
        notifyDataSetChanged();
    }

    private void select(Collection<String> guids) {
        // The checked set is replaced, not merged, and null empties it; notes, items and reminders
        // all share this one set.
        selected.clear();
        if (guids != null) {
            selected.addAll(guids);
        }
        notifyDataSetChanged();
    }

    public void setSelectedNotes(Collection<String> guids) {
        select(guids);
    }

    public void setSelectedItems(Collection<String> guids) {
        select(guids);
    }

    public void setSelectedReminders(Set<String> guids) {
        select(guids);
    }

    public void setSelectedNotebooks(Collection<String> guids) {
        selectedNotebooks.clear();
        if (guids != null) {
            selectedNotebooks.addAll(guids);
        }
        notifyDataSetChanged();
    }

    public void setMultiSelectMode(boolean multiSelect) {
        this.multiSelect = multiSelect;
        // Leaving multi-select drops every checked note, so turning it on again starts with an
        // empty selection.
        if (!multiSelect) {
            selected.clear();
        }
        notifyDataSetChanged();
    }

    /** Selects the note of the list row, or takes it out of the selection. */
    public void toggleSelection(int listPosition) {
        String guid = helper == null ? null : helper.getGuid(toHelperPosition(listPosition));
        // remove returns false when the guid was not checked, and only then is it added, so each
        // call flips the note's state.
        if (guid != null && !selected.remove(guid)) {
            selected.add(guid);
        }
        notifyDataSetChanged();
    }

    public boolean isChecked(int helperPosition) {
        String guid = helper == null ? null : helper.getGuid(helperPosition);
        return guid != null && selected.contains(guid);
    }

    public boolean isSelected(int helperPosition) {
        String guid = helper == null ? null : helper.getGuid(helperPosition);
        return guid != null && guid.equals(selectedGuid);
    }

    public void setItemsEnabled(boolean enabled) {
        itemsEnabled = enabled;
        notifyDataSetChanged();
    }

    // ----- changes

    /** Shows a note's change; false when the note is not in the list. */
    public boolean updateNote(String guid, Intent intent) {
        // A negative result from findNote means the guid is absent; otherwise the method only
        // redraws.
        if (helper == null || helper.findNote(guid) < 0) {
            return false;
        }
        notifyDataSetChanged();
        return true;
    }

    /** Rows show tag names; after a rename they are drawn again. */
    public void renameTag(String oldName, String newName) {
        notifyDataSetChanged();
    }

    public void onScrollStateChanged(int scrollState) {
        // Only a fling counts as scrolling for the binder; a touch scroll or the idle state clears
        // the flag.
        binder.setScrolling(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING);
    }

    public void start() {
        binder.setScrolling(false);
    }

    public void stop() {
        pause();
    }

    public void pause() {
        // stop and pause both mark the binder as scrolling, and start clears the flag.
        binder.setScrolling(true);
    }

    /** Lets go of the rows' cached avatars. */
    public void close() {
        binder.clearCache();
    }

    // ----- rows

    @Override
    public Object getItem(int position) {
        int helperPosition = toHelperPosition(position);
        return helperPosition < 0 || helper == null ? null : helper.getGuid(helperPosition);
    }

    @Override
    public long getItemId(int position) {
        // The list position serves as the id, so a note's id changes when rows above it are added
        // or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Headers and notes use separate view types, so a recycled convertView always matches the
        // kind of row being bound.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return toHelperPosition(position) < 0 ? TYPE_HEADER : TYPE_NOTE;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are never enabled, and no row is enabled while items are disabled.
        return itemsEnabled && toHelperPosition(position) >= 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int helperPosition = toHelperPosition(position);
        if (helperPosition < 0) {
            View view = convertView != null ? convertView : binder.newHeaderView(parent);
            // The header's title comes from the section that the row heads.
            binder.bindHeader(view, groups.get(getGroupIndex(position)).title);
            return view;
        }
        View view = convertView != null ? convertView : binder.newNoteView(parent);
        binder.bindNote(view, helper, helperPosition,
                isChecked(helperPosition) || (!multiSelect && isSelected(helperPosition)), itemsEnabled);
        return view;
    }
}
