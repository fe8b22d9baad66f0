/*
 * Decides, before a single note is moved, whether the user should be warned, and can then start
 * the actual move. doInBackgroundWork acquires a temporary guid for the target notebook, reads the
 * note's share flags and both notebook records, classifies source and target as personal, linked
 * or business, and compares them and their share counts. The fields it fills (failure, tempGuid,
 * sameNotebook, sameBusinessNotebook, notebook records, privilege flags) are later packed by
 * getMoveNotePreCheckerBridgerHelper into MoveNoteAsyncTask.MoveParams. When executed as an
 * AsyncTask in legacy mode, onPostExecute shows a failure toast or a confirmation dialog, or
 * starts MoveNoteAsyncTask directly; otherwise it only signals the listener.
 */
package com.evernote.asynctask;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.evernote.android.plurals.PluralFormatter;
import com.evernote.android.plurals.PluralFormatterProvider;
import com.evernote.client.Account;
import com.evernote.provider.NoteDataProvider;
import com.evernote.shared.base.app.component.ComponentInjector;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.helper.TaskProgressHelper;
import com.evernote.util.ToastUtils;
import com.evernote.util.ErrorReporter;
import com.evernote.util.ReminderDao;
import com.evernote.util.NoteGuidResolver;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;

public class MoveNotePreCheckAsyncTask extends AsyncTask<Void, Void, MoveNotePreCheckAsyncTask.PreCheckResult> {

    /**
     * Shared by all instances; built once in the static block with the class's simple name as tag.
     */
    protected static final Logger2 log;

    static {
        String simpleName = MoveNotePreCheckAsyncTask.class.getSimpleName();
        log = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
    }

    private Context context;
    private Account sourceAccount;
    private Account targetAccount;
    private String noteGuid;
    private String sourceGuid;
    /**
     * Created from targetAccount and targetNotebookGuid in doInBackgroundWork and released in its
     * finally block, but kept in the field so it is passed on to the move parameters.
     */
    private String tempGuid;
    private String targetNotebookGuid;
    /**
     * True only when neither side has a notebook guid of its own and both accounts are equal; set
     * in doInBackgroundWork.
     */
    private boolean sameNotebook;
    private String notebookTypeString;
    /**
     * OR of the three entries in flags after ReminderDao.fillFlags has filled them.
     */
    private boolean hasSharedPrivileges;
    private String sourceNotebookName;
    private String destNotebookName;
    /**
     * Exception caught in doInBackgroundWork, or null when it finished; read by
     * backgroundWorkCompletedSuccessfully, onPostExecute and the move parameters.
     */
    private Exception failure;
    /**
     * Defaults to false, in which case onPostExecute only reports completion to the listener; set
     * through runInLegacyMode before execution.
     */
    private boolean legacyMode;
    /**
     * Three entries filled by ReminderDao.fillFlags for the note being moved.
     */
    private boolean[] flags = new boolean[3];
    /**
     * Overwritten with flags[0] in doInBackgroundWork after the flags are filled.
     */
    private boolean firstFlag = flags[0];
    /**
     * Set only when both notebooks share one nonzero business id that also equals both accounts'
     * business ids.
     */
    private boolean sameBusinessNotebook = false;
    private boolean hasSourceNotebookGuid;
    private boolean hasTargetNotebook;
    protected TaskProgressHelper listener;
    private PluralFormatter plurals;
    private String analyticsId;

    /**
     * Notebook records for source and target; each stays null when its has-flag is false, which
     * getNotebookType and getNotebookTypeString treat as personal.
     */
    private NoteDataProvider.NoteRecord sourceNotebook = null, targetNotebook = null;

