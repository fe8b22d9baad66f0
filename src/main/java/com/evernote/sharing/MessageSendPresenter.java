/*
 * Sends a message through noteStore to the recipients chosen in the view and reports the outcome
 * back to that view. sendMessageText remembers the text. buildSendObservable turns the view's
 * recipients into contacts and a thread, may check that the note is synced, and sends with note
 * and notebook privileges derived from mPrivilegeLevel. The work runs on the io scheduler and
 * results arrive on the main thread, where onSuccessCallback passes them to handleResult and
 * onErrorCallback shows store or share errors. mPrivilegeLevel and mLastAttemptedMessageText are
 * saved with state, so a resend through sendMessageWithCallback reuses the last text.
 */
package com.evernote.sharing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.android.state.State;
import com.evernote.edam.messages.Message;
import com.evernote.edam.messages.MessageThreadRef;
import com.evernote.edam.messages.SharedItem;
import com.evernote.thrift.type.NotePrivilegeLevel;
import com.evernote.thrift.type.NotebookPrivilegeLevel;
import com.evernote.client.MessageSyncService.AttachmentWithPrivilege;
import com.evernote.messaging.recipient.RecipientItem;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.util.ArrayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageSendPresenter extends net.grandcentrix.thirtyinch.TiPresenter<net.grandcentrix.thirtyinch.TiView> {
    private final NoteStoreClient noteStore;
    private final AttachmentWithPrivilege syncService;
    private final String noteGuid;
    private final DisplayUtils mainPresenterHelper;

    /**
     * Privilege code: 2 means full access, 1 means modify, and any other value means read. It is
     * saved with state and pushed to the view on attach.
     */
    @State int mPrivilegeLevel;

    /**
     * Set before each send so sendMessageWithCallback can resend the same text.
     */
    @State String mLastAttemptedMessageText;

    private io.reactivex.functions.Consumer<Message> onSuccessCallback = new io.reactivex.functions.Consumer<Message>() {
        @Override
        public void accept(Message result) throws Exception {
            handleResult(MessageSendPresenter.this, result);
        }
    };

    /**
     * Runs on the main thread because of observeOn. Only NoteStoreException and ShareException
     * reach the view; other errors, or a view that is missing or not ready, produce no call.
     */
    private io.reactivex.functions.Consumer<Throwable> onErrorCallback = new io.reactivex.functions.Consumer<Throwable>() {
        @Override
        public void accept(Throwable error) throws Exception {
            MessageSendView view = (MessageSendView) getView();
            if (view != null && view.isViewReady()) {
                if (error instanceof NoteStoreClient.NoteStoreException) {
                    view.showNoteStoreError((NoteStoreClient.NoteStoreException) error);
                } else if (error instanceof NoteStoreClient.ShareException) {
                    view.showShareError((NoteStoreClient.ShareException) error);
                }
            }
        }
    };

    public MessageSendPresenter(Logger2 loggerDelegate, NoteStoreClient noteStore,
                                AttachmentWithPrivilege syncService,
                                DisplayUtils mainPresenterHelper,
                                @Nullable String noteGuid) {
        this.noteStore = noteStore;
        this.syncService = syncService;
        this.noteGuid = noteGuid;
        this.mainPresenterHelper = mainPresenterHelper;
    }

    @Override protected void onAttachView(@NonNull net.grandcentrix.thirtyinch.TiView view) {
        MessageSendView sharingView = (MessageSendView) view;
        super.onAttachView(sharingView);
        // Restores the view's permission selection from the saved code. The view must be a
        // MessageSendView, or the cast throws.
        sharingView.setPermissionSelection(mPrivilegeLevel);
    }

    public int getMaxPrivilege() {
        return this.noteStore.getMaxPrivilege();
    }

    /**
     * Only acts while a ready view is attached. A null message or one with no attachments goes to
     * onError(null). Otherwise, if shouldShowAttachment is true, the view gets the first
     * attachment; if not, it gets the message id and the message.
     */
    static void handleResult(MessageSendPresenter presenter, Message message) {
        MessageSendView view = (MessageSendView) presenter.getView();
        if (view != null && view.isViewReady()) {
            if (message == null || ArrayUtils.isEmpty(message.getAttachments())) {
                view.onError(null);
            } else if (presenter.mainPresenterHelper.shouldShowAttachment()) {
                view.onNoteSentOnline(message.getAttachments().get(0));
            } else {
                view.onShareSent(message.getId(), message);
            }
        }
    }

    private io.reactivex.Single<Message> buildSendObservable(String messageText, NoteStoreClient.NoteStoreException exception) {
        MessageSendView view = (MessageSendView) getView();
        // With no view the recipient list is empty, so the thread is built from no contacts.
        List<RecipientItem> recipients = view != null ? view.getRecipients2() : Collections.<RecipientItem>emptyList();

        NoteStoreClient noteStore = this.noteStore;
        AttachmentWithPrivilege syncService = this.syncService;
        String noteGuid = this.noteGuid;

        NotePrivilegeLevel notePrivilege;
        // For example, mPrivilegeLevel 1 gives MODIFY_NOTE here and MODIFY_NOTEBOOK_PLUS_ACTIVITY
        // below; 0 or an unknown value gives the read levels.
        switch (mPrivilegeLevel) {
            case 2: {
                notePrivilege = NotePrivilegeLevel.FULL_ACCESS;
                break;
            }
            case 1: {
                notePrivilege = NotePrivilegeLevel.MODIFY_NOTE;
                break;
            }
            default: {
                notePrivilege = NotePrivilegeLevel.READ_NOTE;
                break;
            }
        }

        NotebookPrivilegeLevel notebookPrivilege;
        switch (mPrivilegeLevel) {
            case 2: {
                notebookPrivilege = NotebookPrivilegeLevel.FULL_ACCESS;
                break;
            }
            case 1: {
                notebookPrivilege = NotebookPrivilegeLevel.MODIFY_NOTEBOOK_PLUS_ACTIVITY;
                break;
            }
            default: {
                notebookPrivilege = NotebookPrivilegeLevel.READ_NOTEBOOK_PLUS_ACTIVITY;
                break;
            }
        }

        // A null exception adds the checkNoteSynced step. sendMessageText always passes null;
        // sendMessageWithCallback passes the caller's exception, and a non-null one skips the
        // check.
        boolean shouldRetry = exception == null;

        // Filter and map a copy of the recipients before building the send request
        ArrayList<RecipientItem> recipientsCopy = new ArrayList<>(recipients);
        // The recipients are read and copied on the calling thread, and the filter and map steps
        // then run on io threads.
        io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.io();
        // Drops items that noteStore does not accept as recipients, converts the rest to contacts
        // in order, and builds one thread from the whole list.
        io.reactivex.Single<MessageThreadRef> messageObservable = io.reactivex.Flowable.<RecipientItem>fromIterable(recipientsCopy)
            .filter(recipient -> noteStore.isRecipient(recipient))
            .map(recipient -> noteStore.toContact(recipient))
            .subscribeOn(scheduler)
            .toList()
            .map(contacts -> noteStore.toThread(contacts));

        if (shouldRetry) {
            messageObservable = messageObservable.map(thread -> noteStore.checkNoteSynced(thread, noteGuid));
        }

        final NotePrivilegeLevel chosenNotePrivilege = notePrivilege;
        final NotebookPrivilegeLevel chosenNotebookPrivilege = notebookPrivilege;
        // The privileges are captured in final locals because lambdas can only use effectively
        // final variables. observeOn makes both callbacks run on the Android main thread, where
        // the view is touched.
        return messageObservable.map(thread -> noteStore.send(thread, messageText, syncService,
                        chosenNotePrivilege, chosenNotebookPrivilege))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Resends mLastAttemptedMessageText. If no text was sent before, or it was restored as null,
     * null is passed on as the message text.
     */
    public void sendMessageWithCallback(NoteStoreClient.NoteStoreException exception) {
        buildSendObservable(mLastAttemptedMessageText, exception)
            .subscribe(onSuccessCallback, onErrorCallback);
    }

    public void sendMessageText(String messageText) {
        // Stored before the send starts, so the text is kept even if the send fails.
        mLastAttemptedMessageText = messageText;

        buildSendObservable(messageText, null)
                .subscribe(onSuccessCallback, onErrorCallback);
    }
}
