package com.evernote.ui.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

import com.evernote.client.Account;
import com.evernote.publicinterface.NotesContract;
import com.obnevio.login.AppGlobals;

import java.util.ArrayList;
import java.util.List;

/**
 * The notes of a list (or the sections of a reminder list merged into one), read through the
 * notes provider one row a position. Also answers questions about single notes by guid.
 */
public class NoteHelper {

    /** Columns of every row, in this order; callers read them by index. */
    public static final String[] PROJECTION = {
            "guid", "title", "notebook_guid", "linked_notebook_guid", "created", "updated",
            "note_size", "is_active", "dirty", "cached", "notebook_name", "source", "source_url",
            "latitude", "longitude", "author", "content_class", "task_date", "reminder_order",
            "state", "task_due_date", "task_complete_date", "usn", "shard_id", "share_state",
            "note_restrictions", "linked_notebook_restrictions", "notebook_restrictions",
            "thumbnail_hash", "has_resources", "is_shared", "business_id", "owner_type", "source_app", "content_hash"};

    public static final int COL_GUID = 0;
    public static final int COL_TITLE = 1;
    public static final int COL_NOTEBOOK_GUID = 2;
    public static final int COL_LINKED_NOTEBOOK_GUID = 3;
    public static final int COL_SOURCE_URL = 12;
    public static final int COL_REMINDER_ORDER = 18;
    public static final int COL_TASK_DUE_DATE = 20;
    public static final int COL_TASK_COMPLETE_DATE = 21;
    public static final int COL_USN = 22;
    public static final int COL_SHARD_ID = 23;
    public static final int COL_NOTE_RESTRICTIONS = 25;
    public static final int COL_LINKED_NOTEBOOK_RESTRICTIONS = 26;
    public static final int COL_NOTEBOOK_RESTRICTIONS = 27;
    public static final int COL_IS_SHARED = 30;
    public static final int COL_OWNER_TYPE = 32;
    public static final int COL_CONTENT_HASH = 34;

    /** The orders a list can be sorted in; the id is what is saved. */
    public enum ReminderSortOrder {
        BY_DATE_UPDATED_91(1, "updated DESC"),
        BY_DATE_CREATED_91(2, "created DESC"),
        BY_DATE_UPDATED(3, "updated ASC"),
        BY_TITLE_AZ(4, "title COLLATE LOCALIZED ASC"),
        BY_NOTEBOOK_AZ(5, "notebook_name COLLATE LOCALIZED ASC, updated DESC"),
        BY_NOTE_SIZE(6, "note_size DESC"),
        BY_TASK_DATE_19(9, "task_date DESC"),
        BY_TASK_DUE_DATE_19(10, "task_due_date ASC"),
        BY_REMINDER_DATE_SECTIONS(7, "task_due_date ASC"),
        BY_REMINDER_NOTEBOOK(8, "reminder_order DESC");

        private final int id;
        private final String orderBy;

        ReminderSortOrder(int id, String orderBy) {
            this.id = id;
            this.orderBy = orderBy;
        }

        public int getId() {
            return id;
        }

        /** The order as analytics events label it. */
        public String getAnalyaticsLabel() {
            return name().toLowerCase(java.util.Locale.US);
        }

        public String getOrderBy() {
            return orderBy;
        }

        public static ReminderSortOrder restoreFromId(int id, ReminderSortOrder fallback) {
            for (ReminderSortOrder order : values()) {
                if (order.id == id) {
                    return order;
                }
            }
            return fallback;
        }

        public static ReminderSortOrder load(String key, ReminderSortOrder fallback) {
            return restoreFromId(prefs().getInt(key + "_sort", -1), fallback);
        }

        public static void save(String key, ReminderSortOrder order) {
            prefs().edit().putInt(key + "_sort", order.id).apply();
        }
    }