    /**
     * A null targetAccount falls back to sourceAccount, so a same-account move needs only one
     * account. The plural formatter is taken from the component injector through the given context
     * at construction time.
     */
    public MoveNotePreCheckAsyncTask(Context context, @NonNull Account sourceAccount, @NonNull Account targetAccount, String noteGuid,
                                     String sourceGuid, boolean hasSourceNotebookGuid, String targetNotebookGuid,
                                     boolean hasTargetNotebook, TaskProgressHelper listener, String sourceNotebookName,
                                     String destNotebookName, String analyticsId) {
        // source note info
        this.context = context;
        this.sourceAccount = sourceAccount;
        this.targetAccount = targetAccount != null ? targetAccount : sourceAccount;
        this.noteGuid = noteGuid;
        this.sourceGuid = sourceGuid;
        this.hasSourceNotebookGuid = hasSourceNotebookGuid;
        // des notebook info
        this.targetNotebookGuid = targetNotebookGuid;
        this.hasTargetNotebook = hasTargetNotebook;
        this.listener = listener;

        this.sourceNotebookName = sourceNotebookName;
        this.destNotebookName = destNotebookName;

        this.analyticsId = analyticsId;

        plurals = ComponentInjector.get(context, PluralFormatterProvider.class).pluralFormatter();
    }

    /**
     * Combines the constructor arguments with the state computed by doInBackgroundWork, so it is
     * meant to be called after that work has run; before it, the computed fields still hold their
     * defaults (null guid, false flags, null records).
     */
    public MoveNoteAsyncTask.MoveParams getMoveNotePreCheckerBridgerHelper() {
        MoveNoteAsyncTask.MoveParams moveNotePreCheckerHelper = new MoveNoteAsyncTask.MoveParams(context, sourceAccount,
                targetAccount, noteGuid, sourceGuid, hasSourceNotebookGuid, targetNotebookGuid, hasTargetNotebook,
                listener, sourceNotebookName, destNotebookName, analyticsId, failure,
                tempGuid, sameNotebook, sameBusinessNotebook,
                sourceNotebook,
                targetNotebook, hasSharedPrivileges, firstFlag);
        return moveNotePreCheckerHelper;
    }

    /******************************* related to internal implementation ***********************************/

    public static class PreCheckResult {
        public PreCheckResult() {
        }

        /**
         * Whether the user should confirm the move; notebookTypeString carries the localized label
         * of the target notebook's type.
         */
        public boolean needsToWarn;
        public String notebookTypeString;
    }

    /**
     * A null record is personal; otherwise a nonzero businessId makes it business and zero makes
     * it linked. Example: businessId 17 gives BUSINESS, businessId 0 gives LINKED.
     */
    private NoteDataProvider.NotebookType getNotebookType(NoteDataProvider.NoteRecord notebook) {
        if (notebook == null) {
            // no notebook record means a personal notebook
            return NoteDataProvider.NotebookType.PERSONAL;
        } else {
            if (notebook.businessId != 0) {
                return NoteDataProvider.NotebookType.BUSINESS;
            } else {
                return NoteDataProvider.NotebookType.LINKED;
            }
        }
    }

    /**
     * Same three-way split as getNotebookType, but returns the matching localized label instead of
     * the enum value.
     */
    private String getNotebookTypeString(NoteDataProvider.NoteRecord notebook) {
        if (notebook == null) {
            return context.getString(R.string.personal);
        } else {
            if (notebook.businessId != 0) {
                return context.getString(R.string.biz);
            } else {
                return context.getString(R.string.linked);
            }
        }
    }

    /**
     * Whether the background work completed without an exception.
     */
    public boolean backgroundWorkCompletedSuccessfully() {
        return failure == null;
    }

