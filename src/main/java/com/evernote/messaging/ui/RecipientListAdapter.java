/*
 * Backs one section of the suggestion list for a single RecipientProviderType. filter queries the
 * app's content provider or the phone's contacts for the typed text. It drops rows already chosen
 * or whose user id is already selected, and keeps the rest as pending. commitResults then swaps
 * them in as the shown items, so getCount, getItem and getView read only committed rows. filter
 * and commitResults are synchronized on the adapter, so a background filter and a UI-thread commit
 * do not interleave.
 */
package com.evernote.messaging.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evernote.api.type.ContactType;
import com.evernote.messaging.recipient.RecipientItem;
import com.evernote.messaging.recipient.provider.RecipientProviderType;
import com.evernote.publicinterface.NotesContract;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import logging.Logger;

/**
 * The suggestions of one kind of recipient: the messaging identities, people met in threads, user
 * profiles, the phone's email and phone contacts, and the people of the threads a note is attached
 * to (RelatedPeople, filtered by the note's guid).
 */
public class RecipientListAdapter extends BaseAdapter implements RecipientSuggestionSource {
    private static final Logger LOG = new Logger(RecipientListAdapter.class.getSimpleName(), null);
    /**
     * Cap on the items built by one query or phoneContacts call. relatedPeople runs one query per
     * identity, so its total can go past it.
     */
    private static final int MAX_ROWS = 20;

    private final Context context;
    private final RecipientProviderType type;
    /**
     * User ids whose rows are left out of every section; the set is read on each filter call.
     */
    private final Set<Integer> selectedUserIds;
    private final int itemLayout;
    /**
     * Committed rows the list shows; only commitResults replaces them.
     */
    private List<RecipientItem> items = new ArrayList<>();
    /**
     * Rows from the last filter call not yet committed; null after a commit.
     */
    private List<RecipientItem> pending;

    public RecipientListAdapter(Context context, RecipientProviderType type, Set<Integer> selectedUserIds, int itemLayout) {
        this.context = context;
        this.type = type;
        this.selectedUserIds = selectedUserIds;
        this.itemLayout = itemLayout;
    }

    /**
     * Builds the rows on the calling thread. Example: with items [A, B] and a new search again
     * finding A and B in that order, list equality holds and the result is false unless force is
     * set.
     */
    @Override
    public synchronized boolean filter(String filter, boolean force, List<RecipientItem> chosen) {
        List<RecipientItem> found = new ArrayList<>();
        // RelatedPeople runs even with empty text, since its filter is a note guid. Every other
        // type shows no rows for empty text.
        if (type == RecipientProviderType.RelatedPeople || !TextUtils.isEmpty(filter)) {
            try {
                for (RecipientItem item : load(filter)) {
                    if ((chosen == null || !chosen.contains(item))
                            && (item.mUserId == 0 || !selectedUserIds.contains(item.mUserId))) {
                        found.add(item);
                    }
                }
            } catch (RuntimeException e) {
                // No access to the phone's contacts, or a table not there yet: no rows.
                LOG.warn("filter - " + type + " failed", e);
            }
        }
        boolean changed = force || !found.equals(items);
        // Stored even when unchanged, so the next commitResults still replaces items with this
        // list.
        pending = found;
        return changed;
    }