    /** The note list's own sort choice, saved like {@link ReminderSortOrder}. */
    public enum SortOption {
        BY_DATE_UPDATED_91, BY_DATE_CREATED_91, BY_TITLE_AZ, BY_NOTEBOOK_AZ, BY_NOTE_SIZE;

        public static SortOption load(String key, SortOption fallback) {
            int ordinal = prefs().getInt(key + "_sort_option", -1);
            return ordinal >= 0 && ordinal < values().length ? values()[ordinal] : fallback;
        }

        public static void save(String key, SortOption option) {
            prefs().edit().putInt(key + "_sort_option", option.ordinal()).apply();
        }
    }

    public enum GroupBy { NONE, BY_REMINDER_DATE, BY_REMINDER_NOTEBOOK }

    /** Where a note is kept: not on the device, the user's own, a business or a shared notebook. */
    public enum NoteType { UNKNOWN, PERSONAL, BUSINESS, LINKED }

    /** Who owns a note. */
    public enum MessageItemResult { UNKNOWN, PERSONAL, BUSINESS }

    /** A person a note is shared with: the contact shown, and the membership or invitation behind it. */
    public static class MemberInfo {
        public final com.evernote.thrift.types.Contact contact;
        /** The member's user id; 0 for an invitation not accepted yet. */
        public int userId;
        /** The invitation's id, when the person was invited but is no member yet. */
        public long invitationId;
        /** The member's privilege, as the numeric value of its NotePrivilegeLevel. */
        public int privilegeLevel;

        public MemberInfo(com.evernote.thrift.types.Contact contact) {
            this.contact = contact;
        }
    }

    /** A section of a merged list: its header row and the helper rows under it. */
    public static class ReverseOrderResult {
        public final String title;
        public final int headerPosition;
        public final int startPosition;
        public final int childCount;
        public final boolean isReminder;

        public ReverseOrderResult(String title, int headerPosition, int startPosition, int childCount,
                                  boolean isReminder) {
            this.title = title;
            this.headerPosition = headerPosition;
            this.startPosition = startPosition;
            this.childCount = childCount;
            this.isReminder = isReminder;
        }

        public int getCount() {
            return childCount;
        }

        /** The helper position of the section's first row. */
        public int getStartOffset() {
            return startPosition;
        }

        public String getTitle() {
            return title;
        }

        public int getHeaderPosition() {
            return headerPosition;
        }

        public int getStartPosition() {
            return startPosition;
        }

        public int getChildCount() {
            return childCount;
        }
    }

    /** Told when the rows behind the helper change, and when a further chunk of rows arrived. */
    public interface Listener {
        void onDataSetChanged(NoteHelper helper);

        void onNextChunk2(NoteHelper helper);
    }

    protected final Account account;
    protected final int chunkMode;
    protected final ReminderSortOrder sortOrder;
    protected final ReminderFilter filter;
    protected final boolean countOnly;
    protected final List<NoteHelper> sections;
    protected int mainSection;
    protected boolean remindersCollapsed;
    protected Uri uri;
    protected String guid;
    protected Cursor cursor;
    protected Listener listener;
    protected int limit;

    public NoteHelper(Account account) {
        this(account, 0, ReminderSortOrder.BY_DATE_UPDATED_91, null, false);
    }

    public NoteHelper(Account account, int chunkMode, ReminderSortOrder sortOrder, ReminderFilter filter) {
        this(account, chunkMode, sortOrder, filter, false);
    }

    public NoteHelper(Account account, int chunkMode, ReminderSortOrder sortOrder, ReminderFilter filter,
                      boolean countOnly) {
        this.account = account;
        this.chunkMode = chunkMode;
        this.sortOrder = sortOrder == null ? ReminderSortOrder.BY_DATE_UPDATED_91 : sortOrder;
        this.filter = filter;
        this.countOnly = countOnly;
        this.sections = null;
        this.mainSection = -1;
        this.uri = notesUri();
    }

