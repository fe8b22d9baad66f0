/*
 * Joins a shared notebook identified by a shard id and opens it. onPreExecute shows a blocking
 * progress dialog. doInBackground resolves the shard's note store URL, checks the linked-notebook
 * limit, links and syncs the notebook, requests a sync and returns the notebook's view intent, or
 * null with errorCode possibly set. onPostExecute either launches that intent or turns errorCode
 * into an error dialog.
 */
package com.evernote.asynctask;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.evernote.android.room.entity.types.SyncMode;
import com.evernote.edam.errors.AlreadyLinkedException;
import com.evernote.edam.errors.ErrorCode;
import com.evernote.edam.errors.SystemException;
import com.evernote.edam.errors.UserException;
import com.evernote.thrift.type.LinkedNotebook;
import com.evernote.client.Account;
import com.evernote.client.EvernoteService;
import com.evernote.client.EvernoteSession;
import com.evernote.client.SyncService;
import com.evernote.client.ThreadInfo;
import com.evernote.messaging.MessagingUtils;
import logging.Logger;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.util.NoteGuidResolver;
import com.obnevio.verse.R;

public class JoinNotebookAsyncTask extends AsyncTask<String, Void, Intent> {
    protected static final Logger logger = Logger.create(JoinNotebookAsyncTask.class);
    ProgressDialog progressDialog;
    Account account;
    EvernoteFragment fragment;
    Dialog dialog;
    /**
     * Set only in doInBackground and read in onPostExecute. It stays null when the task stops
     * early without an error, for example on an empty shard id.
     */
    ErrorCode errorCode = null;
    private long threadId = -1;
    /**
     * Passed unchanged to the launched intent as NOTE_STOREURL; the background step uses the URL
     * looked up from the shard.
     */
    private String noteStoreUrl;

