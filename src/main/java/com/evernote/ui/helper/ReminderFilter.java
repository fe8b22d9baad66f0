package com.evernote.ui.helper;

import android.text.TextUtils;

import com.evernote.client.Account;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * What a note list shows: the filter kind (all notes, a tag, a notebook, a search ...), its key,
 * an optional search query and, for reminder sections, a reminder date range. It gives the
 * selection the notes are queried with.
 */
public class ReminderFilter implements Cloneable {
    public static final int ALL = 0;
    public static final int TAG = 1;
    public static final int NOTEBOOK = 2;
    public static final int SEARCH = 3;
    public static final int STACK = 5;
    public static final int REMINDERS = 7;
    public static final int TRASH = 15;

    private final Account account;
    private int filterBy;
    private String key;
    private String linkedNotebookGuid;
    private String query;
    private int viewType;
    private boolean multiSelect;
    private boolean limited;
    private String rangeColumn;
    private long rangeStart;
    private long rangeEnd;
    private boolean includeCompleted = true;
    private boolean searchMode;
    private boolean linked;
    private String location;
    private List<Object> contentClasses = new ArrayList<>();
    private List<String> tagGuids = new ArrayList<>();
    private boolean business;
    private String relatedEmphasize;

    public ReminderFilter(Account account) {
        this.account = account;
    }

    /** Sets what the list shows; {@code key} is the tag/notebook guid or the search text. */
    public void setFilter(int filterBy, String key, String linkedNotebookGuid) {
        this.filterBy = filterBy;
        this.key = key;
        this.linkedNotebookGuid = linkedNotebookGuid;
    }

    /** A filter over the user's own notes, or over the linked notebooks' notes when {@code linked}. */
    public void setFilter(int filterBy, String key, boolean linked) {
        setFilter(filterBy, key, null);
        this.linked = linked;
    }

    /** A filter inside the linked notebook {@code linkedNotebookGuid}. */
    public void setLinkedFilter(int filterBy, String key, String linkedNotebookGuid) {
        setFilter(filterBy, key, linkedNotebookGuid);
        this.linked = linkedNotebookGuid != null;
    }

    /** In search mode the query is what the user typed; otherwise the list's own. */
    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    /** Only notes of these content classes (none: any). */
    public void setContentClasses(List<?> classes) {
        contentClasses.clear();
        if (classes != null) {
            contentClasses.addAll(classes);
        }
    }

    public void setContentClasses(Object... classes) {
        setContentClasses(java.util.Arrays.asList(classes));
    }

    public boolean hasContentClass(Object contentClass) {
        return contentClasses.contains(contentClass);
    }

    /** Only notes made at the place of that name (null: anywhere). */
    public void setLocationFilter(String location) {
        this.location = location;
    }

    public void applyFilter(int filterBy, String key, String linkedNotebookGuid) {
        setFilter(filterBy, key, linkedNotebookGuid);
    }

    /** Whether the list is of a business account's notes. */
    public void setBusiness(boolean business) {
        this.business = business;
    }

    public boolean isBusiness() {
        return business;
    }

    /** Limits the list to notes with any of these tags; null or empty lifts the limit. */
    public void setTagGuids(List<String> guids) {
        tagGuids.clear();
        if (guids != null) {
            tagGuids.addAll(guids);
        }
    }

    /** The text the related-notes list highlights. */
    public void setRelatedEmphasize(String text) {
        this.relatedEmphasize = text;
    }