    /** The sections are queried in order and read as one list; {@code mainSection} is the note list. */
    public NoteHelper(Account account, List<? extends NoteHelper> sections, int mainSection) {
        this.account = account;
        this.chunkMode = 0;
        this.sections = new ArrayList<>(sections);
        this.mainSection = mainSection;
        this.sortOrder = mainSection >= 0 && mainSection < sections.size()
                ? sections.get(mainSection).sortOrder : ReminderSortOrder.BY_DATE_UPDATED_91;
        this.filter = mainSection >= 0 && mainSection < sections.size() ? sections.get(mainSection).filter : null;
        this.countOnly = false;
        this.uri = notesUri();
    }

    /** A helper on the one note {@code guid}, a note of a shared notebook when {@code linked}. */
    public static NoteHelper forNote(Account account, String guid, boolean linked) {
        return forNote(account, linked ? NotesContract.LinkedNotes.CONTENT_URI : NotesContract.Notes.CONTENT_URI, guid);
    }

    /** A helper on the one note {@code guid} under {@code uri}. */
    public static NoteHelper forNote(Account account, Uri uri, String guid) {
        NoteHelper helper = NotesContract.LinkedNotes.CONTENT_URI.equals(uri) ? new LinkedNoteHelper(account, 0, null, null) : new NoteHelper(account);
        helper.uri = uri;
        helper.guid = guid;
        helper.query(0);
        return helper;
    }

    protected Uri notesUri() {
        return NotesContract.Notes.CONTENT_URI;
    }

    static SharedPreferences prefs() {
        Context context = AppGlobals.getAppContext();
        return context.getSharedPreferences("note_list", Context.MODE_PRIVATE);
    }

    // ----- loading

    /** Runs the query; false when the provider gave no cursor. */
    public synchronized boolean query(int limit) {
        this.limit = limit;
        Cursor result;
        if (sections != null) {
            for (NoteHelper section : sections) {
                section.query(0);
            }
            result = merged();
        } else {
            String selection = guid != null ? "guid=?" : filter == null ? null : filter.getSelection();
            String[] args = guid != null ? new String[] {guid} : filter == null ? null : filter.getSelectionArgs();
            String order = sortOrder.getOrderBy() + (limit > 0 ? " LIMIT " + limit : "");
            result = account.getProvider().query(uri, PROJECTION, selection, args, order);
        }
        Cursor old = cursor;
        cursor = result;
        if (old != null && old != result && sections == null) {
            old.close();
        }
        return result != null;
    }

    /** The bytes a note takes on the device: its content and its resource files. */
    public long computeLocalSize(String guid, long contentLength, android.database.sqlite.SQLiteDatabase db) {
        long size = contentLength;
        try {
            java.io.File[] files = new java.io.File(account.fileStore().getResourceDir(guid, false, false)).listFiles();
            if (files != null) {
                for (java.io.File file : files) {
                    size += file.length();
                }
            }
        } catch (java.io.IOException e) {
            // no resource directory: the content alone
        }
        return size;
    }

    /** The number of notes that match the filter (all notes: null). */
    public int countNotes(ReminderFilter filter) {
        Cursor result = account.getProvider().query(uri, new String[] {"guid"},
                filter == null ? null : filter.getSelection(), filter == null ? null : filter.getSelectionArgs(), null);
        if (result == null) {
            return 0;
        }
        try {
            return result.getCount();
        } finally {
            result.close();
        }
    }

    /** Queries everything (no row limit). */
    public boolean load() {
        return query(0);
    }

    public boolean refresh() {
        return query(limit);
    }

    /** Moves to the first row so that the first reads are quick. */
    public synchronized void preload() {
        if (cursor != null) {
            cursor.moveToFirst();
        }
    }

    public synchronized void prepare() {
        if (cursor != null) {
            cursor.getCount();
        }
    }

    public void finishLoading() {
        if (listener != null) {
            listener.onDataSetChanged(this);
        }
    }

