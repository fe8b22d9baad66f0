package com.evernote.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.evernote.android.room.entity.types.SyncMode;
import com.evernote.android.room.model.enums.SubscriptionSettings;
import com.evernote.client.Account;
import com.evernote.edam.type.NotebookRestrictions;
import com.evernote.publicinterface.NotesContract;

/** The account's notebooks, personal and linked, read through the notes provider. */
public class NoteDataProvider {

    public enum ShareState { NONE, SHARED, WORLD }

    /** A personal notebook. */
    public static class NotebookInfo {
        public String guid;
        public String name;
        public boolean hasSkittles = true;
        public int accountIndex;
        /** The notebook notes go into, and for a shared notebook the link to it (else null). */
        public String notebookGuid;
        public com.evernote.thrift.type.LinkedNotebook linkedNotebook;
    }

    /** A notebook shared with the user. */
    public static class LinkedNotebookInfo extends NotebookInfo {
        public NotebookRestrictions restrictions;
        public SubscriptionSettings subscriptionSettings = SubscriptionSettings.NONE;
        public String ownerId;
        public String originalGuid;
        public SyncMode syncMode = SyncMode.NONE;
        /** The owner's user id and name, and the addresses of the owner's service. */
        public int ownerUserId;
        public String ownerUserName;
        public app.auth.UserUrls serverInfo;
    }


    public enum NotebookType { PERSONAL, LINKED, BUSINESS }

    /** A note found by its title, or a linked notebook's row: its remote notebook guid, its own guid and its business id. */
    public static class NoteRecord {
        public String guid;
        public String title;
        public String linkedNotebookGuid;
        public int businessId;
    }

    /** What the device holds of a note: whether it has changes not sent yet, and the hash of its stored content. */
    public static class NoteLocalState {
        public boolean isDirty;
        public String data;
    }

    private final Account account;

    public NoteDataProvider(Account account) {
        this.account = account;
    }

    private Cursor query(Uri uri, String[] columns, String selection, String... args) {
        return account.getProvider().query(uri, columns, selection, args, null);
    }

