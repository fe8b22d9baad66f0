/*
 * Runs background note create, update and delete requests that arrive as intents. onHandleIntent
 * puts the incoming intent into a job's transient extras, and OperationJob later reads it back (or
 * rebuilds one from a persisted bundle), checks the account, then picks a handler by action.
 * Legacy actions without the ".V2" suffix need a logged-in, valid active account. Creates and
 * updates go through DraftSaver and a draft task whose SaveListener shows toasts and sends a local
 * saved broadcast. Error codes reach the content class's listener through broadcastError.
 */
package com.evernote.publicinterface;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evernote.Evernote;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.evernote.client.Account;
import com.evernote.client.AccountInfo;
import com.evernote.client.AccountManager;
import com.evernote.client.EvernoteService;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.errors.LookupException;
import com.evernote.note.composer.draft.DraftNoteBuilder;
import com.evernote.note.composer.draft.DraftSaveTask;
import com.evernote.note.composer.draft.Draft;
import com.evernote.note.composer.draft.DraftUpdateTask;
import com.evernote.publicinterface.content.ContentClass;
import com.evernote.publicinterface.content.ContentListener;
import com.evernote.ui.helper.NoteHelper;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.login.AppGlobals;
import com.evernote.util.NotificationHelper;
import com.evernote.util.StringUtils2;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

import base.core.request.error.model.RequestError;
import ext.cospace.data.manager.CoSpaceManager;
import ext.cospace.net.callback.ActionCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Intent service for effectively handling various quick note options.
 */
public class ENOperationService extends IntentService {

    /**
     * Static so that both the service and the static nested job class can log through it.
     */
    protected static final Logger2 logger = new Logger2(ENOperationService.class.getSimpleName(), null);

    /**
     * The name passed to super names the IntentService worker thread.
     */
    public ENOperationService() {
        super("ENOperationService");
    }

    /**
     * Does no note work itself; it only packages the intent so that OperationJob can read it back
     * under the same "EXTRA_INTENT" key. A null intent is ignored and schedules nothing.
     */
    @Override
    protected void onHandleIntent(@Nullable final Intent intent) {
        if (intent != null) {
            final Bundle extras = new Bundle();
            extras.putParcelable("EXTRA_INTENT", intent);

            // The job is keyed by the "ENOperationJob" tag, and the intent rides in the transient
            // extras. onRunJob reads those first and falls back to the persisted bundle when they
            // hold no intent.
            new JobRequest.Builder("ENOperationJob")
                    .setTransientExtras(extras)
                    .x(1L)
                    .w()
                    .F();
        }
    }

    /**
     * Callback for quick, local, quiet saves started by the job. The same class serves both
     * DraftSaveTask and DraftUpdateTask, and isCreate only decides which error toast is shown.
     */
    private static class SaveListener extends DraftSaveCallback {

        private boolean isCreate;

        SaveListener(NoteSaveParams params, boolean isCreate) {
            super(params);
            this.isCreate = isCreate;
        }

        @Override
        public void onStart() {
        }

        /**
         * Reports the outcome in two ways: a toast only when err is non-empty, and a local
         * broadcast in every case. Example: err "" gives no toast and status 1; err "x" with
         * isCreate false shows the edit error toast and sends status 0.
         */
        @Override
        public void onSaveFinish(String err, String newNoteGuid, boolean wasCreate) {
            DraftSaveCallback.logger.debug("Quick_send::onSaveFinish()::" + err, null);
            if (!TextUtils.isEmpty(err)) {
                if (isCreate) {
                    ToastUtils.show(R.string.create_error, 0, 0);
                } else {
                    ToastUtils.show(R.string.edit_error, 0, 0);
                }
            }

            Intent intent = new Intent("com.evernote.widget.action.WIDGET_NOTE_SAVED");
            intent.putExtra("SAVED_ACTION_TAKEN", params.savedAction);
            intent.putExtra("NOTE_GUID", newNoteGuid);
            intent.putExtra("NOTEBOOK_GUID", params.notebookGuid);
            // For a linked notebook the same GUID is also sent under a second key, so a receiver
            // that reads either extra finds it.
            if (params.linked) {
                intent.putExtra("LINKED_NOTEBOOK_GUID", params.notebookGuid);
            }
            intent.putExtra("status", TextUtils.isEmpty(err) ? 1 : 0);

            // context and params come from DraftSaveCallback; LocalBroadcastManager delivers the
            // intent only inside this app process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        /**
         * Every save through this listener is tagged as a local take, whatever the note type.
         */
        @Override
        public Draft.DraftSourceType getSourceType(NoteHelper.NoteType noteType) {
            return Draft.DraftSourceType.TAKE_LOCAL;
        }

        @Override
        public void onStateChanged(boolean remote) {
        }

        /**
         * Together with isQuiet, marks these saves as local and quiet for the draft code that
         * queries the callback.
         */
        @Override
        public boolean isLocal() {
            return true;
        }

        @Override
        public boolean isQuiet() {
            return true;
        }

        @Override
        public void onNoteBuilt(DraftNoteBuilder dnb) {
        }
    }