    /** True while a limited query may have left rows out. */
    public synchronized boolean hasMore() {
        return chunkMode == 1 && limit > 0 && getCount() >= limit;
    }

    public boolean canFetch() {
        return hasMore();
    }

    /**
     * Reads the next chunk (the limit grows by the rows read so far), then has {@code handler}
     * redraw the list (message 100) and, while more rows remain, fetch again (message 101).
     */
    public boolean fetchNext(Handler handler) {
        boolean ok = query(limit + Math.max(getCount(), 1000));
        if (ok && listener != null) {
            listener.onNextChunk2(this);
        }
        if (handler != null) {
            handler.sendEmptyMessage(100);
            if (ok && hasMore()) {
                handler.sendMessageDelayed(Message.obtain(handler, 101, this), 100);
            }
        }
        return ok;
    }

    /** One cursor over the sections' rows; the reminder sections are left out while collapsed. */
    private Cursor merged() {
        List<Cursor> cursors = new ArrayList<>();
        for (int i = 0; i < sections.size(); i++) {
            Cursor c = sections.get(i).cursor;
            if (c != null && (i == mainSection || !remindersCollapsed)) {
                cursors.add(c);
            }
        }
        return cursors.isEmpty() ? null : new MergeCursor(cursors.toArray(new Cursor[0]));
    }

    /** Takes the reminder sections of {@code other} (a reminders-only helper) in place of its own. */
    public synchronized void mergeFrom(NoteHelper other) {
        if (other == null || sections == null || other.sections == null) {
            return;
        }
        NoteHelper main = mainSection >= 0 && mainSection < sections.size() ? sections.get(mainSection) : null;
        for (NoteHelper section : sections) {
            if (section != main) {
                section.close();
            }
        }
        sections.clear();
        sections.addAll(other.sections);
        if (main != null) {
            sections.add(main);
        }
        mainSection = main == null ? -1 : sections.size() - 1;
        cursor = merged();
    }

    /** Hides the reminder rows; false when there are none or they are hidden already. */
    public synchronized boolean collapseReminders() {
        if (sections == null || remindersCollapsed || sections.size() < 2) {
            return false;
        }
        remindersCollapsed = true;
        return true;
    }

    /** Shows the reminder rows again; false when they are shown already. */
    public synchronized boolean expandReminders() {
        if (sections == null || !remindersCollapsed) {
            return false;
        }
        remindersCollapsed = false;
        return true;
    }

    /** Rebuilds the rows after the reminders were collapsed or expanded. */
    public synchronized void applyReminderToggle() {
        if (sections != null) {
            cursor = merged();
        }
    }