    /**
     * Do the background work
     */
    public PreCheckResult doInBackgroundWork() {
        log.debug("Starting note move... Figuring out if the user should be warned against the move.", null);

        Cursor c = null;
        // Stays false if an exception is thrown, so a failed check yields a result that does not
        // warn; callers must check backgroundWorkCompletedSuccessfully to tell the two apart.
        boolean needsToWarn = false;

        try {
            // create a temporary guid for the target notebook; it is released when the work is done
            tempGuid = NoteGuidResolver.getInstance().create(targetAccount, targetNotebookGuid);
            // Acquired before any lookup; the outer finally block releases it whether the checks
            // succeed or throw.
            NoteGuidResolver.getInstance().acquire(tempGuid);

            // true when neither notebook is linked and both belong to the same account
            sameNotebook = !hasSourceNotebookGuid && !hasTargetNotebook && sourceAccount.equals(targetAccount);

            // Fills the three flags for the note in the source account; because of the OR below,
            // any single true flag marks shared privileges.
            ReminderDao.fillFlags(sourceAccount, flags, noteGuid, hasSourceNotebookGuid);
            hasSharedPrivileges = flags[0] || flags[1] || flags[2];
            firstFlag = flags[0];

            if (hasSourceNotebookGuid) {
                sourceNotebook = sourceAccount.noteDataProvider().findNotebook(sourceGuid);
            }

            if (hasTargetNotebook) {
                // The target notebook is looked up through the temporary guid created above, not
                // through targetNotebookGuid directly.
                targetNotebook = targetAccount.noteDataProvider().findNotebook(tempGuid);
            }

            // Example: source and target businessId both 42 and both accounts report business id
            // 42 gives true; if the target account reports 0, the flag stays false even though the
            // notebooks match.
            if (hasSourceNotebookGuid && hasTargetNotebook && sourceNotebook.businessId != 0
                    && targetNotebook.businessId != 0
                    && sourceNotebook.businessId == targetNotebook.businessId
                    && sourceNotebook.businessId == sourceAccount.info().getBusinessId()
                    && sourceNotebook.businessId == targetAccount.info().getBusinessId()) {
                sameBusinessNotebook = true;
            }

            NoteDataProvider.NotebookType srcNotebookType = getNotebookType(sourceNotebook);
            NoteDataProvider.NotebookType destNotebookType = getNotebookType(targetNotebook);
            // Only the target's type label is reported back in the result.
            notebookTypeString = getNotebookTypeString(targetNotebook);

            // linked and business source notebooks need more than one share entry to warn
            int shareThreshold = 0;

            // Example: a business source with businessId 5 moved into a business notebook with
            // businessId 7 warns; into one with businessId 5 it does not warn here, and then warns
            // only if the source notebook has more than one share.
            switch (srcNotebookType) {
                case BUSINESS: {
                    if (srcNotebookType != destNotebookType
                            || sourceNotebook.businessId != targetNotebook.businessId) {
                        needsToWarn = true;
                    } else {
                        needsToWarn = false;
                    }
                    shareThreshold = 1;
                }
                break;

                // A linked source warns unless the target is also linked and has the same notebook
                // guid.
                case LINKED: {
                    if (srcNotebookType != destNotebookType
                            || !sourceNotebook.guid.equals(targetNotebook.guid)) {
                        needsToWarn = true;
                    } else {
                        needsToWarn = false;
                    }
                    shareThreshold = 1;
                }
                break;

                // A personal source warns when the target is linked or business and the note has
                // at least one shared_notes row; personal to personal never warns at this step.
                case PERSONAL: {
                    if (srcNotebookType != destNotebookType) {
                        // warn if the moved note has shared note entries
                        String query = SQLiteQueryBuilder.buildQueryString(
                                false,
                                "shared_notes LEFT JOIN identities ON shared_notes.recipient_identity=identities.identity_id",
                                new String[]{"privilege"},
                                "shared_notes.note_guid=?",
                                null,
                                null,
                                null,
                                null);
                        // Only the row count is used; the cursor is closed in the finally block
                        // even when rawQuery throws, and the error is rethrown so the outer catch
                        // records it as failure.
                        SQLiteDatabase database = sourceAccount.databaseHelper().getWritableDatabase();
                        try {
                            c = database.rawQuery(query, new String[]{noteGuid});
                            needsToWarn = c != null && c.getCount() > 0;
                        } catch (Exception e) {
                            log.error("Error querying share note privilege", e);
                            throw e;
                        } finally {
                            if (c != null) {
                                c.close();
                            }
                        }
                    } else
                        needsToWarn = false;
                }
                break;
            }

            // Falls back to the source notebook's share count: more than zero shares warns for a
            // personal source, more than one for a linked or business source.
            if (!needsToWarn) {
                needsToWarn = sourceAccount.noteDataProvider().getNotebookShares(sourceGuid).size() > shareThreshold;
            }
        } catch (Exception ex) {
            // Any exception is reported and stored in failure; the result is still built below
            // with needsToWarn as it stood when the exception occurred.
            log.error("Failed to find out more information about the source & target notebooks", ex);
            ErrorReporter.report(ex);
            failure = ex;
        } finally {
            try {
                // Runs on every path; exceptions from the release are swallowed so they cannot
                // replace the result or the recorded failure.
                NoteGuidResolver.getInstance().release(tempGuid);
            } catch (Exception ex) {
                // ignored
            }
        }

        PreCheckResult result = new PreCheckResult();
        result.needsToWarn = needsToWarn;
        result.notebookTypeString = notebookTypeString;
        return result;
    }

