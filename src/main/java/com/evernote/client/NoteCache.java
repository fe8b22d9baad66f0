package com.evernote.client;

import android.database.Cursor;

import com.evernote.publicinterface.NotesContract;
import com.evernote.thrift.types.Contact;
import com.evernote.ui.helper.NoteHelper;

import java.util.ArrayList;
import java.util.List;

/** What the account's database holds about its notes and notebooks for the share screens. */
public class NoteCache {

    private final Account account;

    public NoteCache(Account account) {
        this.account = account;
    }

    /** The note's snippet as the snippets table holds it; null when it has none. */
    public String getSnippet(String guid) {
        if (guid == null) {
            return null;
        }
        Cursor cursor = account.getProvider().query(NotesContract.Snippets.CONTENT_URI, new String[] {"snippet"},
                "note_guid=?", new String[] {guid}, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** The people the notebook is shared with, named and pictured as the account's identities know them. */
    public List<NoteHelper.MemberInfo> listMembers(String notebookGuid) {
        List<NoteHelper.MemberInfo> members = new ArrayList<>();
        ContactsLookup contacts = account.contacts();
        for (int userId : account.sharing().getSharedUserIds(notebookGuid)) {
            Contact contact = new Contact();
            contact.setName(contacts.getDisplayName(userId, null));
            contact.setPhotoUrl(contacts.getPhotoUrl(userId));
            NoteHelper.MemberInfo member = new NoteHelper.MemberInfo(contact);
            member.userId = userId;
            members.add(member);
        }
        return members;
    }
}
