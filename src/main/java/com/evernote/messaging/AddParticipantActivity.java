/*
 * Lets the user pick extra recipients for an existing conversation thread and submits them in the
 * background. onCreate reads the thread id and the current participant count from the launching
 * intent, and restores recipients saved by onSaveInstanceState. The toolbar navigation icon
 * switches between a check and a back arrow as RecipientField reports additions and removals.
 * Tapping that icon either finishes, shows the limit error or calls startAddParticipants, which
 * shows the progress dialog and runs UpdateParticipantsAsyncTask with this activity as callback.
 * onResult or onCancelled then clears the in-progress flag and removes the dialog. On success the
 * recipients, now carrying identity ids from the server result, go back to the caller as the
 * activity result.
 */
package com.evernote.messaging;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.appcompat.widget.Toolbar;

import com.evernote.asynctask.AsyncTaskCallback;
import com.evernote.exceptions.OfflineException;
import com.evernote.messaging.recipient.RecipientItem;
import com.evernote.messaging.ui.RecipientField;
import logging.Logger;
import com.evernote.font.icon.FontFace;
import com.evernote.edam.errors.ErrorCode;
import com.evernote.edam.errors.InvalidContactException;
import com.evernote.edam.errors.UserException;
import com.evernote.thrift.messages.ParticipantUpdateResult;
import com.evernote.thrift.types.Contact;
import com.evernote.ui.BetterFragmentActivity;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.evernote.ui.widget.ProgressDialog2;
import com.evernote.util.ColorUtils;
import com.evernote.util.FontIconUtil;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Activity used to add participants to an existing conversation
 */

public class AddParticipantActivity extends BetterFragmentActivity implements RecipientField.ActivityListener, AsyncTaskCallback {


    /**
     * Tagged with the class's simple name; assigned once in the static block below.
     */
    protected static final Logger LOG;

    static {
        String simpleName = AddParticipantActivity.class.getSimpleName();
        LOG = new Logger(simpleName, null);
    }

    /**
     * Holds the picked recipients, which are read for the icon state, the limit check, the saved
     * state, the task input and the returned result.
     */
    private RecipientField recipientField;
    private Drawable checkIcon;
    private Drawable backIcon;
    /**
     * Set from "ExtraThreadId" in onCreate; a missing extra gives -1, and any negative value ends
     * the activity there.
     */
    private long threadId;

    /**
     * Prevents a second add task while one runs; set in startAddParticipants and cleared in
     * onResult and onCancelled.
     */
    private boolean addInProgress = false;

    /**
     * Text for dialog 4952, which buildDialog reads; each path assigns both fields just before
     * calling betterShowDialog(4952).
     */
    private String errorTitle;
    private String errorMessage;

    /**
     * Added to the number of picked recipients for the 49 limit check in
     * onActionBarHomeIconClicked.
     */
    private int existingParticipantCount = 0;

    private List<Contact> participantsToAdd;

    /**
     * The check icon means a tap will submit, and the back icon means a tap will just finish,
     * matching the branches in onActionBarHomeIconClicked; with no toolbar nothing changes.
     */
    private void updateNavigationIcon() {
        Toolbar toolbar = getToolbar();
        if (toolbar == null) return;
        List<RecipientItem> recipientItems = recipientField.getRecipients();
        if (recipientItems != null && recipientItems.size() > 0) {
            toolbar.setNavigationIcon(checkIcon);
        } else {
            toolbar.setNavigationIcon(backIcon);
        }
    }

    @Override
    public void onRecipientsAdded(List<RecipientItem> recipientItems) {
        updateNavigationIcon();
    }

    @Override
    public void onContactSelected(ContactEntry contact) {

    }

    @Override
    public void onInputFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onSuggestionsVisibilityChanged(boolean isVisible) {

    }

    @Override
    public void onCompletionRequested() {

    }