    /** Reads the reminder sections again, so their counts are current. */
    public synchronized void refreshReminderCounts() {
        if (sections == null) {
            return;
        }
        for (int i = 0; i < sections.size(); i++) {
            if (i != mainSection) {
                sections.get(i).query(0);
            }
        }
        cursor = merged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public synchronized boolean isClosed() {
        return cursor == null || cursor.isClosed();
    }

    public synchronized void close() {
        if (cursor != null) {
            cursor.close();
        }
    }

    public void release() {
        close();
    }

    // ----- rows

    public synchronized int getCount() {
        if (countOnly && cursor == null) {
            return -1;
        }
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    public int count() {
        return getCount();
    }

    public boolean isEmpty() {
        return count() == 0;
    }

    public int getRowCount() {
        return getCount();
    }

    public int getNoteCount() {
        return getCount();
    }

    /** The account whose notes this helper reads. */
    public Account getAccount() {
        return account;
    }

    /** Moves to the row; false when there is no such row. */
    public boolean moveToPosition(int position) {
        return moveTo(position);
    }

    /** The reminder of the note at the row: its order, due date and completion date. */
    public com.evernote.note.Reminder getReminder(int position) {
        return new com.evernote.note.Reminder(getReminderOrder(position), getTaskDueDate(position),
                getTaskCompleteDate(position));
    }

    protected synchronized boolean moveTo(int position) {
        return cursor != null && !cursor.isClosed() && cursor.moveToPosition(position);
    }

    public synchronized String getString(int position, int column) {
        return moveTo(position) ? cursor.getString(column) : null;
    }

    public synchronized int getInt(int position, int column) {
        return moveTo(position) ? cursor.getInt(column) : 0;
    }

    public synchronized long getLong(int position, int column) {
        return moveTo(position) ? cursor.getLong(column) : 0L;
    }

    public String getGuid(int position) {
        return getString(position, COL_GUID);
    }

    public String getNoteGuid(int position) {
        return getGuid(position);
    }

    public String getTitle(int position) {
        return getString(position, COL_TITLE);
    }

    public String getNotebookGuid(int position) {
        return getString(position, COL_NOTEBOOK_GUID);
    }

    public String getLinkedNotebookGuid(int position) {
        return getString(position, COL_LINKED_NOTEBOOK_GUID);
    }

    public String getNotebookName(int position) {
        return getString(position, 10);
    }

    public String getContentHash(int position) {
        return getString(position, COL_CONTENT_HASH);
    }

    /** Whether the row has changes the service has not taken yet. */
    public boolean isDirty(int position) {
        return getInt(position, 8) != 0;
    }

    /** What analytics events call the row's note: its owner kind. */
    public String getTrackingLabel(int position) {
        if (getLinkedNotebookGuid(position) == null) {
            return "personal";
        }
        return getInt(position, 31) > 0 ? "business" : "linked";
    }

    /** The names of the row's tags, by name. */
    public ArrayList<String> getTagList(int position) {
        ArrayList<String> names = new ArrayList<>();
        String noteGuid = getGuid(position);
        if (noteGuid == null) {
            return names;
        }
        boolean linked = NotesContract.LinkedNotes.CONTENT_URI.equals(uri);
        String sql = linked
                ? "SELECT t.name FROM linked_note_tag n JOIN linked_tags_table t ON n.tag_guid=t.guid WHERE n.note_guid=? ORDER BY t.name"
                : "SELECT t.name FROM note_tag n JOIN tags_table t ON n.tag_guid=t.guid WHERE n.note_guid=? ORDER BY t.name";
        try (Cursor c = account.databaseHelper().getReadableDatabase().rawQuery(sql, new String[] {noteGuid})) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        return names;
    }

    public String getSourceUrl(int position) {
        return getString(position, COL_SOURCE_URL);
    }

    /** The row's state flags, which the note screen's menu follows. */
    public int getItemState(int position) {
        return getInt(position, 19);
    }

    public int getUsn(int position) {
        return getInt(position, COL_USN);
    }

    public long getTaskDueDate(int position) {
        return getLong(position, COL_TASK_DUE_DATE);
    }

    public long getTaskCompleteDate(int position) {
        return getLong(position, COL_TASK_COMPLETE_DATE);
    }

    /** The due date as the list shows it, e.g. "Mar 4". */
    public String getTaskDueDateS(int position) {
        return DateUtils.formatDateTime(AppGlobals.getAppContext(), getTaskDueDate(position),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
    }

    public int getNoteRestrictions(int position) {
        return getInt(position, COL_NOTE_RESTRICTIONS);
    }

    /** Whether the note's own restrictions let the user share it. */
    public boolean canShare(int position) {
        return !com.evernote.shared.util.RestrictionsUtil.noteFromFlags(getNoteRestrictions(position)).isNoShare();
    }

    public int getLinkedNotebookRestrictions(int position) {
        return getInt(position, COL_LINKED_NOTEBOOK_RESTRICTIONS);
    }

    public int getNotebookRestrictions(int position) {
        return getInt(position, COL_NOTEBOOK_RESTRICTIONS);
    }

    public long getReminderOrder(int position) {
        return getLong(position, COL_REMINDER_ORDER);
    }

    private void writeReminderOrder(int position, long order) {
        String guid = getGuid(position);
        if (guid == null) {
            return;
        }
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("reminder_order", order);
        account.getProvider().update(isLinkedNote(guid) ? NotesContract.LinkedNotes.CONTENT_URI
                : NotesContract.Notes.CONTENT_URI, values, "guid=?", new String[] {guid});
    }

    /** Gives the reminder at {@code from} the order that puts it at {@code to}. */
    public void setReminderOrder(int from, int to, long order) {
        writeReminderOrder(from, order);
    }

    /** Adds {@code delta} to the reminder orders of the rows {@code start} to {@code end}. */
    public void shiftOrdersFromStart(int start, int end, long delta) {
        for (int i = start; i <= end; i++) {
            writeReminderOrder(i, getReminderOrder(i) + delta);
        }
    }

    public void shiftOrdersToEnd(int start, int end, long delta) {
        shiftOrdersFromStart(start, end, delta);
    }

    /** A row can be opened unless it is a header of a section. */
    public boolean isEnabled(int position) {
        return position >= 0 && position < getCount();
    }

    public boolean isSelectable(int position) {
        return isEnabled(position);
    }

    public boolean matchesGuid(int position, String noteGuid) {
        return noteGuid != null && noteGuid.equals(getGuid(position));
    }

    /** The position of the note in this list, -1 when it is not there. */
    public synchronized int findNote(String noteGuid) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            if (matchesGuid(i, noteGuid)) {
                return i;
            }
        }
        return -1;
    }

    public int getCursorPosition(int position) {
        return position;
    }

    public int getActualPosition(int position) {
        return position;
    }

    // ----- sections

    /** One group per non-empty section, each with a header row before its notes. */
    public synchronized List<ReverseOrderResult> getGroups() {
        if (sections == null) {
            return null;
        }
        List<ReverseOrderResult> groups = new ArrayList<>();
        int start = 0;
        int row = 0;
        for (int i = 0; i < sections.size(); i++) {
            NoteHelper section = sections.get(i);
            int n = section.getCount();
            int shown = i == mainSection || !remindersCollapsed ? n : 0;
            if (n > 0) {
                groups.add(new ReverseOrderResult(section.getHeaderText(), row, start, shown, i != mainSection));
                row += shown + 1;
            }
            start += shown;
        }
        return groups;
    }

    public int getGroupIndex(int position, List<ReverseOrderResult> groups) {
        for (int i = groups.size() - 1; i >= 0; i--) {
            if (position >= groups.get(i).headerPosition) {
                return i;
            }
        }
        return 0;
    }

    /** The title of the list; the filter's when there is one. */
    public String getHeaderText() {
        return filter == null ? null : filter.getTitle();
    }

    public int getFilterType() {
        return filter == null ? 0 : filter.getFilterType();
    }

    public String getFilterKey() {
        return filter == null ? null : filter.getFilterKey();
    }

    public ReminderSortOrder getSortOrder() {
        return sortOrder;
    }

    // ----- single notes (the account's helper)

    protected Cursor noteRow(String noteGuid, boolean linked, String... columns) {
        Uri notes = linked ? NotesContract.LinkedNotes.CONTENT_URI : NotesContract.Notes.CONTENT_URI;
        return account.getProvider().query(notes, columns, "guid=?", new String[] {noteGuid}, null);
    }

    protected String noteString(String noteGuid, boolean linked, String column) {
        Cursor c = noteRow(noteGuid, linked, column);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Where the note stands with the service: -1 when no row has this guid (it was given another
     * one), 0 when it was never uploaded, 1 when the service has it.
     */
    public int getSyncState(String noteGuid) {
        boolean linked = isLinkedNote(noteGuid);
        String usn = noteString(noteGuid, linked, "usn");
        if (usn == null && noteString(noteGuid, linked, "guid") == null) {
            return -1;
        }
        return usn == null || Integer.parseInt(usn) == 0 ? 0 : 1;
    }

    /**
     * The in-app link to the note, {@code evernote:///view/<userId>/<shardId>/<noteGuid>/<noteGuid>/};
     * a note of a linked notebook takes the owner's user id and shard. Null when they are unknown.
     */
    public String getNoteLink(String noteGuid, String linkedNotebookGuid) {
        if (noteGuid == null) {
            return null;
        }
        int userId;
        String shardId;
        if (linkedNotebookGuid == null) {
            userId = account.getUserId();
            shardId = account.info().getShardId();
        } else {
            Cursor c = account.getProvider().query(NotesContract.LinkedNotebooks.CONTENT_URI,
                    new String[] {"user_id", "shard_id"}, "guid=?", new String[] {linkedNotebookGuid}, null);
            if (c == null) {
                return null;
            }
            try {
                if (!c.moveToFirst()) {
                    return null;
                }
                userId = c.getInt(0);
                shardId = c.getString(1);
            } finally {
                c.close();
            }
        }
        if (shardId == null || userId <= 0) {
            return null;
        }
        return "evernote:///view/" + userId + "/" + shardId + "/" + noteGuid + "/" + noteGuid + "/";
    }

    public boolean isLinkedNote(String noteGuid) {
        return noteString(noteGuid, true, "guid") != null;
    }

    public String getNoteTitle(String noteGuid, boolean linked) {
        return noteString(noteGuid, linked, "title");
    }

    public String getNotebookGuid(String noteGuid, boolean linked) {
        return noteString(noteGuid, linked, "notebook_guid");
    }

    public String getNotebookName(String noteGuid, boolean linked) {
        return noteString(noteGuid, linked, "notebook_name");
    }

    public String findNotebookGuid(String noteGuid, boolean linked) {
        return getNotebookGuid(noteGuid, linked);
    }

    /** The update count of the note the editor works on; 0 when it has no row here. */
    public int findEditorVersion(String editorGuid, boolean linked) {
        String usn = editorGuid == null ? null : noteString(editorGuid, linked, "usn");
        return usn == null ? 0 : Integer.parseInt(usn);
    }

    public String getLinkedNotebookGuid(String noteGuid) {
        return noteString(noteGuid, true, "linked_notebook_guid");
    }

    /** The notes among {@code noteGuids} that are shared. */
    public List<String> filterSharedNotes(java.util.Collection<String> noteGuids) {
        List<String> shared = new ArrayList<>();
        for (String guid : noteGuids) {
            if (isSharedNote(guid, isLinkedNote(guid))) {
                shared.add(guid);
            }
        }
        return shared;
    }

    public String getContentClass(String noteGuid, boolean linked) {
        return noteString(noteGuid, linked, "content_class");
    }

    public boolean isSharedNote(String noteGuid, boolean linked) {
        return "1".equals(noteString(noteGuid, linked, "is_shared"));
    }

    public NoteType getNoteType(String noteGuid) {
        if (noteGuid == null) {
            return NoteType.UNKNOWN;
        }
        if (noteString(noteGuid, false, "guid") != null) {
            return NoteType.PERSONAL;
        }
        String business = noteString(noteGuid, true, "business_id");
        if (business == null) {
            return NoteType.UNKNOWN;
        }
        return Integer.parseInt(business) > 0 ? NoteType.BUSINESS : NoteType.LINKED;
    }

    public MessageItemResult getOwnerType(String noteGuid) {
        if (noteGuid == null) {
            return MessageItemResult.UNKNOWN;
        }
        if (noteString(noteGuid, false, "guid") != null) {
            return MessageItemResult.PERSONAL;
        }
        return getNoteType(noteGuid) == NoteType.BUSINESS ? MessageItemResult.BUSINESS : MessageItemResult.UNKNOWN;
    }

    public int getUpdateSequenceNum(String noteGuid) {
        String usn = noteString(noteGuid, isLinkedNote(noteGuid), "usn");
        return usn == null ? 0 : Integer.parseInt(usn);
    }

    /** Opens the note. */
    public Intent getViewNoteIntent(String noteGuid, boolean linked) {
        Intent intent = new Intent("com.evernote.action.VIEW_NOTE");
        intent.setPackage(AppGlobals.getAppContext().getPackageName());
        intent.putExtra("GUID", noteGuid);
        intent.putExtra("IS_LINKED", linked);
        return intent;
    }

    /** The notes in the trash. */
    public int countDeletedNotes(boolean linked) {
        Uri notes = linked ? NotesContract.LinkedNotes.CONTENT_URI : NotesContract.Notes.CONTENT_URI;
        Cursor c = account.getProvider().query(notes, new String[] {"guid"}, "is_active=?", new String[] {"0"}, null);
        if (c == null) {
            return 0;
        }
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /** Notes changed here that the service has not taken yet, own and linked. */
    public int countUnsyncedNotes() {
        int count = 0;
        for (Uri notes : new Uri[] {NotesContract.Notes.CONTENT_URI, NotesContract.LinkedNotes.CONTENT_URI}) {
            Cursor c = account.getProvider().query(notes, new String[] {"guid"}, "dirty=?", new String[] {"1"}, null);
            if (c != null) {
                try {
                    count += c.getCount();
                } finally {
                    c.close();
                }
            }
        }
        return count;
    }

    /**
     * Keeps the records of the note's shares in the shared_notes table, one row per recipient; a row
     * for a recipient the note is already shared with is replaced.
     */
    public void saveSharedNotes(String noteGuid, List<com.evernote.android.room.entity.SharedNote> sharedNotes) {
        if (noteGuid == null || sharedNotes == null || sharedNotes.isEmpty()) {
            return;
        }
        android.database.sqlite.SQLiteDatabase db = account.databaseHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            for (com.evernote.android.room.entity.SharedNote sharedNote : sharedNotes) {
                android.content.ContentValues values = new android.content.ContentValues();
                values.put("note_guid", noteGuid);
                values.put("user_id", sharedNote.getSharerUserId());
                values.put("recipient_identity", sharedNote.getRecipientIdentityId());
                values.put("privilege", sharedNote.getPrivilege().getValue());
                db.insertWithOnConflict("shared_notes", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Names the note for the note events; needs no row, so it serves after a delete too. */
    public com.evernote.events.NoteEvents.NoteInfo getNoteInfo(String noteGuid, boolean linked) {
        return new com.evernote.events.NoteEvents.NoteInfo(noteGuid, linked);
    }

    /** Deletes the note's row from the given notes table. */
    public int deleteNote(String noteGuid, Uri notes) {
        return account.getProvider().delete(notes, "guid=?", new String[] {noteGuid});
    }

    /** Moves the row's note to the trash; it goes to the service with the next sync. Returns the rows changed. */
    public int deleteNote(int position) {
        String noteGuid = getGuid(position);
        if (noteGuid == null) {
            return 0;
        }
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("is_active", 0);
        values.put("dirty", 1);
        Uri notes = isLinkedNote(noteGuid) ? NotesContract.LinkedNotes.CONTENT_URI : NotesContract.Notes.CONTENT_URI;
        int changed = account.getProvider().update(notes, values, "guid=?", new String[] {noteGuid});
        if (changed > 0) {
            account.getProvider().notifyChange(notes, null);
        }
        return changed;
    }

    public int deleteNote(String noteGuid) {
        Uri notes = isLinkedNote(noteGuid) ? NotesContract.LinkedNotes.CONTENT_URI : NotesContract.Notes.CONTENT_URI;
        return account.getProvider().delete(notes, "guid=?", new String[] {noteGuid});
    }
}