    /******************************* related to asynctask implementation template ***********************************/
    @Override
    protected void onCancelled() {
        // Also used as the dialog's cancel handler, so declining the warning reports the task as
        // finished.
        if (listener != null)
            listener.onTaskFinished();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            // Runs on the UI thread before the background work, so the listener can show progress.
            listener.onTaskStarted();
        }
    }

    public void runInLegacyMode(boolean legacyMode) {
        this.legacyMode = legacyMode;
    }

    @Override
    protected MoveNotePreCheckAsyncTask.PreCheckResult doInBackground(Void... params) {
        // Runs on the background thread; the state fields it writes are read afterwards by
        // onPostExecute on the UI thread.
        return doInBackgroundWork();
    }

    @Override
    protected void onPostExecute(PreCheckResult preCheckResult) {

        // Outside legacy mode no dialog or move is started; the listener is only told the task
        // finished.
        if (!legacyMode) {
            log.debug("onPostExecute - not in legacy mode; returning now", null);
            if (listener != null) {
                listener.onTaskFinished();
            }
            return;
        }

        // The toast text depends on whether the network is unreachable at this moment.
        if (failure != null) {
            log.error("Move note failed... Failed to find out about the source & target notebooks", failure);
            if (DisplayUtils.isNetworkUnreachable(context))
                ToastUtils.show(context.getResources().getString(R.string.network_is_unreachable), Toast.LENGTH_LONG);
            else
                ToastUtils.show(context.getResources().getString(R.string.operation_failed), Toast.LENGTH_LONG);
            if (listener != null) {
                listener.onTaskFinished();
            }
            return;
        }

        // preCheckResult is non-null here because doInBackgroundWork returns a new result object
        // on every path.
        final boolean needToWarn = preCheckResult.needsToWarn;

        if (needToWarn) {
            // The plural strings are formatted with N fixed to 1, since this task handles a single
            // note. Choosing OK starts MoveNoteAsyncTask and signals the listener as started
            // again; right after the dialog is shown the listener is told the check finished.
            new ENAlertDialogBuilder(context)
                    .setTitle(plurals.format(R.string.plural_move_notes_warn_title, "N", Integer.toString(1)))
                    .setMessage(plurals.format(R.string.plural_move_notes_warn_message, "N", Integer.toString(1)))
                    .setPositiveButton(
                            plurals.format(R.string.plural_move_notes_warn_btn_ok, "N", Integer.toString(1)),
                            (dialog, which) -> {
                                // do the move on the thread pool executor
                                new MoveNoteAsyncTask(getMoveNotePreCheckerBridgerHelper()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                if (listener != null) {
                                    listener.onTaskStarted();
                                }
                            })
                    .setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> onCancelled())
                    .create()
                    .show();
            if (listener != null) {
                listener.onTaskFinished();
            }
        } else {
            // do the move on the thread pool executor
            new MoveNoteAsyncTask(getMoveNotePreCheckerBridgerHelper()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

}
