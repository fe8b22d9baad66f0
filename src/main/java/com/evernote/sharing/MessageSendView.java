package com.evernote.sharing;

import com.evernote.edam.messages.Message;
import com.evernote.edam.messages.SharedItem;
import com.evernote.messaging.recipient.RecipientItem;

import java.util.List;

/** A screen that sends a note or notebook to people in a work chat message. */
public interface MessageSendView extends net.grandcentrix.thirtyinch.TiView {

    /** Whether the screen can show results now. */
    boolean isViewReady();

    /** The people picked so far. */
    List<RecipientItem> getRecipients2();

    /** Puts the permission picker on 0 read, 1 modify or 2 full access. */
    void setPermissionSelection(int privilege);

    /** The note is not synced yet; the screen may send it anyway with sendMessageWithCallback. */
    void showNoteStoreError(NoteStoreClient.NoteStoreException error);

    void showShareError(NoteStoreClient.ShareException error);

    void onError(Throwable error);

    /** The note went out; it is there for the people online. */
    void onNoteSentOnline(SharedItem item);

    void onShareSent(long messageId, Message message);
}
