package com.evernote.ui.notebook;

import android.app.Activity;

import com.evernote.api.sharing.NotebookShareRequest;
import com.evernote.thrift.types.ContactType;
import com.evernote.thrift.types.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares the notebook with the queued addresses at the picked permission, with the typed message; off the UI
 * thread. The screen closes once sent; on a failure it stays, with the queue, and may send again.
 */
final class ShareRunnable implements Runnable {
    private final NotebookShareActivity activity;

    ShareRunnable(NotebookShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            List<Contact> contacts = new ArrayList<>();
            for (String email : activity.getPendingEmails()) {
                Contact contact = new Contact();
                contact.setId(email);
                contact.setName(email);
                contact.setType(ContactType.EMAIL);
                contacts.add(contact);
            }
            NotebookShareRequest request = new NotebookShareRequest();
            request.setNotebookGuid(activity.getNotebookGuid());
            request.setPrivilege(activity.getPermission());
            request.setRecipientContacts(contacts);
            request.setMessage(activity.getMessageField().getText().toString());
            activity.getShareManager().publish(request);
            activity.runOnUiThread(() -> {
                activity.betterRemoveAllDialogs();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            });
        } catch (Exception e) {
            NotebookShareActivity.logger.error("share failed", e);
            activity.runOnUiThread(() -> {
                activity.setSending(false);
                activity.betterRemoveAllDialogs();
                activity.betterShowDialog(1283);
            });
        }
    }
}