    public JoinNotebookAsyncTask(Account account, EvernoteFragment fragment, long threadId, String noteStoreUrl) {
        this.account = account;
        this.fragment = fragment;
        this.threadId = threadId;
        this.noteStoreUrl = noteStoreUrl;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(fragment.mActivity);
        progressDialog.setMessage(fragment.mActivity.getString(R.string.linking_notebook_get_info_progress));
        progressDialog.setIndeterminate(true);
        // The dialog cannot be dismissed by touch or back, so it stays up until onPostExecute
        // dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Intent doInBackground(String... shardParamArray) {
        // Only the first parameter is read, so the task must be executed with at least one String.
        String shardId = shardParamArray[0];

        if (TextUtils.isEmpty(shardId)) {
            return null;
        }

        // Look up the note store URL for the shard.

        String linkedNoteStoreUrl = account.getShardUrls().getNoteStoreUrl(shardId);
        if (TextUtils.isEmpty(linkedNoteStoreUrl)) {
            return null;
        }

        // The limit check uses >=, so with a limit of 10 and 10 notebooks already linked the join
        // is refused with LIMIT_REACHED before any session is opened.
        try {
            // check if over linked notebook limit
            if (account.getLinkedNotebooks().getCount() >= account.getAccountInfo().getLinkedNotebookLimit()) {
                errorCode = ErrorCode.LIMIT_REACHED;
                return null;
            }

            EvernoteSession linkedAccountInfo = EvernoteService.getSession(fragment.mActivity, account.getAccountInfo());
            ThreadInfo threadInfo = linkedAccountInfo.getLinkedNotebookInfo(linkedNoteStoreUrl, shardId);
            LinkedNotebook linkedNB = threadInfo.linkedNotebook;
            String notebookGuid = threadInfo.notebook.getGuid();
            // If the server returns no linked notebook, the method falls through to return null
            // with errorCode still null.
            if (linkedNB != null) {
                LinkedNotebook linkNotebook = linkedAccountInfo.linkSharedNotebook(linkedNB);

                // Treated as a business notebook only when the business ids match and are
                // positive, so two accounts with business id 0 take the ordinary linked-notebook
                // path.
                if (linkNotebook.getBusinessId() == account.getAccountInfo().getBusinessId() && account.getAccountInfo().getBusinessId() > 0) {
                    try {
                        // The notebook guid stays locked across the lookup and the sync, and
                        // finally unlocks it even if the sync throws.
                        NoteGuidResolver.getInstance().lock(notebookGuid);
                        // Add the business notebook row if sync hasn't added it yet
                        if (account.getLinkedNotebooks().findBusinessNotebook(notebookGuid).blockingGet() == null) {
                            logger.debug("Adding business notebook row since sync didn't add it yet.", null);
                            // Sync the notebook
                            SyncService.syncBusinessNotebook(account, threadInfo.notebook, linkedAccountInfo, true);
                        }
                    } finally {
                        NoteGuidResolver.getInstance().unlock(notebookGuid);
                    }
                } else {
                    // Sync the notebook
                    SyncService.syncLinkedNotebook(account, linkNotebook, linkedAccountInfo, SyncMode.META);
                }

                account.getLinkedNotebooks().setSyncState(linkNotebook.getGuid(), true,
                        System.currentTimeMillis());

                SyncService.requestSync("linkNotebook"
                        + "," + JoinNotebookAsyncTask.this.getClass().getName());


                // The returned intent carries the thread id and a just-joined flag for the screen
                // that opens the notebook.
                return account.getLinkedNotebooks().getViewIntent(notebookGuid, true).putExtra("ExtraThreadId", threadId)
                        .putExtra("EXTRA_JUST_JOINED", true);

            }
        } catch (UserException e) {
            // The specific exception types come before the catch-all. User and system errors keep
            // their server error code, while an already-linked notebook and anything else map to
            // UNKNOWN.
            errorCode = e.getErrorCode();
            logger.error("Failed to retrieve notebook", e);
        } catch (AlreadyLinkedException e) {
            errorCode = ErrorCode.UNKNOWN;
            logger.error("Failed to retrieve notebook", e);
        } catch (SystemException e) {
            errorCode = e.getErrorCode();
            logger.error("Failed to retrieve notebook", e);
        } catch (Exception e) {
            errorCode = ErrorCode.UNKNOWN;
            logger.error("Failed to retrieve notebook", e);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Intent intent) {
        // Check if the fragment has been removed from the activity.
        if (fragment.mbIsExited || fragment.mActivity == null || ((EvernoteFragmentActivity)fragment.mActivity).isExited()) {
            return;
        }
        // When the fragment or activity is gone the method returns before this point and leaves
        // every dialog untouched.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // The restriction value is read from the intent with -1 as the default and stored before
        // the activity is launched.
        if (intent != null) {
            // Setting the linked notebook restrictions so we know what the user can do.
            MessagingUtils.setLinkedNotebookRestrictions(intent.getIntExtra("LINKED_NB_RESTRICTIONS", -1));

            intent.putExtra("NOTE_STOREURL", noteStoreUrl);
            fragment.launchActivityForResult(intent, -1);
        } else {
            String message = fragment.mActivity.getString(R.string.linking_notebook_failed_to_retrieve);
            // With a null errorCode no dialog is shown, so early exits in doInBackground end with
            // only the progress dialog dismissed.
            if (errorCode != null) {
                if (errorCode == ErrorCode.INVALID_AUTH) {
                    message = fragment.mActivity.getString(R.string.linking_notebook_invalid_auth_error);
                } else if (errorCode == ErrorCode.PERMISSION_DENIED) {
                    message = fragment.mActivity.getString(R.string.linking_notebook_permission_denied);
                } else if (errorCode == ErrorCode.LIMIT_REACHED) {
                    message = fragment.mActivity.getString(R.string.max_notebooks_msg);
                } else if (errorCode == ErrorCode.UNKNOWN) {
                    // UNKNOWN gets the no-network text only if the network is unreachable;
                    // otherwise the default failed-to-retrieve text stays.
                    if (DisplayUtils.isNetworkUnreachable(fragment.mActivity)) {
                        message = fragment.mActivity.getString(R.string.linking_notebook_failed_to_retrieve_no_network);
                    }
                }
                dialog = new AlertDialog.Builder(fragment.mActivity)
                        .setTitle(R.string.error)
                        .setMessage(message)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The field is assigned before show(), so it already holds this
                                // dialog by the time the button can be pressed.
                                JoinNotebookAsyncTask.this.dialog.dismiss();
                            }
                        }).create();
                dialog.show();
            }
        }
    }

}