    @Override
    public synchronized void commitResults(boolean notify) {
        // A second commit without a new filter keeps the shown rows and only sends the
        // notification.
        if (pending != null) {
            items = pending;
            pending = null;
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    private List<RecipientItem> load(String filter) {
        ContentResolver resolver = context.getContentResolver();
        // Matches the text anywhere in a column: for "ann" the pattern is %ann%. A % or _ typed by
        // the user also acts as a wildcard.
        String like = "%" + filter + "%";
        switch (type) {
            case Identities:
                // Identities that have a user id and are neither deactivated nor blocked, matched
                // by name or contact id.
                return query(resolver, NotesContract.Identities.CONTENT_URI,
                        new String[]{"name", "contact_id", "contact_type", "user_id", "photo_url", "identity_id"},
                        "deactivated=0 AND blocked=0 AND user_id IS NOT NULL AND (name LIKE ? OR contact_id LIKE ?)", new String[]{like, like});
            case ThreadParticipants:
                // Same columns as Identities, but only the rows whose user id is null.
                return query(resolver, NotesContract.Identities.CONTENT_URI,
                        new String[]{"name", "contact_id", "contact_type", "user_id", "photo_url", "identity_id"},
                        "deactivated=0 AND blocked=0 AND user_id IS NULL AND (name LIKE ? OR contact_id LIKE ?)", new String[]{like, like});
            case UserProfiles:
                // The users table has no contact type or identity id, so those columns are null.
                // query then takes EVERNOTE as the type and leaves the identity id unset.
                return query(resolver, NotesContract.Users.CONTENT_URI,
                        new String[]{"name", "email", null, "user_id", "photo_url", null},
                        "name LIKE ? OR email LIKE ? OR username LIKE ?", new String[]{like, like, like});
            case EmailContacts:
                return phoneContacts(resolver, ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        ContactsContract.CommonDataKinds.Email.ADDRESS, ContactType.EMAIL, like);
            case PhoneContacts:
                return phoneContacts(resolver, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        ContactsContract.CommonDataKinds.Phone.NUMBER, ContactType.SMS, like);
            case RelatedPeople:
                return relatedPeople(resolver, filter);
            // NoteStore and ExistingThreads reach this branch and get no rows.
            default:
                return new ArrayList<>();
        }
    }

    /** Rows of the app's provider; columns: name, contact id, contact type, user id, photo url, identity id (null: not there). */
    private List<RecipientItem> query(ContentResolver resolver, Uri uri, String[] columns, String selection, String[] args) {
        // Null columns are left out of the projection but keep their place in columns, since the
        // reads below pick each field by position in that array.
        List<String> projection = new ArrayList<>();
        for (String column : columns) {
            if (column != null) {
                projection.add(column);
            }
        }
        List<RecipientItem> result = new ArrayList<>();
        // Sorted by name without regard to case.
        Cursor cursor = resolver.query(uri, projection.toArray(new String[0]), selection, args, "name COLLATE NOCASE");
        if (cursor == null) {
            return result;
        }
        try {
            // Stops once MAX_ROWS items are built, however many rows match.
            while (cursor.moveToNext() && result.size() < MAX_ROWS) {
                RecipientItem item = new RecipientItem();
                item.mProvider = type.getProvider();
                item.mName = cursor.getString(cursor.getColumnIndexOrThrow(columns[0]));
                item.mContactId = cursor.getString(cursor.getColumnIndexOrThrow(columns[1]));
                item.mContactType = columns[2] == null ? ContactType.EVERNOTE
                        : ContactType.findByValue(cursor.getInt(cursor.getColumnIndexOrThrow(columns[2])));
                item.mUserId = cursor.getInt(cursor.getColumnIndexOrThrow(columns[3]));
                item.mPhotoUrl = cursor.getString(cursor.getColumnIndexOrThrow(columns[4]));
                if (columns[5] != null) {
                    item.mIdentityId = cursor.getLong(cursor.getColumnIndexOrThrow(columns[5]));
                }
                // An Evernote contact with a user id is keyed by that id: user 42 gets contact id
                // "42", whatever the row held.
                if (item.mContactType == ContactType.EVERNOTE && item.mUserId != 0) {
                    item.mContactId = String.valueOf(item.mUserId);
                }
                // A row without a name shows its contact id instead.
                if (TextUtils.isEmpty(item.mName)) {
                    item.mName = item.mContactId;
                }
                result.add(item);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Reads one kind of the phone's contact data (email addresses or phone numbers), matched on
     * display name or value and sorted by display name.
     */
    private List<RecipientItem> phoneContacts(ContentResolver resolver, Uri uri, String valueColumn, ContactType contactType, String like) {
        String nameColumn = ContactsContract.Contacts.DISPLAY_NAME;
        List<RecipientItem> result = new ArrayList<>();
        Cursor cursor = resolver.query(uri, new String[]{nameColumn, valueColumn},
                nameColumn + " LIKE ? OR " + valueColumn + " LIKE ?", new String[]{like, like}, nameColumn);
        if (cursor == null) {
            return result;
        }
        try {
            while (cursor.moveToNext() && result.size() < MAX_ROWS) {
                String value = cursor.getString(1);
                // Rows without an address or number are skipped and do not count toward MAX_ROWS.
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                String name = cursor.getString(0);
                // The shown name falls back to the value. The item gets this type's provider and
                // the contact type passed in.
                result.add(new RecipientItem(type.getProvider(), TextUtils.isEmpty(name) ? value : name, value, contactType));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** The people of the threads the note (by guid) is attached to. */
    private List<RecipientItem> relatedPeople(ContentResolver resolver, String noteGuid) {
        List<RecipientItem> result = new ArrayList<>();
        // With no note guid the section stays empty.
        if (TextUtils.isEmpty(noteGuid)) {
            return result;
        }
        // First the note's thread ids from its message attachments, then each thread's participant
        // identity ids.
        Set<Long> threadIds = longs(resolver, NotesContract.MessageAttachments.CONTENT_URI, "message_thread_id", "guid=?", new String[]{noteGuid});
        // A LinkedHashSet, so an identity found in several threads is queried once, in first-seen
        // order.
        Set<Long> identityIds = new LinkedHashSet<>();
        for (Long threadId : threadIds) {
            identityIds.addAll(longs(resolver, NotesContract.MessageThreadParticipants.CONTENT_URI, "participant_id",
                    "message_thread_id=?", new String[]{String.valueOf(threadId)}));
        }
        // One query per identity, so the result keeps first-seen order rather than name order;
        // deactivated or blocked identities drop out here.
        for (Long identityId : identityIds) {
            result.addAll(query(resolver, NotesContract.Identities.CONTENT_URI,
                    new String[]{"name", "contact_id", "contact_type", "user_id", "photo_url", "identity_id"},
                    "identity_id=? AND deactivated=0 AND blocked=0", new String[]{String.valueOf(identityId)}));
        }
        return result;
    }

    /**
     * Distinct values of one long column, in cursor order; a null cursor gives an empty set.
     */
    private static Set<Long> longs(ContentResolver resolver, Uri uri, String column, String selection, String[] args) {
        Set<Long> values = new LinkedHashSet<>();
        Cursor cursor = resolver.query(uri, new String[]{column}, selection, args, null);
        if (cursor == null) {
            return values;
        }
        try {
            while (cursor.moveToNext()) {
                values.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        return values;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a different row after each commit.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        RecipientItem item = items.get(position);
        // Rows without a provider are enabled. The providers from RecipientProviderType return
        // false for every item, so their rows are enabled too.
        return item.mProvider == null || !item.mProvider.isDisabled(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when given. itemLayout must hold android.R.id.text1 and
        // android.R.id.text2.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(itemLayout, parent, false);
        RecipientItem item = items.get(position);
        TextView name = row.findViewById(android.R.id.text1);
        TextView detail = row.findViewById(android.R.id.text2);
        name.setText(item.mName);
        // The second line shows the contact id only for non-Evernote contacts whose name differs
        // from it. A phone contact named "Ann" shows her number below; one without a name already
        // shows the number as its name, so the second line stays blank.
        detail.setText(item.mContactType == ContactType.EVERNOTE || TextUtils.equals(item.mName, item.mContactId) ? "" : item.mContactId);
        return row;
    }
}
