/*
 * Adds one shortcut (a note, notebook, stack, tag or similar, chosen by ShortcutType) to the
 * account's shortcut list through its content provider. Either constructor fills the shortcut
 * fields: the Intent form decodes extras and enforces a 250-shortcut limit, while the explicit
 * form takes the values as given. doBackgroundWork, run off the main thread by doInBackground,
 * resolves linked-notebook GUIDs, inserts the row and shifts every other shortcut down.
 * onPostExecute then reads the succeeded and alreadyExists flags left by that work to choose a
 * toast and notify the listener.
 */
package com.evernote.util;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.android.room.types.ShortcutType;
import com.evernote.client.Account;
import com.evernote.client.Tracker;
import com.evernote.provider.LinkedNotebookHelper;
import com.evernote.publicinterface.NotesContract;
import logging.Logger;
import com.obnevio.verse.R;

import java.util.Map;

public final class ShortcutAdditionTask extends AsyncTask<Void, Void, Void> {

    protected static final Logger logger = Logger.forClass(ShortcutAdditionTask.class);

    /**
     * Set by doBackgroundWork; stays false if the work never ran or context was null.
     */
    private boolean succeeded;
    /**
     * True when the provider insert returned no Uri, which is read as the shortcut already being
     * present; succeeded is still set true in that case.
     */
    private boolean alreadyExists;

    @SuppressLint("StaticFieldLeak")
    private Context context;
    private Account account;

    @Nullable
    private ShortcutType shortcutType;
    private boolean isLinkedNotebook;//false by default
    private String linkedNotebookGuid;
    private String identifier;
    private ShortcutUtils.ShortcutTaskListener listener;

    public ShortcutAdditionTask(Context context, Account account, Intent intent, ShortcutUtils.ShortcutTaskListener listener) {
        this.context = context;
        this.account = account;
        this.listener = listener;

        Map<String, Boolean> shortcutMap = account.shortcuts().getShortcuts();
        // fromValue may return null for an unknown or missing TYPE extra. Every later use of
        // shortcutType checks for null.
        shortcutType = ShortcutType.Companion.fromValue(intent.getStringExtra("TYPE"));
        identifier = intent.getStringExtra("guid");
        linkedNotebookGuid = intent.getStringExtra("linked_notebook_guid");
        boolean isLinked = intent.getBooleanExtra("is_linked_flag", false);

        // A non-empty linked_notebook_guid extra alone is enough to mark the shortcut as linked,
        // even if is_linked_flag is absent.
        isLinkedNotebook = !TextUtils.isEmpty(linkedNotebookGuid) || isLinked;
        if (shortcutType != null) {
            // Branches on enum position rather than constant names, so reordering ShortcutType
            // changes which shortcut kind takes which branch.
            switch (shortcutType.ordinal()) {
                case 1: {
                    // Ordinal 1 drops any guid given in the extras; doBackgroundWork later
                    // resolves the identifier itself for this kind.
                    linkedNotebookGuid = null;
                    break;
                }
                case 2: {
                    // stack shortcuts are identified by the stack name
                    identifier = intent.getStringExtra("stack_name");
                    break;
                }
            }
        }

        logger.info("attempting to add shortcut...", null);

        // At 250 or more existing shortcuts the constructor shows a toast, notifies the listener
        // and returns early, skipping the addShortcut tracking event; the fields above are already
        // filled.
        if (shortcutMap.size() >= 250) {
            Tracker.sendEvent("internal_android_click", "ShortcutsFragment", "tooManyShortcuts", 0L);
            ToastUtils.show(R.string.shortcuts_too_many_title, 1, 0);

            if (this.listener != null) {
                this.listener.onTaskFinished();
            }
            return;
        }

        logger.info(new StringBuilder("current shortcuts: ").append(shortcutMap.size()).toString(), null);
        // A null shortcutType is concatenated as the text "null" in the event name.
        Tracker.sendEvent("internal_android_click", "ShortcutsFragment", "addShortcut" + shortcutType, 0L);
    }

    /**
     * @return true if the background work finished without an error
     */
    public boolean backgroundWorkCompletedSuccessfully() {
        return succeeded;
    }

