/*
 * Removes one of an account's shortcut rows, matched by shortcut type and identifier, off the main
 * thread. It then asks the provider to reorder the shortcuts that came after it, stamps the
 * account's shortcut update time and can refresh. doInBackground runs doBackgroundWork with a
 * refresh. onPostExecute then finishes the task, shows a toast if a row was deleted and notifies
 * the listener. doBackgroundWork can also be called directly, with its outcome read from
 * backgroundWorkCompletedSuccessfully.
 */
package com.evernote.util.shortcuts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evernote.android.room.types.ShortcutType;
import com.evernote.client.Account;
import com.evernote.ui.tags.TagHelper;
import com.evernote.publicinterface.NotesContract;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.util.ShortcutUtils;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

public class ShortcutDeletionTask extends AsyncTask<Void, Void, Void> {

    protected static final Logger2 logger = Logger2.forClass(ShortcutDeletionTask.class);

    @SuppressLint("StaticFieldLeak")
    private Context context;
    private Account account;
    @Nullable
    private ShortcutType shortcutType;
    private String identifier;
    private String targetGuid;
    private boolean resolveGuids;
    private ShortcutUtils.ShortcutsListener listener;

    /**
     * removed is set only after every step has succeeded, but deleted is set right after the row
     * delete, so a later failure leaves deleted true and removed false.
     */
    private boolean removed;
    private boolean deleted;

    public ShortcutDeletionTask(Context context, Account account, @Nullable ShortcutType shortcutType, String identifier, String targetGuid,
                                boolean resolveGuids, ShortcutUtils.ShortcutsListener listener) {
        this.context = context;
        this.shortcutType = shortcutType;
        this.identifier = identifier;
        this.account = account;
        this.listener = listener;
        this.resolveGuids = resolveGuids;

        // Notebook shortcuts never keep a target guid; for them only the identifier is resolved.
        if (shortcutType != ShortcutType.NOTEBOOK) {
            this.targetGuid = targetGuid;
        }
    }

    public boolean backgroundWorkCompletedSuccessfully() {
        return removed;
    }

    public Void doBackgroundWork(boolean doRefresh) {
        if (context == null || account == null) {
            return null;
        }

        // With resolveGuids set, notebook identifiers and non-empty note target guids go through
        // the guid helper, and tag shortcuts take the found tag's guid as their target. Other
        // types pass through unchanged.
        if (resolveGuids) {
            if (shortcutType == ShortcutType.NOTEBOOK) {
                identifier = account.getGuidHelper().resolveGuid(identifier);
            } else if (shortcutType == ShortcutType.TAG) {
                TagHelper.TagInfo twkResult = account.tagHelper().findTag(identifier);
                // No target guid for the account's default tag
                if (account.getInfo().hasDefaultTag() && account.getInfo().getDefaultTagId() == twkResult.id) {
                    targetGuid = null;
                } else {
                    targetGuid = twkResult.guid;
                }
            } else if (shortcutType == ShortcutType.NOTE) {
                if (!TextUtils.isEmpty(targetGuid)) {
                    targetGuid = account.getGuidHelper().resolveGuid(targetGuid);
                }
            }
        }

        // Without an identifier the shortcut type's value is used
        String searchIdent = (identifier == null) ? shortcutType.getValue() : identifier;
        // Only the first matching row's order is read; a missing row leaves it null.
        Integer currentOrder = null;
        Cursor c = null;
        String where = null;
        String[] args = null;
        try {
            args = new String[]{shortcutType.getValue(), searchIdent};
            where = "shortcut_type=? AND identifier=?";
            c = account.getQueryHelper().query(NotesContract.Shortcuts.CONTENT_URI, new String[] {"shortcut_order"},
                    "shortcut_type=? AND identifier=?", args, null);
            if (c != null && c.moveToFirst()) {
                currentOrder = c.getInt(0);
            }
        } catch (Exception e) {
            // currentOrder stays null, so nothing is removed
            logger.error("error checking if shortcut exists before removal", e);
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception ignored) {}
            }
        }

        // Check if shortcut with given ident exists before trying to remove it
        if (currentOrder != null) {
            try {
                // The delete reuses the lookup's where and args, so it removes every row with that
                // type and identifier. Example: deleting the shortcut at order 2 out of orders 0
                // to 4 makes the reorder update that follows target orders 3 and 4.
                account.getProvider().delete(NotesContract.Shortcuts.CONTENT_URI, where, args);
                deleted = true;

                // Fix shortcut orders of all shortcuts with shortcutOrder higher than the one removed
                account.updateHelper().update(NotesContract.Shortcuts.REORDER_URI, null, "shortcut_order>" + currentOrder, null);

                account.getInfo().setShortcutsUpdatedTime(System.currentTimeMillis());

                // doInBackground passes true; direct callers choose whether the account is
                // refreshed.
                if (doRefresh) {
                    account.getRefreshHelper().refresh(true);
                }

                removed = true;
            } catch (Exception e) {
                logger.error("error removing shortcut", e);
            }
        }

        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return doBackgroundWork(true);
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the main thread after doInBackground; the listener is notified even when nothing
        // was removed.
        ShortcutUtils.finishTask(context, "Shortcuts deletion task");

        if (deleted) {
            ToastUtils.show(R.string.shortcut_removed, 1, 0);
        }
        if (listener != null) {
            listener.onShortcutsChanged();
        }
    }
}
