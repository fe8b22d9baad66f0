package com.evernote.note.composer.draft;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.evernote.client.Account;
import com.evernote.client.AccountInfo;
import com.evernote.publicinterface.NotesContract;
import com.obnevio.login.AppGlobals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Changes a note's draft from outside its editor: keeps small extra values with the note, and puts
 * an edited copy of one of its resources in place of the original.
 */
public class DraftResourceSwapper {
    private final String noteGuid;
    private final String notebookGuid;
    private final boolean linked;
    private final AccountInfo accountInfo;

    public DraftResourceSwapper(String noteGuid, String notebookGuid, boolean linked, AccountInfo accountInfo) {
        this.noteGuid = noteGuid;
        this.notebookGuid = notebookGuid;
        this.linked = linked;
        this.accountInfo = accountInfo;
    }

    /** Keeps {@code value} under {@code key} for this note. */
    public void saveExtra(Context context, String key, String value) {
        context.getSharedPreferences("note_extras", Context.MODE_PRIVATE).edit()
                .putString(accountInfo.getUserId() + "/" + noteGuid + "/" + key, value)
                .apply();
    }

    /**
     * Stores the data of {@code updatedUri} as the note's resource that {@code originalUri} names:
     * the file is kept under its new hash, the resource row and the note's content follow the new
     * hash. Returns the uri of the resource as it is now.
     */
    public static String swap(String noteGuid, String notebookGuid, Uri originalUri, Uri updatedUri, boolean linked,
                              Context context, String accountName) throws IOException {
        int accountId = NotesContract.getAccountId(originalUri);
        Account account = accountId == -1 ? AppGlobals.accountManager().getAccount()
                : AppGlobals.accountManager().getAccount(accountId);
        byte[] data;
        try (InputStream in = context.getContentResolver().openInputStream(updatedUri)) {
            if (in == null) {
                throw new IOException("cannot read " + updatedUri);
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            data = buffer.toByteArray();
        }
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            hex.append(String.format("%02x", b));
        }
        String newHash = hex.toString();
        File file = new File(account.fileStore().getResourceDir(noteGuid, linked, true), newHash);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        String oldHash = originalUri.getLastPathSegment();
        ContentValues values = new ContentValues();
        values.put("hash", hash);
        values.put("length", data.length);
        values.put("resource_file", file.getPath());
        values.put("mime", context.getContentResolver().getType(updatedUri));
        values.put("dirty", 1);
        Uri resources = linked ? NotesContract.LinkedResources.CONTENT_URI : NotesContract.Resources.CONTENT_URI;
        account.getProvider().update(resources, values, "note_guid=? AND lower(hex(hash))=?", new String[] {noteGuid, oldHash});
        Draft draft = new DraftNote(account, noteGuid, linked).getDraft();
        // An empty read (also a failed one) leaves the content to save, which reads the file itself.
        if (oldHash != null && !draft.getContent().isEmpty()) {
            draft.setContent(draft.getContent().replace(oldHash, newHash));
        }
        draft.save(null);
        Uri notes = linked ? NotesContract.LinkedNotes.CONTENT_URI : NotesContract.Notes.CONTENT_URI;
        return Uri.withAppendedPath(notes, noteGuid + "/resources/" + newHash).toString();
    }

    /** The account's stored resource with this guid (of a linked notebook when {@code linked}), or null. */
    public static com.evernote.database.type.Resource getResource(Account account, String resourceGuid, boolean linked) {
        Uri resources = linked ? NotesContract.LinkedResources.CONTENT_URI : NotesContract.Resources.CONTENT_URI;
        try (android.database.Cursor cursor = account.getProvider().query(resources, null, "guid=?", new String[] {resourceGuid}, null)) {
            return cursor != null && cursor.moveToFirst() ? new com.evernote.database.type.Resource(cursor, linked) : null;
        }
    }
}