    public String getRelatedEmphasize() {
        return relatedEmphasize;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getSearchQuery() {
        return query;
    }

    public String searchQuery() {
        return query;
    }

    public int getFilterBy() {
        return filterBy;
    }

    public int getFilterType() {
        return filterBy;
    }

    public int getType() {
        return filterBy;
    }

    public int filterType() {
        return filterBy;
    }

    public String getKey() {
        return key;
    }

    public String getFilterKey() {
        return key;
    }

    public String getFilterValue() {
        return key;
    }

    public String getFilterGuid() {
        return key;
    }

    public String getGuid() {
        return key;
    }

    public String getLinkedNotebookGuid() {
        return linkedNotebookGuid;
    }

    public boolean matchesGuid(String guid) {
        return guid != null && guid.equals(key);
    }

    public String getTitle() {
        return filterBy == SEARCH ? key : null;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /** How many conditions narrow the list: the filter kind and the search query. */
    public int getActiveFilterCount() {
        return (filterBy != ALL ? 1 : 0) + (TextUtils.isEmpty(query) ? 0 : 1);
    }

    /** Reminders due between {@code start} and {@code end} (0: no end), not yet done unless asked. */
    public void setDueRange(long start, long end, Date now, boolean includeCompleted) {
        setRange("task_due_date", start, end, includeCompleted);
    }

    /** Reminders without a due date, set before {@code now}. */
    public void setDateRange(Date now, boolean includeCompleted) {
        setRange("task_date", 0, now.getTime(), includeCompleted);
    }

    /** Reminders in order of the notebook's reminder order, due from {@code now} to {@code end}. */
    public void setNotebookRange(Date now, long end, boolean includeCompleted) {
        setRange("task_due_date", now.getTime(), end, includeCompleted);
    }

    private void setRange(String column, long start, long end, boolean includeCompleted) {
        this.rangeColumn = column;
        this.rangeStart = start;
        this.rangeEnd = end;
        this.includeCompleted = includeCompleted;
    }

    /** Keeps the list's own filter condition when reminders are in view. */
    public void limitToFilter() {
        limited = true;
    }

    @Override
    public ReminderFilter clone() throws CloneNotSupportedException {
        ReminderFilter copy = (ReminderFilter) super.clone();
        copy.contentClasses = new ArrayList<>(contentClasses);
        copy.tagGuids = new ArrayList<>(tagGuids);
        return copy;
    }

    public String getSelection() {
        List<String> parts = new ArrayList<>();
        buildSelection(parts, new ArrayList<>());
        return parts.isEmpty() ? null : TextUtils.join(" AND ", parts);
    }

    public String[] getSelectionArgs() {
        List<String> args = new ArrayList<>();
        buildSelection(new ArrayList<>(), args);
        return args.isEmpty() ? null : args.toArray(new String[0]);
    }

    private void buildSelection(List<String> parts, List<String> args) {
        if (rangeColumn == null || limited) {
            switch (filterBy) {
                case TAG:
                    parts.add("guid IN (SELECT note_guid FROM note_tag WHERE tag_guid=?)");
                    args.add(String.valueOf(key));
                    break;
                case NOTEBOOK:
                case STACK:
                    parts.add("notebook_guid=?");
                    args.add(String.valueOf(key));
                    break;
                case SEARCH:
                    parts.add("title LIKE ?");
                    args.add("%" + key + "%");
                    break;
                case TRASH:
                    parts.add("is_active=?");
                    args.add("0");
                    break;
                default:
                    break;
            }
        }
        if (!TextUtils.isEmpty(query)) {
            parts.add("title LIKE ?");
            args.add("%" + query + "%");
        }
        if (!tagGuids.isEmpty()) {
            List<String> marks = new ArrayList<>();
            for (String guid : tagGuids) {
                marks.add("?");
                args.add(guid);
            }
            parts.add("guid IN (SELECT note_guid FROM note_tag WHERE tag_guid IN (" + TextUtils.join(",", marks) + "))");
        }
        if (!TextUtils.isEmpty(location)) {
            parts.add("place_name=?");
            args.add(location);
        }
        if (!contentClasses.isEmpty()) {
            List<String> marks = new ArrayList<>();
            for (Object contentClass : contentClasses) {
                marks.add("?");
                args.add(String.valueOf(contentClass));
            }
            parts.add("content_class IN (" + TextUtils.join(",", marks) + ")");
        }
        if (rangeColumn != null) {
            parts.add(rangeColumn + ">?");
            args.add(String.valueOf(rangeStart));
            if (rangeEnd > 0) {
                parts.add(rangeColumn + "<=?");
                args.add(String.valueOf(rangeEnd));
            }
            if (!includeCompleted) {
                parts.add("task_complete_date=?");
                args.add("0");
            }
        }
    }
}
