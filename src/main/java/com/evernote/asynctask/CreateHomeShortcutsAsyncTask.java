/*
 * Creates a home-screen shortcut for each note guid in turn on the background thread and collects
 * success or failure for each guid in the task result. A cancellation check before each guid
 * returns the partial result. An exception from shortcut creation marks only that guid as failed,
 * and the loop moves on. A progress toast is shown once, after the first guid has been processed.
 */
package com.evernote.asynctask;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evernote.client.Account;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EvernoteFragment;
import com.evernote.util.PayType;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;

import java.util.List;

public class CreateHomeShortcutsAsyncTask extends MultiNoteAsyncTask {

    protected static final Logger2 logger;

    static {
        String simpleName = CreateHomeShortcutsAsyncTask.class.getSimpleName();
        logger = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
    }

    private List<String> guids;
    private Context context;
    private boolean showToasts;

    public CreateHomeShortcutsAsyncTask(EvernoteFragment fragment, @NonNull Account account, List<String> guids, Context context, boolean showToasts) {
        super(fragment, account);
        this.guids = guids;
        this.context = context;
        this.showToasts = showToasts;
    }

    @Override
    protected TaskResult doInBackground(Void... unused) {
        TaskResult result = new TaskResult(account, OperationType.CREATE_HOME_SHORTCUTS, 0);

        // Cleared after the first iteration so the toast appears only once per run.
        boolean showStartToast = true;
        for (String guid : guids) {
            if (isCancelled()) {
                logger.info("doInBackground - isCancelled() returned true so returning early", null);
                return result;
            }
            try {
                PayType.createHomeShortcut(guid, context, account, showToasts, false);
                result.addItem(guid);
            } catch (Exception exception) {
                logger.error("doInBackground - exception thrown: ", exception);
                result.addFailure(guid);
            } finally {
                // Sits in finally so each guid is counted whether creation succeeded or threw.
                result.count++;

                if (showStartToast) {
                    // The message depends on the total list size, not on progress: three guids
                    // show the plural text, and a single guid shows the singular.
                    if (guids.size() > 1) {
                        ToastUtils.show(R.string.creating_shortcuts, 0, 0);
                    } else {
                        ToastUtils.show(R.string.creating_shortcut, 0, 0);
                    }
                }
                showStartToast = false;
            }
        }
        return result;
    }
}
