package com.evernote.notedraft;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evernote.note.NoteTextExtractor;
import com.evernote.ui.helper.NoteHelper;
import com.obnevio.login.AppGlobals;

import java.util.EnumMap;
import java.util.Map;

/**
 * The draft a quick note screen keeps while it is left (e.g. stopped) so it can be put back when it
 * opens again: the field values, when they were saved and the note the draft was saved as. Each
 * screen keeps its own draft under its key; a reset draft holds nothing.
 */
public class NoteDraft {

    private static final String PREFS_NAME = "note_drafts";

    /** The note fields a draft may hold; the reminder dates are times in milliseconds. */
    public enum NoteField {
        TITLE(false),
        CONTENT(false),
        REMINDER_DUE_DATE(true),
        REMINDER_TASK_ORDER(true);

        final boolean isLong;

        NoteField(boolean isLong) {
            this.isLong = isLong;
        }
    }

    /** The values of a note's fields, as an editor holds them or as the stored note has them. */
    public static class NoteDraftBuilder {

        private final Map<NoteField, Object> values = new EnumMap<>(NoteField.class);

        public NoteDraftBuilder() {
        }

        public String getString(NoteField field, String defaultValue) {
            Object value = values.get(field);
            return value instanceof String ? (String) value : defaultValue;
        }

        public NoteDraftBuilder putString(NoteField field, String value) {
            values.put(field, value);
            return this;
        }

        public NoteDraftBuilder putLong(NoteField field, long value) {
            values.put(field, value);
            return this;
        }

        public long getLong(NoteField field, long defaultValue) {
            Object value = values.get(field);
            return value instanceof Long ? (Long) value : defaultValue;
        }

        /**
         * Takes the fields from the stored note at the helper's first row: its title, its content
         * (as the extractor gives it) and its reminder's due date and order.
         */
        public NoteDraftBuilder loadFrom(NoteField[] fields, NoteHelper notesHelper, NoteTextExtractor extractor) {
            for (NoteField field : fields) {
                switch (field) {
                    case TITLE:
                        values.put(field, notesHelper.getTitle(0));
                        break;
                    case CONTENT:
                        values.put(field, extractor.getContent());
                        break;
                    case REMINDER_DUE_DATE:
                        values.put(field, notesHelper.getTaskDueDate(0));
                        break;
                    case REMINDER_TASK_ORDER:
                        values.put(field, notesHelper.getReminderOrder(0));
                        break;
                }
            }
            return this;
        }

        /** Whether the other draft has the same values in all the given fields. */
        public boolean matches(NoteField[] fields, NoteDraftBuilder other) {
            for (NoteField field : fields) {
                if (field.isLong) {
                    if (getLong(field, 0L) != other.getLong(field, 0L)) {
                        return false;
                    }
                } else if (!TextUtils.equals(getString(field, ""), other.getString(field, ""))) {
                    return false;
                }
            }
            return true;
        }
    }

    private final SharedPreferences prefs;
    private final String key;

    private NoteDraft(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    /** The draft kept under this key; null when there is no app context to keep it in. */
    public static NoteDraft forKey(String key) {
        Context context = AppGlobals.getAppContext();
        if (context == null || key == null) {
            return null;
        }
        return new NoteDraft(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE), key);
    }

    private String name(String item) {
        return key + ":" + item;
    }

    /** Whether nothing was saved since the draft was last reset. */
    public boolean isReset() {
        return !prefs.getBoolean(name("saved"), false);
    }

    /**
     * Whether the draft can be put back: it was saved as a note and not longer ago than the
     * timeout.
     */
    public boolean isValid(long timeoutMillis) {
        if (isReset() || TextUtils.isEmpty(getNoteGuid())) {
            return false;
        }
        long age = System.currentTimeMillis() - prefs.getLong(name("saved_time"), 0L);
        return age >= 0 && age <= timeoutMillis;
    }

    /** The guid of the note the draft was saved as; null before it was. */
    public String getNoteGuid() {
        return prefs.getString(name("note_guid"), null);
    }

    /** Whether the note the draft was saved as is in a linked notebook. */
    public boolean isLinkedNotebook() {
        return prefs.getBoolean(name("linked"), false);
    }

    /** The saved values of the given fields. */
    public NoteDraftBuilder getDraft(NoteField[] fields) {
        NoteDraftBuilder draft = new NoteDraftBuilder();
        for (NoteField field : fields) {
            String item = name("field." + field.name());
            if (!prefs.contains(item)) {
                continue;
            }
            if (field.isLong) {
                draft.values.put(field, prefs.getLong(item, 0L));
            } else {
                draft.values.put(field, prefs.getString(item, null));
            }
        }
        return draft;
    }

    /** Keeps the draft's values, saved now. */
    public void saveDraft(NoteDraftBuilder draft) {
        SharedPreferences.Editor editor = prefs.edit();
        for (NoteField field : NoteField.values()) {
            String item = name("field." + field.name());
            Object value = draft.values.get(field);
            if (value instanceof Long) {
                editor.putLong(item, (Long) value);
            } else if (value instanceof String) {
                editor.putString(item, (String) value);
            } else {
                editor.remove(item);
            }
        }
        editor.putBoolean(name("saved"), true);
        editor.putLong(name("saved_time"), System.currentTimeMillis());
        editor.apply();
    }

    /** Records the note (and its notebook) the draft was saved as. */
    public void setSavedNote(String noteGuid, String notebookGuid, boolean linked) {
        prefs.edit()
                .putString(name("note_guid"), noteGuid)
                .putString(name("notebook_guid"), notebookGuid)
                .putBoolean(name("linked"), linked)
                .apply();
    }

    /** Drops everything kept under this draft's key. */
    public void resetAllData() {
        SharedPreferences.Editor editor = prefs.edit();
        String prefix = key + ":";
        for (String item : prefs.getAll().keySet()) {
            if (item.startsWith(prefix)) {
                editor.remove(item);
            }
        }
        editor.apply();
    }
}