    public NotebookInfo getNotebookInfo(String guid) {
        Cursor c = query(NotesContract.Notebooks.CONTENT_URI, new String[] {"guid", "name"}, "guid=?", guid);
        if (c == null) {
            return null;
        }
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            NotebookInfo info = new NotebookInfo();
            info.guid = c.getString(0);
            info.name = c.getString(1);
            info.notebookGuid = info.guid;
            return info;
        } finally {
            c.close();
        }
    }

    public LinkedNotebookInfo getLinkedNotebookInfo(String guid) {
        Cursor c = query(NotesContract.LinkedNotebooks.CONTENT_URI, new String[] {"guid", "share_name",
                "owner_id", "original_guid", "sync_mode", "subscription_settings", "no_create_notes",
                "no_share_notes", "no_expunge_notes", "user_id", "user_name", "web_prefix_url"}, "guid=?", guid);
        if (c == null) {
            return null;
        }
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            LinkedNotebookInfo info = new LinkedNotebookInfo();
            info.guid = c.getString(0);
            info.name = c.getString(1);
            info.ownerId = c.getString(2);
            info.originalGuid = c.getString(3);
            info.syncMode = SyncMode.values()[Math.min(c.getInt(4), SyncMode.values().length - 1)];
            info.subscriptionSettings = SubscriptionSettings.values()[
                    Math.min(c.getInt(5), SubscriptionSettings.values().length - 1)];
            info.restrictions = new NotebookRestrictions();
            info.restrictions.setNoCreateNotes(c.getInt(6) != 0);
            info.restrictions.setNoShareNotes(c.getInt(7) != 0);
            info.restrictions.setNoExpungeNotes(c.getInt(8) != 0);
            info.hasSkittles = !info.restrictions.isNoCreateNotes();
            info.accountIndex = 1;
            info.notebookGuid = info.originalGuid;
            info.linkedNotebook = new com.evernote.thrift.type.LinkedNotebook();
            info.linkedNotebook.setGuid(info.guid);
            info.linkedNotebook.setShareName(info.name);
            info.ownerUserId = c.getInt(9);
            info.ownerUserName = c.getString(10);
            info.serverInfo = new app.auth.UserUrls();
            info.serverInfo.setWebApiUrlPrefix(c.getString(11));
            return info;
        } finally {
            c.close();
        }
    }

    /** The newest note with this title, or null. */
    public NoteRecord findRecord(String title) {
        Cursor c = account.getProvider().query(NotesContract.Notes.CONTENT_URI, new String[] {"guid", "title"},
                "title=?", new String[] {title}, "updated DESC");
        if (c == null) {
            return null;
        }
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            NoteRecord record = new NoteRecord();
            record.guid = c.getString(0);
            record.title = c.getString(1);
            return record;
        } finally {
            c.close();
        }
    }

    /** The linked notebook with this guid; null for a personal notebook. */
    public NoteRecord findNotebook(String guid) {
        Cursor c = query(NotesContract.LinkedNotebooks.CONTENT_URI, new String[] {"notebook_guid", "guid",
                "business_id"}, "guid=?", guid);
        if (c == null) {
            return null;
        }
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            NoteRecord record = new NoteRecord();
            record.guid = c.getString(0);
            record.linkedNotebookGuid = c.getString(1);
            record.businessId = c.getInt(2);
            return record;
        } finally {
            c.close();
        }
    }

    /** The guid of the notebook itself: for a linked notebook its remote notebook's guid. */
    public String resolveNotebookGuid(String guid, boolean linked) {
        NoteRecord record = linked ? findNotebook(guid) : null;
        return record == null ? guid : record.guid;
    }

    public boolean isLinkedNotebook(String guid) {
        return getLinkedNotebookInfo(guid) != null;
    }

    /** What a search inside the notebook is labelled with: its name. */
    public String getSearchContextQuery(String guid, boolean linked) {
        NotebookInfo info = linked ? getLinkedNotebookInfo(guid) : getNotebookInfo(guid);
        return info == null ? null : info.name;
    }

    public void setLastViewed(String guid, boolean linked, long time) {
        ContentValues values = new ContentValues();
        values.put("last_viewed", time);
        account.getProvider().update(linked ? NotesContract.LinkedNotebooks.CONTENT_URI
                : NotesContract.Notebooks.CONTENT_URI, values, "guid=?", new String[] {guid});
    }

    public ShareState getShareState(String guid) {
        Cursor c = query(NotesContract.Notebooks.CONTENT_URI, new String[] {"share_state"}, "guid=?", guid);
        if (c == null) {
            return ShareState.NONE;
        }
        try {
            int state = c.moveToFirst() ? c.getInt(0) : 0;
            return ShareState.values()[Math.min(Math.max(state, 0), ShareState.values().length - 1)];
        } finally {
            c.close();
        }
    }

    /** True when the linked notebook is itself shared on with others. */
    public boolean hasSharedNotebooks(String guid) {
        Cursor c = query(NotesContract.LinkedNotebooks.CONTENT_URI, new String[] {"guid"},
                "guid=? AND shared_notebook_count>?", guid, "0");
        if (c == null) {
            return false;
        }
        try {
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    /** Notes of the notebook can be selected and changed together unless it is read-only. */
    public boolean isActionModeEnabled(String guid, boolean linked) {
        if (!linked) {
            return getNotebookInfo(guid) != null;
        }
        LinkedNotebookInfo info = getLinkedNotebookInfo(guid);
        return info != null && !info.restrictions.isNoCreateNotes();
    }

    /** The row id of the notebook's most recently updated note, -1 when it has none. */
    public long getLastNoteId(String guid, boolean linked) {
        Uri notes = linked ? NotesContract.LinkedNotes.CONTENT_URI : NotesContract.Notes.CONTENT_URI;
        Cursor c = account.getProvider().query(notes, new String[] {"_id"}, "notebook_guid=?",
                new String[] {guid}, "updated DESC");
        if (c == null) {
            return -1L;
        }
        try {
            return c.moveToFirst() ? c.getLong(0) : -1L;
        } finally {
            c.close();
        }
    }

    /** The note's local state, own or of a linked notebook; null when the device has no row for it. */
    public NoteLocalState getLocalState(String noteGuid) {
        if (noteGuid == null) {
            return null;
        }
        for (Uri notes : new Uri[] {NotesContract.Notes.CONTENT_URI, NotesContract.LinkedNotes.CONTENT_URI}) {
            Cursor c = query(notes, new String[] {"dirty", "content_hash"}, "guid=?", noteGuid);
            if (c == null) {
                continue;
            }
            try {
                if (c.moveToFirst()) {
                    NoteLocalState state = new NoteLocalState();
                    state.isDirty = c.getInt(0) != 0;
                    state.data = c.getString(1);
                    return state;
                }
            } finally {
                c.close();
            }
        }
        return null;
    }

    /** The user rows the notebook is shared with. */
    public java.util.List<String> getNotebookShares(String notebookGuid) {
        java.util.List<String> shares = new java.util.ArrayList<>();
        if (notebookGuid == null) {
            return shares;
        }
        try (Cursor c = account.databaseHelper().getReadableDatabase().rawQuery(
                "SELECT user_row_id FROM shared_nb WHERE notebook_guid=?", new String[] {notebookGuid})) {
            while (c.moveToNext()) {
                shares.add(c.getString(0));
            }
        }
        return shares;
    }

    /**
     * The guids of the notebooks kept whole on the device: the own ones unless {@code onlyBusiness},
     * and the linked ones when {@code includeBusiness}.
     */
    public io.reactivex.Observable<String> queryOfflineGuids(final boolean includeBusiness, final boolean onlyBusiness) {
        return io.reactivex.Observable.fromCallable(new java.util.concurrent.Callable<java.util.List<String>>() {
            @Override
            public java.util.List<String> call() {
                java.util.List<String> guids = new java.util.ArrayList<>();
                if (!onlyBusiness) {
                    addGuids(guids, query(NotesContract.Notebooks.CONTENT_URI, new String[] {"guid"}, "offline=?", "1"));
                }
                if (includeBusiness || onlyBusiness) {
                    addGuids(guids, query(NotesContract.LinkedNotebooks.CONTENT_URI, new String[] {"guid"}, "sync_mode=?",
                            Integer.toString(SyncMode.ALL.getValue())));
                }
                return guids;
            }
        }).flatMapIterable(new io.reactivex.functions.Function<java.util.List<String>, Iterable<String>>() {
            @Override
            public Iterable<String> apply(java.util.List<String> guids) {
                return guids;
            }
        });
    }

    private static void addGuids(java.util.List<String> into, Cursor c) {
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                into.add(c.getString(0));
            }
        } finally {
            c.close();
        }
    }

    /**
     * The notebook became the default one (a business one when {@code business}): it is marked
     * changed so that the next sync sends it. True when no such notebook was found.
     */
    public boolean updateDefaultNotebook(String guid, boolean business) {
        if (guid == null) {
            return true;
        }
        ContentValues values = new ContentValues();
        values.put("dirty", 1);
        return account.getProvider().update(business ? NotesContract.LinkedNotebooks.CONTENT_URI
                : NotesContract.Notebooks.CONTENT_URI, values, "guid=?", new String[] {guid}) == 0;
    }
}
