/*
 * Builds the screen for sending an item to people and hands the work to a MessageSendPresenter
 * created in onCreate from the launch arguments. onCreate turns the arguments into an attachment
 * carrying the guid, type and title plus the account's user and shard ids. onCreateView lays out
 * the recipient field, a permission spinner cut to the presenter's highest privilege, and the send
 * button, then attaches itself as the presenter's view. The presenter reports back through the
 * MessageSendView methods: errors become a toast, an unsynced note becomes a dialog, and a sent
 * share closes the screen. The presenter is attached in onCreateView, detached in onDestroyView
 * and destroyed in onDestroy.
 */
package com.evernote.sharing;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.evernote.client.MessageSyncService;
import com.evernote.edam.messages.Message;
import com.evernote.edam.messages.SharedItem;
import com.evernote.messaging.recipient.RecipientItem;
import com.evernote.messaging.ui.RecipientField;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.thrift.messages.AttachmentType;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares a note or notebook with people picked in a recipient field: a work chat message carrying
 * it, with an optional text, at the permission picked (read, modify or full access). The launching
 * intent's extras (MessageComposerIntent) name the attachment and the people already picked.
 */
public class NewSharingFragment extends EvernoteFragment implements MessageSendView {

    private static final Logger2 logger = Logger2.forClass(NewSharingFragment.class);

    private RecipientField recipientField;
    private Spinner permissionSpinner;
    private EditText messageText;
    private Parcelable[] initialRecipients;
    private MessageSendPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the bundle is empty, so type reads -1, guid is null, and no attachment
        // is built.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        int type = args.getInt("ExtraAttachmentType", -1);
        String guid = args.getString("ExtraAttachmentGuid");
        // A notebook without its own guid falls back to the linked notebook's guid.
        if (type == AttachmentType.NOTEBOOK.getValue() && guid == null) {
            guid = args.getString("ExtraAttachmentLinkedNBGuid");
        }
        String title = args.getString("ExtraAttachmentTitle");
        if (title == null) {
            title = args.getString("ExtraNotebookTitle");
        }

        MessageSyncService.AttachmentWithPrivilege attachment = null;
        // Both a guid and a known attachment type are needed; otherwise attachment stays null.
        if (guid != null && AttachmentType.findByValue(type) != null) {
            attachment = new MessageSyncService.AttachmentWithPrivilege();
            attachment.setGuid(guid);
            attachment.setType(AttachmentType.findByValue(type));
            attachment.setTitle(title);
            attachment.setUserId(getAccount().getUserId());
            attachment.setShardId(getAccount().info().getShardId());
        }
        initialRecipients = args.getParcelableArray("EXTRA_RECIPIENTS");

        // The client allows privileges up to 2 (full access). Only a note attachment passes its
        // guid to the presenter; every other type passes null.
        presenter = new MessageSendPresenter(logger, new NoteStoreClient(getAccount(), 2), attachment,
                new DisplayUtils(getMActivity()), type == AttachmentType.NOTE.getValue() ? guid : null);
        presenter.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.new_sharing_fragment, container, false);
        recipientField = root.findViewById(R.id.new_sharing_recipients);
        permissionSpinner = root.findViewById(R.id.new_sharing_permission);
        messageText = root.findViewById(R.id.new_sharing_message);

        List<String> permissions = new ArrayList<>();
        permissions.add(getString(R.string.can_view));
        permissions.add(getString(R.string.can_edit));
        permissions.add(getString(R.string.can_edit_and_invite));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getMActivity(), android.R.layout.simple_spinner_item,
                permissions.subList(0, presenter.getMaxPrivilege() + 1));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        permissionSpinner.setAdapter(adapter);
        permissionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position goes straight to the presenter as the privilege level, which works
                // because positions equal privilege numbers.
                presenter.mPrivilegeLevel = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Prefilled recipients are added only on a fresh create and are skipped when the view is
        // being restored.
        if (initialRecipients != null && savedInstanceState == null) {
            for (Parcelable recipient : initialRecipients) {
                // Entries of any other Parcelable type are ignored.
                if (recipient instanceof RecipientItem) {
                    recipientField.addRecipient((RecipientItem) recipient);
                }
            }
        }

        root.findViewById(R.id.new_sharing_send).setOnClickListener(v -> {
            // Text not yet turned into a recipient is committed first, so it counts in the empty
            // check below.
            recipientField.commitText();
            if (getRecipients2().isEmpty()) {
                return;
            }
            presenter.sendMessageText(messageText.getText().toString());
        });

        // Attached after the views are set up, so the presenter's calls find the field and the
        // spinner in place.
        presenter.attachView(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public boolean isViewReady() {
        // False before onCreateView runs, and also once the fragment is no longer attached to its
        // activity.
        return isAttachedToActivity() && recipientField != null;
    }

    @Override
    public List<RecipientItem> getRecipients2() {
        // Returns an empty list before the view exists, so callers never get null.
        return recipientField == null ? new ArrayList<>() : recipientField.getRecipients();
    }

    @Override
    public void setPermissionSelection(int privilege) {
        // Out-of-range levels are ignored, for example 2 when the spinner holds only view and
        // edit.
        if (permissionSpinner != null && privilege >= 0 && privilege < permissionSpinner.getCount()) {
            permissionSpinner.setSelection(privilege);
        }
    }

    /** The note has changes not synced yet: the user may send it as the server has it. */
    @Override
    public void showNoteStoreError(NoteStoreClient.NoteStoreException error) {
        // Cancel only closes the dialog, and nothing is sent.
        new AlertDialog.Builder(getMActivity())
                .setMessage(error.getMessage())
                .setPositiveButton(R.string.send, (dialog, which) -> presenter.sendMessageWithCallback(error))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void showShareError(NoteStoreClient.ShareException error) {
        logger.error("share failed", error);
        ToastUtils.show(R.string.unknown_error);
    }

    @Override
    public void onError(Throwable error) {
        logger.error("share failed", error);
        ToastUtils.show(R.string.unknown_error);
    }

    @Override
    public void onNoteSentOnline(SharedItem item) {
        // Both success callbacks close the screen in the same way.
        finishActivity();
    }

    @Override
    public void onShareSent(long messageId, Message message) {
        finishActivity();
    }

    @Override
    public int getDialogId() {
        return 0;
    }

    @Override
    protected String getFragmentName() {
        return "NewSharingFragment";
    }
}
