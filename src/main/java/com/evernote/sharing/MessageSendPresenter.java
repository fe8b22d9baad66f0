package com.evernote.sharing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.android.state.State;
import com.evernote.edam.messages.Message2;
import com.evernote.edam.messages.SharedItem;
import com.evernote.api.types.NotePrivilege;
import com.evernote.api.types.NotebookPrivilege;
import com.evernote.client.MessageSyncService.AttachmentWithPrivilege;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.util.ArrayUtils;

import i.a.a0;
import i.a.l0.e.b.e0;
import i.a.l0.e.b.g0;
import i.a.l0.e.b.t;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageSendPresenter extends net.grandcentrix.thirtyinch.g_2 {
    private final NoteStoreClient noteStore;
    private final AttachmentWithPrivilege syncService;
    private final String noteGuid;
    private final DisplayUtils mainPresenterHelper;

    @State int mPrivilegeLevel;

    @State String mLastAttemptedMessageText;

    private io.reactivex.functions.Consumer<Message2> onSuccessCallback = new io.reactivex.functions.Consumer<Message2>() {
        @Override
        public void accept(Message2 result) throws Exception {
            handleResult(MessageSendPresenter.this, result);
        }
    };

    /**
     * Errors are shown only while a view is attached and ready. Any Throwable other than the two
     * NoteStoreClient types is dropped without feedback.
     */
    private io.reactivex.functions.Consumer<Throwable> onErrorCallback = new io.reactivex.functions.Consumer<Throwable>() {
        @Override
        public void accept(Throwable error) throws Exception {
            MessageSendView view = (MessageSendView) i();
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

    /**
     * After the superclass call, the view's permission picker is set from mPrivilegeLevel, which
     * may have been restored from saved state.
     */
    @Override protected void n(@NonNull net.grandcentrix.thirtyinch.h_2 view) {
        MessageSendView sharingView = (MessageSendView) view;
        super.n(sharingView);
        sharingView.setPermissionSelection(mPrivilegeLevel);
    }

    public int getMaxPrivilege() {
        return this.noteStore.getMaxPrivilege();
    }

    /**
     * A null message or one with no attachments is reported as an error with a null cause.
     * Otherwise the first attachment is cast to SharedItem, so it must be one.
     */
    static void handleResult(MessageSendPresenter presenter, Message2 message) {
        MessageSendView view = (MessageSendView) presenter.i();
        if (view != null && view.isViewReady()) {
            if (message == null || ArrayUtils.isEmpty(message.getAttachments())) {
                view.onError(null);
            } else if (presenter.mainPresenterHelper.shouldShowAttachment()) {
                view.onNoteSentOnline((SharedItem) message.getAttachments().get(0));
            } else {
                view.onShareSent(message.getId(), message);
            }
        }
    }

    /**
     * With no view attached, recipients is empty, so nothing is filtered or mapped.
     */
    private i.a.n_2<Message2> buildSendObservable(String messageText, NoteStoreClient.NoteStoreException exception) {
        MessageSendView view = (MessageSendView) i();
        List recipients = view != null ? view.getRecipients2() : Collections.emptyList();

        NoteStoreClient noteStore = this.noteStore;
        AttachmentWithPrivilege syncService = this.syncService;
        String noteGuid = this.noteGuid;

        NotePrivilege notePrivilege;
        // 2 gives full access and 1 gives modify. Any other value, including 0, falls back to read
        // only.
        switch (mPrivilegeLevel) {
            case 2: {
                notePrivilege = NotePrivilege.FULL_ACCESS;
                break;
            }
            case 1: {
                notePrivilege = NotePrivilege.MODIFY_NOTE;
                break;
            }
            default: {
                notePrivilege = NotePrivilege.READ_NOTE;
                break;
            }
        }

        // Uses the same 2/1/other mapping as the note privilege, but the notebook forms add
        // activity access.
        NotebookPrivilege notebookPrivilege;
        switch (mPrivilegeLevel) {
            case 2: {
                notebookPrivilege = NotebookPrivilege.FULL_ACCESS;
                break;
            }
            case 1: {
                notebookPrivilege = NotebookPrivilege.MODIFY_NOTEBOOK_PLUS_ACTIVITY;
                break;
            }
            default: {
                notebookPrivilege = NotebookPrivilege.READ_NOTEBOOK_PLUS_ACTIVITY;
                break;
            }
        }

        // True only on a first send. A resend that passes the previous exception skips the
        // PendingSyncAction step.
        boolean shouldRetry = exception == null;

        // Filter and map a copy of the recipients before building the send request
        ArrayList recipientsCopy = new ArrayList<>(recipients);
        // Works on the copy, so later changes to the view's list cannot alter a send already in
        // progress. NameFormatter gets the same copy.
        i.a.i_2 source = i.a.i_2.h(recipientsCopy);
        Participant participant = new Participant(noteStore);
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(participant, "predicate is null");
        i.a.i_2 filtered = i.a.o0.a.h(new i.a.l0.e.b.j_2<>(source, participant));
        SocialSearchError socialSearchError = new SocialSearchError(noteStore);
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(socialSearchError, "mapper is null");
        i.a.i_2 mapped = i.a.o0.a.h(new t<>(filtered, socialSearchError));
        a0 scheduler = io.reactivex.schedulers.Schedulers.io();
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        boolean requestOn = !(mapped instanceof i.a.l0.e.b.c);
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        i.a.i_2 subscribed = i.a.o0.a.h(new e0<>(mapped, scheduler, requestOn));

        i.a.n_2 messageObservable = i.a.o0.a.k(new g0<>(subscribed))
            .m(new NameFormatter(noteStore, recipientsCopy, syncService, shouldRetry));

        if (shouldRetry) {
            messageObservable = messageObservable.i(new PendingSyncAction(noteStore, syncService, noteGuid));
        }

        QaClickListener qaClickListener = new QaClickListener(noteStore, exception,
                messageText, syncService, notePrivilege, notebookPrivilege);

        return messageObservable.n(qaClickListener)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Resends the last text that was attempted. If sendMessageText was never called, that text is
     * null.
     */
    public void sendMessageWithCallback(NoteStoreClient.NoteStoreException exception) {
        buildSendObservable(mLastAttemptedMessageText, exception)
            .v(onSuccessCallback, onErrorCallback);
    }

    public void sendMessageText(String messageText) {
        // Stored before sending so that a retry, including one after state restore, can reuse it.
        mLastAttemptedMessageText = messageText;

        buildSendObservable(messageText, null)
                .v(onSuccessCallback, onErrorCallback);
    }
}