    /**
     * @param refreshShortcutsOnSuccess whether to flag the shortcut list for a refresh after a successful addition
     */
    public Void doBackgroundWork(boolean refreshShortcutsOnSuccess) {
        // With a null context nothing runs and succeeded keeps its previous value.
        if (context != null) {
            if (isLinkedNotebook) {
                if (shortcutType != null) {
                    switch (shortcutType.ordinal()) {
                        case 0: {
                            if (!TextUtils.isEmpty(linkedNotebookGuid)) {
                                linkedNotebookGuid = account.notebooks().resolveGuid(linkedNotebookGuid);
                            }
                            break;
                        }
                        case 1: {
                            identifier = account.notebooks().resolveGuid(identifier);
                            break;
                        }
                        case 3: {
                            LinkedNotebookHelper.LinkedInfo linkedInfo = account.linkedNotebooks().getLinkedInfo(identifier);
                            // A linked notebook from the user's own business is stored without a
                            // linked guid; any other keeps the guid from the linked info.
                            if (account.info().isBusiness() && account.info().getBusinessId() == linkedInfo.businessId) {
                                linkedNotebookGuid = null;
                            } else {
                                linkedNotebookGuid = linkedInfo.linkedNotebookGuid;
                            }
                            break;
                        }
                    }
                }
            }

            ContentValues values = new ContentValues();
            // The new row always takes order 1, the top of the list; the REORDER update below
            // moves the others.
            values.put("shortcut_order", 1);
            if (shortcutType != null) {
                values.put("shortcut_type", shortcutType.getValue());
            }

            // A null identifier falls back to the type value.
            if (identifier != null) {
                values.put("identifier", identifier);
            } else if (shortcutType != null) {
                // fall back to the type value as identifier
                values.put("identifier", shortcutType.getValue());
            }

            if (linkedNotebookGuid != null) {
                // Business accounts never store a linked_notebook_guid column, even when one was
                // resolved.
                if (!account.info().isBusiness()) {
                    values.put("linked_notebook_guid", linkedNotebookGuid);
                }
            }

            try {
                if (account.provider().insert(NotesContract.Shortcuts.CONTENT_URI, values) != null) {
                    String insertedIdentifier = values.getAsString("identifier");
                    String insertedType = values.getAsString("shortcut_type");
                    // Targets every row except the one just inserted; for identifier "abc" and a
                    // type value the selection becomes "not (identifier= ? AND shortcut_type= ?)"
                    // with arguments {"abc", type}.
                    String selection = "not (" + (insertedIdentifier == null ? "identifier IS NULL" : "identifier= ?") + " AND " + (insertedType == null ? "shortcut_type IS NULL" : "shortcut_type= ?") + ")";
                    String[] selectionArgs = insertedIdentifier == null ? new String[0] : insertedType == null ? new String[]{insertedIdentifier} : new String[]{insertedIdentifier, insertedType};
                    account.provider().update(NotesContract.Shortcuts.REORDER_URI, null, selection, selectionArgs);

                    account.info().setShortcutsUpdateTime(System.currentTimeMillis());
                    account.info().markShortcutsChanged();
                    // Bookkeeping runs only for a real insert, so a duplicate does not bump the
                    // added count or the update time.
                    account.info().setShortcutsAddedCount(account.info().getShortcutsAddedCount() + 1);
                    if (refreshShortcutsOnSuccess) {
                        // flag the shortcut list as changed
                        account.shortcuts().setNeedsRefresh(true);
                    }
                } else {
                    alreadyExists = true;
                }
                succeeded = true;
            } catch (Exception e) {
                logger.error("error adding shortcut", e);
                succeeded = false;
            }
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... ignored) {
        // Background runs always request a shortcut-list refresh; callers using doBackgroundWork
        // directly can opt out.
        return doBackgroundWork(true);
    }

    @Override
    protected void onPostExecute(Void ignored) {
        // Only alreadyExists is checked here; whenever it is false the "added" path runs
        // regardless of succeeded.
        if (alreadyExists) {
            ToastUtils.show(R.string.shortcut_already_exists, 1, 0);
        } else {
            ShortcutUtils.finishTask(context, "Shortcuts addition task");
            ToastUtils.show(R.string.shortcut_added, 1, 0);
        }

        if (this.listener != null) {
            this.listener.onTaskFinished();
        }
    }

    /**
     * Takes the shortcut fields as given, with no extras decoding, no 250 limit check and no
     * tracking events.
     */
    public ShortcutAdditionTask(Context context, Account account, @NonNull ShortcutType type, String identifier, String linkedNotebookGuid, boolean isLinkedNotebook, ShortcutUtils.ShortcutTaskListener listener) {
        this.context = context;
        this.shortcutType = type;
        this.identifier = identifier;
        this.account = account;
        this.listener = listener;

        this.isLinkedNotebook = isLinkedNotebook;
        this.linkedNotebookGuid = linkedNotebookGuid;
    }
}
