package com.evernote.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evernote.client.Account;
import com.evernote.ui.phone.PhoneNoteActivityResolver;
import com.obnevio.verse.R;

/** Home-screen shortcuts that open one note. */
public final class PayType {

    private PayType() {
    }

    /**
     * Asks the launcher to pin a shortcut titled with the note's title that opens the note.
     * Throws when the note is not on the device, so the caller counts it as failed. The only
     * caller passes showToast false (it shows its own toasts).
     */
    public static void createHomeShortcut(String noteGuid, Context context, Account account, boolean linked, boolean showToast) {
        String title = account.getNoteHelper().getNoteTitle(noteGuid, linked);
        if (title == null) {
            throw new IllegalStateException("no note " + noteGuid);
        }
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.shortcut_title_default);
        }
        Intent intent = new Intent("com.obnevio.action.VIEW_NOTE");
        intent.setClass(context, PhoneNoteActivityResolver.getNoteActivityClass());
        intent.putExtra("note_guid", noteGuid);
        intent.putExtra("is_linked_flag", linked);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        EvernoteAppAdapter.createShortcut(account, title, intent);
    }
}