    /**
     * Does the real work on the job's thread. It holds one DraftSaver, and onRunJob sets that
     * saver's account field before validate, parseIntent or save is used.
     */
    public static final class OperationJob extends Job {

        /**
         * Built once per job instance with the application context.
         */
        private final DraftSaver draftSaver = new DraftSaver(Evernote.getAppContext());

        /**
         * Flow: recover the intent, gate legacy actions on the active account, choose the account,
         * validate, then dispatch by action. It returns FAILURE for a missing intent, a rejected
         * legacy intent or a failed validation. When a handler returns normally the result is
         * SUCCESS, even if the create or update reported a non-zero code.
         */
        @NonNull
        @Override
        protected Result onRunJob(final Params params) {
            logger.debug("ENOperationJob::onRunJob()", null);

            Intent intent = params.f().getParcelable("EXTRA_INTENT");
            // No intent came through the transient extras, so one is rebuilt from the persisted
            // bundle when that bundle has entries.
            if (intent == null) {
                // try to convert it into an intent
                final com.evernote.android.job.util.support.PersistableBundleCompat bundle = params.a();
                if (!bundle.j()) {
                    logger.debug("ENOperationJob::onRunJob(): converting bundle of size " + bundle.u() + " to intent...", null);

                    intent = new Intent();

                    // Each key is matched by name first and by value type second. "EXTRA_ACTION"
                    // becomes the intent action. The stream extra comes back as a string and is
                    // parsed into a Uri before it is stored.
                    for (String key : bundle.k()) {
                        switch (key) {
                            case "EXTRA_ACTION": {
                                intent.setAction(bundle.h(key, null));
                                break;
                            }
                            case "android.intent.extra.STREAM": {
                                intent.putExtra(key, Uri.parse(bundle.h(key, null)));
                                break;
                            }
                            // Other values keep their type. The chain covers boolean, double, int,
                            // long and String values, and arrays of double, int, long and String.
                            default: {
                                final Object extra = bundle.c(key);

                                if (extra instanceof Boolean) {
                                    intent.putExtra(key, (Boolean) extra);
                                } else if (extra instanceof Double) {
                                    intent.putExtra(key, (Double) extra);
                                } else if (extra instanceof double[]) {
                                    intent.putExtra(key, (double[]) extra);
                                } else if (extra instanceof Integer) {
                                    intent.putExtra(key, (Integer) extra);
                                } else if (extra instanceof int[]) {
                                    intent.putExtra(key, (int[]) extra);
                                } else if (extra instanceof Long) {
                                    intent.putExtra(key, (Long) extra);
                                } else if (extra instanceof long[]) {
                                    intent.putExtra(key, (long[]) extra);
                                } else if (extra instanceof String) {
                                    intent.putExtra(key, (String) extra);
                                } else if (extra instanceof String[]) {

                                    // Only "TAG_NAME_LIST" is turned into an ArrayList<String>
                                    // extra; every other string array stays a plain array.
                                    if ("TAG_NAME_LIST".equals(key)) {
                                        final ArrayList<String> list = new ArrayList<>(Arrays.asList((String[]) extra));
                                        intent.putStringArrayListExtra(key, list);
                                    } else {
                                        intent.putExtra(key, (String[]) extra);
                                    }

                                } else if (extra == null) {
                                    // Null values are skipped with a warning. Any other unmatched
                                    // type is logged, and in debug builds it also throws, which
                                    // ends the job with an exception.
                                    logger.warn("null value for key:" + key, null);
                                } else {
                                    logger.error("unhandled key:" + key + " " + extra, null);
                                    if (AppGlobals.features().isDebug()) {
                                        throw new RuntimeException("unhandled key: " + key);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Reached when neither the transient extras nor the persisted bundle gave an intent.
            if (intent == null) {
                logger.warn("Intent is null", null);
                return Result.FAILURE;
            }

            // The three legacy actions carry no account of their own. They are stamped with the
            // active account's extra only when that account is logged in and valid; otherwise they
            // are dropped with FAILURE.
            boolean validate = true;
            if ("com.obnevio.action.CREATE_NEW_NOTE.bg".equals(intent.getAction())
                    || "com.obnevio.action.UPDATE_NOTE.bg".equals(intent.getAction())
                    || "com.obnevio.action.DELETE_NOTE.bg".equals(intent.getAction())) {
                final Account account = AppGlobals.accountManager().getActiveAccount();
                if (account.isLoggedIn() && account.isValid()) {
                    AccountManager.putAccountExtra(intent, account);
                } else {
                    validate = false;
                }
            }

            if (!validate) {
                logger.warn("Invalid legacy intent received from third parties. Dropping intent " + intent.getAction(), null);
                return Result.FAILURE;
            }

            // Uses the account named in the intent, or the default account when there is none. For
            // legacy actions this is the account stamped just above.
            AccountManager accountManager = AppGlobals.accountManager();
            Account account = accountManager.getAccountFromIntent(intent);
            if (account == null) {
                account = accountManager.getDefaultAccount();
            }

            draftSaver.account = account;
            // 0 means ready, and any other code stops the run. Only V2 actions get the code
            // reported, with request type 1 for create, 2 for update and 3 for delete; a legacy
            // caller only sees the job fail.
            int errorCode = draftSaver.validate();
            boolean proceed = errorCode == 0;

            if (!proceed) {
                final String action = intent.getAction();
                if ("com.obnevio.action.CREATE_NEW_NOTE.bg.V2".equals(action)) {
                    broadcastError(intent, errorCode, 1);
                } else if ("com.obnevio.action.UPDATE_NOTE.bg.V2".equals(action)) {
                    broadcastError(intent, errorCode, 2);
                } else if ("com.obnevio.action.DELETE_NOTE.bg.V2".equals(action)) {
                    broadcastError(intent, errorCode, 3);
                }
            }

            if (!proceed) {
                return Result.FAILURE;
            }

            // The V2 and legacy spellings of each action take the same path.
            final String action = intent.getAction();
            if ("com.obnevio.action.CREATE_NEW_NOTE.bg.V2".equals(action) || "com.obnevio.action.CREATE_NEW_NOTE.bg".equals(action)) {
                createNewNote2(intent);
            } else if ("com.obnevio.action.UPDATE_NOTE.bg.V2".equals(action) || "com.obnevio.action.UPDATE_NOTE.bg".equals(action)) {
                logger.debug("ENOperationService::updateNote()", null);
                try {

                    // Repeated inside the try, so an exception thrown here is turned into an error
                    // code by the catches below.
                    errorCode = draftSaver.validate();
                    if (errorCode == 0) {

                        final NoteSaveParams saveParams = draftSaver.parseIntent(intent);

                        accountManager = AppGlobals.accountManager();
                        account = accountManager.getAccountFromIntent(intent);
                        if (account == null) {
                            account = accountManager.getDefaultAccount();
                        }
                        // The update task targets the note GUID parsed from the intent and gets an
                        // edit-mode SaveListener. draftSaver.save returns a code, and only a
                        // result of 0 goes on to updateTask.save().
                        DraftUpdateTask updateTask = new DraftUpdateTask(getContext().getApplicationContext(),
                                saveParams.noteGuid, saveParams.notebookGuid, saveParams.linked, new SaveListener(saveParams, false), account);

                        errorCode = draftSaver.save(saveParams, updateTask);
                        if (errorCode != 0) {
                            // Code 5 also posts an error notification for the account; every
                            // non-zero code is still reported in the finally.
                            if (errorCode == 5) {
                                NotificationHelper.notifyError(getContext(), account);
                            }
                        } else {
                            updateTask.save();
                        }
                    }
                } catch (IllegalStateException e) {
                    // Exceptions map to codes: 1 for IllegalStateException, 7 for LookupException,
                    // 2 for IllegalArgumentException and 4 for anything else. The finally reports
                    // the final code with request type 2, and broadcastError ignores 0, so a
                    // successful update sends nothing.
                    logger.error("User not logged in.", e);
                    errorCode = 1;
                } catch (LookupException e) {
                    logger.error("Illegal arguments passed to ENOperationService -- guid not found", e);
                    errorCode = 7;
                } catch (IllegalArgumentException e) {
                    logger.error("Illegal arguments passed to ENOperationService", e);
                    errorCode = 2;
                } catch (Exception e) {
                    logger.error("Unknown Exception in ENOperationService -- propagating to third parties if needed.", e);
                    errorCode = 4;
                } finally {
                    broadcastError(intent, errorCode, 2);
                }
            } else if ("com.obnevio.action.DELETE_NOTE.bg.V2".equals(action) || "com.obnevio.action.DELETE_NOTE.bg".equals(action)) {
                // Delete reads both GUIDs straight from the extras. It does no draft work and
                // reports no error code.
                String noteGuid = intent.getStringExtra("note_guid");
                String lnbGuid = intent.getStringExtra("linked_notebook_guid");

                logger.debug("ENOperationService::deleteNote()::noteGuid=" + noteGuid + "::lnbGuid=" + lnbGuid, null);

                // A non-empty linked notebook GUID switches the delete to the linked-notes URI.
                // Example: lnbGuid null keeps Notes.CONTENT_URI.
                Uri uri = NotesContract.Notes.CONTENT_URI;
                if (!TextUtils.isEmpty(lnbGuid)) {
                    uri = NotesContract.LinkedNotes.CONTENT_URI;
                }

                accountManager = AppGlobals.accountManager();
                account = accountManager.getAccountFromIntent(intent);
                if (account == null) {
                    account = accountManager.getDefaultAccount();
                }

                account.getNoteOperations().deleteNote(noteGuid, uri);
            }
            return Result.SUCCESS;
        }

        /**
         * Steps: validate, pick the account, wait for a default notebook if none is known, parse
         * the intent, resolve the notebook, start the draft save, then optionally move the note
         * into a co-space. Whatever code results, early returns included, is reported with request
         * type 1 by the outer finally.
         */
        private void createNewNote2(Intent intent) {
            logger.info("ENOperationService::createNewNote()");
            int errorCode = 0;

            try {
                errorCode = draftSaver.validate();
                if (errorCode != 0) {
                    return;
                }
                final Account intentAccount = AppGlobals.accountManager().getAccountFromIntent(intent);
                final Account account = intentAccount != null ? intentAccount : AppGlobals.accountManager().getDefaultAccount();
                final AccountInfo accountInfo = account.getInfo();

                logger.info("ENOperationService::createNewNote(): " + accountInfo.getUsername());

                // Blocks only when the intent names no notebook and the account has no default
                // notebook GUID yet.
                if (!draftSaver.hasNotebookGuid(intent) && TextUtils.isEmpty(accountInfo.getDefaultNotebookGuid())) {
                    logger.info("ENOperationService::createNewNote(): default notebook guid not found, waiting until it's synced down.");
                    // Block on GUID sync
                    final CountDownLatch latch = new CountDownLatch(1);
                    final BroadcastReceiver receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            latch.countDown();
                        }

                    };
                    getContext().registerReceiver(receiver, new IntentFilter(new IntentFilter("com.obnevio.action.NOTEBOOK_UPDATED")));

                    try {
                        logger.info("ENOperationService::createNewNote(): wait for latch.");
                        latch.await(10, TimeUnit.MINUTES);
                        logger.info("ENOperationService::createNewNote(): latch wait done.");

                        if (TextUtils.isEmpty(accountInfo.getDefaultNotebookGuid())) {
                            logger.warning("ENOperationService::createNewNote(): default notebook not found ..");
                            errorCode = 9;
                            return;
                        }

                        logger.info("ENOperationService::createNewNote(): default notebook guid synced!");
                    } catch (InterruptedException e) {
                        logger.error("ENOperationService::createNewNote(): error:", e);
                    } finally {
                        getContext().unregisterReceiver(receiver);
                    }
                }

                final NoteSaveParams params = draftSaver.parseIntent(intent);

                // A created date with no modified date gets the current time as its modified date.
                if (params.createdDate != null && params.modifiedDate == null) {
                    params.modifiedDate = new Date();
                }
                // If the resolved notebook has no name, the note falls back to a default. A
                // business account uses the default business notebook as linked when its GUID is
                // set, and otherwise the personal default as not linked. Other accounts use the
                // personal default. Example: a business account with an empty business GUID gets
                // the personal default with linked false.
                params.notebookGuid = EvernoteService.resolveNotebookGuid(account, params.notebookGuid, 0);
                if (TextUtils.isEmpty(account.notebooks().getNotebookName(params.notebookGuid, params.linked))) {
                    logger.info("createNewNote - notebookName is empty; setting notebookGuid to default notebook GUID");
                    if (accountInfo.isBusiness()) {
                        params.notebookGuid = accountInfo.getDefaultBusinessNotebookGuid();
                        if (TextUtils.isEmpty(params.notebookGuid)) {
                            logger.info("createNewNote -- default business notebook non-existant, saving in personal default notebook");
                            params.notebookGuid = accountInfo.getDefaultNotebookGuid();
                            params.linked = false;
                        } else {
                            params.linked = true;
                        }
                    } else {
                        params.notebookGuid = accountInfo.getDefaultNotebookGuid();
                        params.linked = false;
                    }
                }

                // A non-zero code ends creation before any task starts; code 5 also posts an error
                // notification.
                errorCode = draftSaver.save(params, null);
                if (errorCode != 0) {
                    logger.info("ENOperationService::createNewNote(): ERROR:" + errorCode);
                    if (errorCode == 5) {
                        NotificationHelper.notifyError(getContext(), account);
                    }
                    return;
                } else {
                    // The flag defaults to true, so a creation intent without it is tracked as a
                    // third-party new note.
                    final boolean fromThirdParty = intent.getBooleanExtra("FROM_THIRD_PARTY_APP", true);

                    if (fromThirdParty) {
                        EventTracker2.trackEvent("new_note", "new_note", "3rd_party");
                    }

                    String coSpaceGuid = intent.getStringExtra("CO_SPACE_GUID");
                    String coSpaceNotebookGuid = intent.getStringExtra("CO_SPACE_NOTEBOOK_GUID");

                    //后台创建笔记
                    final String noteGuid = Evernote.generateUuid();

                    DraftSaveTask draftTask = new DraftSaveTask(getContext().getApplicationContext(),
                            noteGuid, params.notebookGuid, params.linked, true, new SaveListener(
                            params, true),
                            account);
                    draftTask.save();

                    // The move runs only when CO_SPACE_GUID is not blank, and it is called right
                    // after draftTask.save(). A failed move is only logged; it never changes the
                    // reported error code.
                    if (!StringUtils2.isBlank(coSpaceGuid)) {
                        new CoSpaceManager().moveNotes(coSpaceGuid, new String[]{noteGuid}, coSpaceNotebookGuid,
                                new ActionCallback() {
                                    @Override
                                    public void onFailure(RequestError error) {
                                        logger.error("ENOperationService::createNewNote(): co-space move failed: " + error, null);
                                    }
                                });
                    }
                }
            } catch (IllegalStateException e) {
                // Exceptions map to codes: 1 for IllegalStateException, 2 for
                // IllegalArgumentException, 9 for IOException and 4 for anything else.
                logger.error("User not logged in.", e);
                errorCode = 1;
            } catch (IllegalArgumentException e) {
                logger.error("Illegal arguments passed to ENOperationService", e);
                errorCode = 2;
            } catch (IOException e) {
                logger.error("IOException", e);
                errorCode = 9;
            } catch (Exception e) {
                logger.error("Unknown Exception in ENOperationService -- propagating to third parties if needed.", e);
                errorCode = 4;
            } finally {
                broadcastError(intent, errorCode, 1);
            }


        }

        /**
         * Finds the ContentClass for the intent and passes the code, the request type and the
         * NOTEAPPDATA_VALUE extra to its listener. Nothing is sent when the code is 0 or the class
         * has no listener, which is why the finally blocks can call it for every outcome.
         */
        private void broadcastError(Intent intent, int errorCode, int requestType) {
            ContentClass contentClass = ContentClass.fromIntent(intent);
            String noteAppData = intent.getStringExtra("NOTEAPPDATA_VALUE");
            ContentListener listener = contentClass.getListener();

            if (errorCode != 0 && listener != null) {
                logger.debug("failed, broadcasting error : " + errorCode + " requestType : " + requestType, null);
                listener.onError(null, contentClass, noteAppData, requestType, errorCode);
            }
        }
    }
}