    @Override
    public Dialog buildDialog(final int id) {
        // 4951 is the progress dialog and 4952 the error dialog, matching the betterShowDialog and
        // betterRemoveDialog calls in this class; any other id goes to the superclass.
        switch (id) {
            // progress dialog
            case 4951:
                return buildProgressDialog(getString(R.string.adding), false);
            // error dialog
            case 4952:
                // OK closes the activity, while Try again reruns the submit path; both titles come
                // from the fields set before the show call.
                return new ENAlertDialogBuilder(this).setTitle(errorTitle)
                        .setMessage(errorMessage)
                        .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AddParticipantActivity.this.finish();
                            }
                        })
                        .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retry goes through onActionBarHomeIconClicked so the 49
                                // limit check is made again before starting the add.
                                onActionBarHomeIconClicked();

                            }
                        }).create();
            default:
                return super.buildDialog(id);
        }
    }

    @Override
    public Dialog buildProgressDialog(String message, boolean indeterminate) {
        // The dialog is cancelable only when indeterminate is true, and cancelling finishes the
        // activity; the add dialog passes false, so it can't be cancelled.
        final ProgressDialog2 dialog = new ProgressDialog2(this);
        dialog.setMessage(message);
        dialog.setCancelable(indeterminate);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LOG.error("Dialog cancelled, so exit", null);
                finish();
            }
        });
        return dialog;
    }

    /**
     * The order of steps matters: the network check comes before addInProgress is set, so a failed
     * check leaves the flag false and a retry can still start.
     */
    protected void startAddParticipants() {
        // If an add is already in progress, don't start another
        if (addInProgress) {
            return;
        }

        if (DisplayUtils.isNetworkUnavailable(this)) {
            errorTitle = getString(R.string.offline_title);
            errorMessage = getString(R.string.offline_message);
            betterShowDialog(4952);
            return;
        }

        addInProgress = true;

        // Shown before the task starts; onResult or onCancelled removes it.
        betterShowDialog(4951);

        if (participantsToAdd == null) {
            participantsToAdd = new ArrayList<Contact>();
        }
        // Converts the current recipients into Contact objects through the account's message
        // store, replacing any earlier list.
        participantsToAdd = getAccount().messageStore().toRecipientProtos(recipientField.getRecipients());

        // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of queuing on
        // the serial default executor; results come back through onResult or onCancelled.
        UpdateParticipantsAsyncTask addParticipantsTask = new UpdateParticipantsAsyncTask(getAccount(), threadId, this);
        addParticipantsTask.setParticipantsToAdd(participantsToAdd);
        addParticipantsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onRecipientRemoved(RecipientItem recipient) {
        updateNavigationIcon();
    }

    @Override
    public String getGAName() {
        return "AddParticipantActivity";
    }

    @Override
    public void onActionBarHomeIconClicked() {
        List<RecipientItem> recipientItems = recipientField.getRecipients();
        if (recipientItems != null && recipientItems.size() > 0) {
            // If adding the recipients would exceed the participant limit,
            // notify the user and don't allow it.
            final int newTotal = existingParticipantCount + recipientItems.size();
            if (newTotal > 49) {
                errorTitle = getString(R.string.too_many_contacts_title);
                errorMessage = String.format(getString(R.string.too_many_contacts_message), 49);
                betterShowDialog(4952);
            } else {
                startAddParticipants();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_participant_activity);
        recipientField = findViewById(R.id.recipient_field);

        // The back icon is tinted with the semi-transparent black colour, and the check icon is a
        // white glyph rendered as a bitmap at h1 size.
        backIcon = getResources().getDrawable(R.drawable.ic_back_green);
        ColorUtils.tintDrawable(backIcon, getResources().getColor(R.color.black_54_alpha), false);

        checkIcon = new BitmapDrawable(FontIconUtil.createTextBitmap(this, getString(R.string.puck_check), FontFace.PUCK, getResources().getDimension(R.dimen.h1), getResources().getColor(R.color.white)));

        recipientField.setActivityInterface(this);
        Intent intent = getIntent();
        this.threadId = intent.getLongExtra("ExtraThreadId", -1);
        // A logged-out account or a missing thread id ends the activity before the count and saved
        // recipients are read.
        if (!getAccount().isLoggedIn() || threadId < 0) {
            finish();
            return;
        }
        // A missing count defaults to 0, so only the picked recipients count toward the limit.
        existingParticipantCount = intent.getIntExtra("EXTRA_PARTICIPANTS_COUNT", 0);
        // Restores recipients written under "SSRecipients" by onSaveInstanceState, casting each
        // one back to RecipientItem.
        if (savedInstanceState != null) {
            Parcelable[] parcelables = savedInstanceState.getParcelableArray("SSRecipients");
            if (parcelables != null) {
                for (Parcelable parcelable : parcelables) {
                    recipientField.addRecipient((RecipientItem) parcelable);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also covers recipients restored in onCreate, which may not have triggered
        // onRecipientsAdded.
        updateNavigationIcon();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The array is sized from one getRecipients call and filled from another.
        RecipientItem[] recipientItems = new RecipientItem[recipientField.getRecipients().size()];
        recipientField.getRecipients().toArray(recipientItems);
        outState.putParcelableArray("SSRecipients", recipientItems);
    }

    @Override
    public void onResult(Exception e, Object result) {
        // Cleared before the exit check, so the flag is reset even when the activity has already
        // exited.
        addInProgress = false;
        ParticipantUpdateResult updateResult = (ParticipantUpdateResult) result;
        // When mbIsExited is set, the method returns without touching dialogs or the result.
        if (mbIsExited) {
            return;
        }

        betterRemoveDialog(4951);
        // Success!  Return the new participants and end
        if (e == null && updateResult != null) {
            Intent intent = new Intent();
            //We need to update the existing participants array with the added participants so callers
            //can track them.
            List<RecipientItem> addedParticipants = recipientField.getRecipients();
            Map<Long, Contact> participantUpdateResult = updateResult.getParticipantIdsToContact();
            if (addedParticipants != null && participantUpdateResult != null) {
                // For each server entry, any recipient whose contact id equals the entry's contact
                // id gets the map key as its mIdentityId; recipients with no contact id or no
                // match keep their current value.
                for (Map.Entry<Long, Contact> entry : participantUpdateResult.entrySet()) {
                    Contact contact = entry.getValue();
                    for (RecipientItem item : addedParticipants) {
                        if (item.mContactId != null && item.mContactId.equals(contact.getId())) {
                            item.mIdentityId = entry.getKey();
                        }
                    }
                }
                // The cast requires getRecipients to return an ArrayList, or it throws
                // ClassCastException; if either list or map was null, setResult is skipped and the
                // caller gets Android's default RESULT_CANCELED.
                ArrayList<RecipientItem> recipientItems = (ArrayList<RecipientItem>)addedParticipants;
                intent.putParcelableArrayListExtra("participants_added", recipientItems);
                setResult(RESULT_OK, intent);
            }

            finish();
        }
        // If something went wrong, show the error dialog
        else {
            LOG.error("Failed to add participants", e);
            errorTitle = "";
            // Invalid contacts get only a message, TOO_MANY reuses the local limit text, and
            // OfflineException gets the offline text only when the network is really down;
            // anything else falls through to the generic message.
            if (e instanceof InvalidContactException) {
                errorMessage = getString(R.string.error_message_invalid_contact);
            } else if (e instanceof UserException && ((UserException)e).getErrorCode() == ErrorCode.TOO_MANY) {
                errorTitle = getString(R.string.too_many_contacts_title);
                errorMessage = String.format(getString(R.string.too_many_contacts_message), 49);
            }
            else if (e instanceof OfflineException && DisplayUtils.isNetworkUnavailable(this)) {
                errorTitle = getString(R.string.offline_title);
                errorMessage = getString(R.string.offline_message);
            }
            else {
                errorTitle = "";
                errorMessage = getString(R.string.error_message_generic);
            }
            betterShowDialog(4952);
        }
    }

    @Override
    public void onCancelled() {
        // Mirrors the start of onResult, but no error dialog is shown and no result is set.
        addInProgress = false;
        if (mbIsExited) {
            return;
        }

        betterRemoveDialog(4951);
    }

    @Override
    public boolean isPinLockable() {
        return true;
    }

}
