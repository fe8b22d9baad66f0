/*
 * Shows the details of one chat thread as a sectioned list (external people, business colleagues,
 * attached notes, attached notebooks), and lets the user pick participants and remove them from
 * the thread. onCreateView resolves the thread ID and builds the views, then calls loadData.
 * loadData cancels any running MessageThreadInfoAsyncTask and starts a new one, and its callback
 * checks that the fragment is still live and that the result matches the current IDs before
 * bindAdapters rebuilds the sections and the attach footer. removeSelectedParticipants sends the
 * chosen user IDs through UpdateParticipantsAsyncTask, with dialogs 4726 (confirm), 4727 (error
 * with retry) and 4728 (progress), and on success returns the IDs to the calling activity.
 */
package com.evernote.messaging;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.evernote.Evernote;
import com.evernote.adapter.SectionAdapter;
import com.evernote.asynctask.AsyncTaskCallback;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.exceptions.OfflineException;
import com.evernote.messages.CustomCard;
import com.evernote.messages.MessageCard;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.shared.font.CustomTypefaceSpan;
import com.evernote.font.icon.FontFace;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernotePageFragment;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.evernote.ui.widget.EvernoteTextView;
import com.evernote.ui.widget.ProgressDialog2;
import com.evernote.util.DeviceUtil;
import com.evernote.util.FontIconUtil;
import com.evernote.util.StringUtils;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Fragment containing the list view (and associated adapter) used to display the additional
 * information about a work chat conversation
 */
public class MessageThreadInfoFragment extends EvernotePageFragment {
    protected static final Logger2 LOG4 = Logger2.getLogger(MessageThreadInfoFragment.class);
    /**
     * Debug logging is on only when the build is not a prerelease.
     */
    private static final boolean debugLogging = !Evernote.isPrerelease();
    protected Long threadId;
    /**
     * Both IDs read as -1 when null, through getThreadId2 and getOutboundThreadId2.
     */
    private Long outboundThreadId; // Used when threadId is not set

    private ViewGroup rootView;
    private ListenerHost listenerHost;
    private ListView listView2;
    private LinearLayout footerLayout;
    private FrameLayout messageCard;
    private MessageCard attachPrompt;
    private EvernoteTextView attachHintView;

    protected Drawable checkIcon, backIcon;
    protected int greyColor, blockRedColor;
    protected String dialogTitle, dialogMessage;
    private MessageThreadInfoAsyncTask loadTask;

    protected Runnable pendingRefresh;
    /**
     * These shared sets are read by the dialogs and the removal code. selectedParticipants holds
     * the rows the user picked.
     */
    protected Set<String> participantNames = new HashSet<String>();

    ThreadInfo threadInfo = null;
    protected Set<Participant> selectedParticipants = new HashSet<Participant>();
    /**
     * Section keys named here are left out of the list by bindAdapters.
     */
    private List<String> hiddenAdapters = new ArrayList<String>();
    /**
     * Guards against starting a second removal while one is in flight. It is cleared in both
     * callbacks of the update task.
     */
    protected boolean removing = false;
    SectionAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (debugLogging) {
            LOG4.debug("onCreate - savedInstanceState is null = " + (savedInstanceState == null), null);
        }

        // Attach this page to the activity and its parent fragment
        attachParent(getMActivity(), (EvernoteFragment)getParentFragment());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (debugLogging) {
            LOG4.debug("onCreateView - savedInstanceState is null = " + (savedInstanceState == null), null);
        }

        Bundle b = getArguments();

        Long tId = null;
        if (b != null) {
            // The "ExtraThreadId" argument wins. The saved "SSThreadId" written by
            // onSaveInstanceState is only used when no argument was passed.
            tId = (Long) b.get("ExtraThreadId");
        }

        // Fall back to the saved state when no thread ID was passed in.
        if (tId == null && savedInstanceState != null) {
            tId = (Long) savedInstanceState.get("SSThreadId");
        }

        threadId = tId;

        EventTracker2.trackPageView("/workChat_conversation_details");
        if (debugLogging) {
            LOG4.debug("init - called", null);
        }
        backIcon = getMActivity().getResources().getDrawable(R.drawable.ic_back_green);
        checkIcon = new BitmapDrawable(FontIconUtil.createIconBitmap(activity, activity.getString(R.string.puck_check), FontFace.PUCK,
                activity.getResources().getDimension(R.dimen.h1), R.attr.iconsPrimary));
        greyColor = getMActivity().getResources().getColor(R.color.en_enabled_grey);
        blockRedColor = getMActivity().getResources().getColor(R.color.work_chat_block_red);
        // In the remove-participant activity, the title changes and the people sections later
        // become selectable.
        if (this.activity instanceof RemoveParticipantActivity) {
            setTitle(getMActivity().getString(R.string.remove_people));
        }

        rootView = (ViewGroup) inflater.inflate(R.layout.message_thread_info_layout, container, false);
        if (activity instanceof ListenerHost) {
            listenerHost = (ListenerHost) this.activity;
            rootView.setBackgroundResource(listenerHost.getBackgroundResource());
        }
        listView2 = (ListView) rootView.findViewById(R.id.message_thread_info_list_view);
        listView2.setOnItemClickListener(new ThreadInfoItemClickListener(this));

        messageCard = (FrameLayout) inflater.inflate(R.layout.work_chat_message_card, null, false);

        // This layout holds the attach prompt or hint as the list view's footer, centered horizontally.
        footerLayout = new LinearLayout(activity);
        footerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // The footer is added as a non-selectable footer view. bindAdapters refills it each time
        // data is bound.
        listView2.addFooterView(footerLayout, null, false);

        // Now we can start gathering data and fill in the adapters.
        loadData(true);

        return rootView;
    }

    private void applyTooltipStyle(EvernoteTextView text, int messageResId){
        String message = activity.getString(messageResId);
        String targetText = activity.getString(R.string.puck_share_notebook);
        // The position of the "%s" placeholder is also where the one-character icon glyph sits
        // after replace. So index atIndex gets the icon font, the colour and 1.5× size, and the
        // text on either side gets the view's own size.
        int atIndex = message.indexOf("%s");

        String substitutedMessage = message.replace("%s", targetText);
        SpannableStringBuilder sb = new SpannableStringBuilder(substitutedMessage);

        // Apply Puck font for the icon
        Typeface puckTypeface = FontFace.PUCK.getTypeface(Evernote.getAppContext());
        AbsoluteSizeSpan size = new AbsoluteSizeSpan((int)text.getTextSize(),false);
        CustomTypefaceSpan iconfont = new CustomTypefaceSpan(puckTypeface);
        ForegroundColorSpan fontColorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.pref_dark_elephant));
        RelativeSizeSpan rs = new RelativeSizeSpan(1.5f);
        sb.setSpan(size, 0, atIndex, 0);
        sb.setSpan(iconfont, atIndex, atIndex + 1, 0);
        sb.setSpan(fontColorSpan, atIndex, atIndex + 1, 0);
        sb.setSpan(rs, atIndex, atIndex + 1, 0);
        sb.setSpan(size, atIndex + 1, substitutedMessage.length(), 0);

        text.setText(sb);
    }

    private void loadData(boolean calledFromInit) {
        if (MessageThreadInfoFragment.debugLogging) {
            MessageThreadInfoFragment.LOG4.debug("loadData - calledFromInit = " + calledFromInit, null);
        }

        // Only one load runs at a time: a newer request cancels the older task. The older task
        // then reports through onCancelled rather than onResult.
        if (this.loadTask != null) {
            if (MessageThreadInfoFragment.debugLogging) {
                MessageThreadInfoFragment.LOG4.debug("loadData - called; mMessageThreadInfoAsyncTask is not null; canceling existing task", null);
            }
            this.loadTask.cancel(true);
            this.loadTask = null;
        }

        FragmentActivity activity = getParentActivity();
        if (activity == null) {
            MessageThreadInfoFragment.LOG4.warn("loadData - getFragmentParentActivity() returned null; aborting", null);
            return;
        }

        long threadId = getThreadId2();

        // A missing inbound ID (-1) marks the request as outbound. For example, threadId null and
        // outboundThreadId 42 gives outbound true and a request for ID 42.
        boolean outbound = threadId < 0L;

        long threadIdForInfoRequest2 = getThreadId2(); // inbound thread ID
        long v3 = getOutboundThreadId2();              // outbound thread ID

        // Use the inbound thread ID if set; otherwise fall back to the outbound one
        long threadIdForInfoRequest;
        if (threadIdForInfoRequest2 < 0L) {
            threadIdForInfoRequest = v3;
        } else {
            threadIdForInfoRequest = threadIdForInfoRequest2;
        }

        // With neither ID set, both getters return -1, so there is nothing to load.
        if (threadIdForInfoRequest == -1L) {
            MessageThreadInfoFragment.LOG4.warn("loadData - threadIdForInfoRequest is -1L; aborting", null);
            return;
        }

        setProgressVisible(true);
        this.loadTask = new MessageThreadInfoAsyncTask(activity, getAccount(), threadIdForInfoRequest, outbound,
            new AsyncTaskCallback() {
                @Override
                public void onCancelled() {
                    MessageThreadInfoFragment.this.setProgressVisible(false);
                }

                @Override
                public void onResult(Exception exception, Object resultObject) {
                    ThreadInfo result = (ThreadInfo) resultObject;
                    if (result == null) {
                        MessageThreadInfoFragment.LOG4.warn("loadData/result - data is null; aborting", exception);
                        MessageThreadInfoFragment.this.setProgressVisible(false);
                        return;
                    }

                    // The result comes back asynchronously, so the fragment may have lost its
                    // activity or be detached by now. Views are only touched after these checks
                    // pass.
                    if (MessageThreadInfoFragment.this.getParentActivity() == null) {
                        MessageThreadInfoFragment.LOG4.warn("loadData/result - getFragmentParentActivity() is null; aborting", null);
                        return;
                    }

                    if (!MessageThreadInfoFragment.this.isAdded() || MessageThreadInfoFragment.this.isRemoving()) {
                        MessageThreadInfoFragment.LOG4.warn("loadData/result - fragment is not added or is being removed; aborting", null);
                    } else {
                        MessageThreadInfoFragment.this.threadInfo = result;

                        // pendingRefresh runs as soon as threadInfo is stored, before the ID check
                        // below.
                        if (MessageThreadInfoFragment.this.pendingRefresh != null) {
                            MessageThreadInfoFragment.this.pendingRefresh.run();
                        }

                        // Results are dropped when their ID no longer matches the current inbound
                        // or outbound ID, for instance after setThreadIds has switched threads
                        // while this task was running.
                        if (MessageThreadInfoFragment.this.threadInfo.outbound) {
                            if (MessageThreadInfoFragment.this.threadInfo.threadId != MessageThreadInfoFragment.this.getOutboundThreadId2()) {
                                MessageThreadInfoFragment.LOG4.error("loadData/result - getOutboundThreadId() and result.threadId do not match; aborting", null);
                                return;
                            }
                        } else if (MessageThreadInfoFragment.this.threadInfo.threadId != MessageThreadInfoFragment.this.getThreadId2()) {
                            MessageThreadInfoFragment.LOG4.error("loadData/result - getThreadId() and result.threadId do not match; aborting", null);
                            return;
                        }

                        MessageThreadInfoFragment.this.setProgressVisible(false);
                        MessageThreadInfoFragment.this.bindAdapters(MessageThreadInfoFragment.this.threadInfo.businessParticipants,
                                MessageThreadInfoFragment.this.threadInfo.externalParticipants, MessageThreadInfoFragment.this.threadInfo.notebooks,
                                MessageThreadInfoFragment.this.threadInfo.notes);

                    }
                }
            });
        // Runs on the shared thread pool, not the default serial executor.
        this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (threadId != null) {
            outState.putLong("SSThreadId", threadId);
        }
    }

    public void addHiddenAdapter(String s) {
        hiddenAdapters.add(s);
    }

    protected long getOutboundThreadId2() {
        Long v = this.outboundThreadId;
        return v == null ? -1L : v;
    }

    @Override
    public void handleBackPressed() {
        if (this.selectedParticipants != null && this.selectedParticipants.size() > 0) {
            // With participants selected, back opens the removal confirmation instead of leaving
            // the page.
            betterShowDialog(4726);
        } else {
            super.handleBackPressed();
        }
    }

    protected long getThreadId2() {
        Long v = this.threadId;
        return v == null ? -1L : v;
    }

    /**
     * Starts a fresh load, cancelling any load still running.
     */
    public void reloadData() {
        loadData(false);
    }

    protected void removeSelectedParticipants() {
        if(removing){
            return;
        }

        // When offline, the error dialog shows offline text and nothing is sent. The removing flag
        // stays false, so the user can try again.
        if(DisplayUtils.isOffline(getMActivity())){
            this.dialogTitle = getMActivity().getString(R.string.offline_title);
            this.dialogMessage = getMActivity().getString(R.string.offline_message);
            betterShowDialog(4727);
            return;
        }

        // The flag is set and the progress dialog shown before the task starts, so repeat calls
        // return early until a callback clears the flag.
        removing = true;
        betterShowDialog(4728);
        ArrayList<Long> participantIds = new ArrayList<Long>();
        for (Participant selectedParticipant : selectedParticipants) {
            participantIds.add((long) selectedParticipant.userId);
        }
        UpdateParticipantsAsyncTask task = new UpdateParticipantsAsyncTask(
                this.getAccount(), this.threadId, new AsyncTaskCallback() {
            @Override
            public void onCancelled() {
                removing = false;
                // getMbIsExited() is checked before dialogs are touched, since they cannot be dismissed
                // once the page has exited.
                if(getMbIsExited()){
                    return;
                }

                betterRemoveDialog(4728);
            }

            @Override
            public void onResult(Exception ex, Object result) {
                removing = false;
                if(getMbIsExited()){
                    return;
                }

                betterRemoveDialog(4728);

                // Success needs both no exception and a non-null result. The removed user IDs go
                // back to the calling activity as a long array under "participants_removed".
                if (ex == null && result != null) {
                    Intent data = new Intent();
                    long[] ids = new long[participantIds.size()];
                    for (int i = 0; i < participantIds.size(); i++) {
                        ids[i] = participantIds.get(i);
                    }
                    data.putExtra("participants_removed", ids);
                    setActivityResult(Activity.RESULT_OK, data);
                    finishActivity();
                } else {
                    LOG4.debug("Failed to remove participants", ex);
                    dialogTitle = "";
                    // The offline message is used only when the failure was an OfflineException
                    // and the device is still offline. Every other failure gets the generic error.
                    if(ex instanceof OfflineException && DisplayUtils.isOffline(getMActivity())){
                        dialogTitle = getMActivity().getString(R.string.offline_title);
                        dialogMessage = getMActivity().getString(R.string.offline_message);
                    } else {
                        dialogTitle = "";
                        dialogMessage = getMActivity().getString(R.string.error_message_generic);
                    }
                    betterShowDialog(4727);
                }
            }
        });

        task.setParticipantsToRemove(participantIds);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    protected void bindAdapters(List<Participant> businessParticipants,
                                List<Participant> externalParticipants,
                                List<ParticipantAdapter.ThreadItem> notebooks,
                                List<ParticipantAdapter.ThreadItem> notes) {

        // Rebuilds every section from scratch on each bind. A section is shown only if its list is
        // non-null, non-empty and its key is not in hiddenAdapters.
        adapter = new SectionAdapter(activity);
        FragmentActivity activity = getParentActivity();
        Resources res = this.activity.getResources();

        boolean hasExternalPeople = externalParticipants != null && externalParticipants.size() > 0
                && !hiddenAdapters.contains("ExternalPeopleAdapter");

        boolean hasBusinessUsers = businessParticipants != null && businessParticipants.size() > 0
                && !hiddenAdapters.contains("BusinessUsersAdapter");

        boolean hasAttachedNotes = notes != null && notes.size() > 0
                && !hiddenAdapters.contains("NotesAdapter");

        boolean hasAttachedNotebooks = notebooks != null && notebooks.size() > 0
                && !hiddenAdapters.contains("NotebooksAdapter");

        // Total # of sections, used to mark the last section
        int i = 0;
        if (hasExternalPeople) {
            i++;
        }
        if (hasBusinessUsers) {
            i++;
        }
        if (hasAttachedNotes) {
            i++;
        }
        if (hasAttachedNotebooks) {
            i++;
        }

        int sectionsAdded = 0;
        ParticipantAdapter participantAdapter;
        if (hasExternalPeople) {
            String title = getAccount().info().isBusinessUser() ? res.getString(R.string.message_thread_info_external) : res.getString(R.string.message_thread_info_people);
            participantAdapter = new ParticipantAdapter(activity, getAccount(), title, externalParticipants);
            // External people always come first when present, so index 0 matches sectionsAdded
            // here.
            adapter.addSection(0, "ExternalPeopleAdapter", participantAdapter);
            participantAdapter.setLastSection(1 == i);
            // Only the two people sections can be selected, and only inside
            // RemoveParticipantActivity.
            participantAdapter.setSelectable(this.activity instanceof RemoveParticipantActivity);
            sectionsAdded++;
        }

        if (hasBusinessUsers) {
            ParticipantAdapter businessParticipantAdapter = new ParticipantAdapter(activity, getAccount(), getAccount().info().getBusinessName(), businessParticipants);
            adapter.addSection(sectionsAdded, "BusinessUsersAdapter", businessParticipantAdapter);
            businessParticipantAdapter.setLastSection((sectionsAdded + 1) == i);
            businessParticipantAdapter.setSelectable(this.activity instanceof RemoveParticipantActivity);
            sectionsAdded++;
        }

        if (hasAttachedNotes) {
            ParticipantAdapter attachedNotesAdapter = new ParticipantAdapter(activity, getAccount(), res.getString(R.string.message_thread_info_notes), notes);
            adapter.addSection(sectionsAdded, "NotesAdapter", attachedNotesAdapter);
            attachedNotesAdapter.setLastSection((sectionsAdded + 1) == i);
            sectionsAdded++;
        }

        if (hasAttachedNotebooks){
            ParticipantAdapter attachedNotebooksAdapter = new ParticipantAdapter(activity, getAccount(), res.getString(R.string.message_thread_info_notebooks), notebooks);
            adapter.addSection(sectionsAdded, "NotebooksAdapter", attachedNotebooksAdapter);
            // Notebooks is always the final section, so sectionsAdded is not incremented after it.
            attachedNotebooksAdapter.setLastSection((sectionsAdded + 1) == i);
        }

        // The footer is filled only when tips are enabled and the account has not hidden the
        // attach prompt. Otherwise it keeps whatever it already holds.
        if(!DeviceUtil.isTipsDisabled() && !getAccount().preferences().hideAttachPrompt.get()) {
            footerLayout.removeAllViews();
            // With no attachments shown, the full attach-prompt card is used. When notes or
            // notebooks are present, a small grey hint line is used instead.
            if (!hasAttachedNotes && !hasAttachedNotebooks) {
                // The card is built once and reused on later binds. Its card view is rebuilt and
                // re-styled every time.
                if (attachPrompt == null) {
                    attachPrompt = new MessageCard(this.activity, getAccount(),
                            R.string.messagecard_attach_note_or_nb_title, R.string.messagecard_attach_note_or_nb_body, 0);
                    attachPrompt.setDismissible(false);
                    attachPrompt.setIconMode(1);
                    attachPrompt.setCardType(1);

                    // Make default action no-op
                    attachPrompt.setActions(new CustomCard.CardAction() {
                        @Override
                        public String getActionText(int id) { return null; }

                        @Override
                        public int size() {
                            return 0;
                        }
                        @Override
                        public boolean performAction(int id) { return true; }
                    });
                }
                messageCard.removeAllViews();
                messageCard.addView(attachPrompt.createView(this.activity, null));

                EvernoteTextView bodyText = (EvernoteTextView) messageCard.findViewById(R.id.body);
                applyTooltipStyle(bodyText, R.string.tooltip_attach_note_or_nb);
                footerLayout.addView(messageCard);
            } else {
                // The hint view, and the footer padding (20 dp on the sides and bottom, 30 dp on
                // top), are set up only on the first bind that needs them.
                if(attachHintView == null) {
                    attachHintView = new EvernoteTextView(this.activity);
                    attachHintView.setTypeface(FontFace.ROBOTO_LIGHT.getTypeface(getContext()));
                    attachHintView.setTextSize(12);
                    attachHintView.setTextColor(this.activity.getResources().getColor(R.color.en_enabled_grey));

                    int padding = DisplayUtils.dpToPx(20);
                    footerLayout.setPadding(padding, (int)(1.5*padding), padding, padding);

                    applyTooltipStyle(attachHintView, R.string.tooltip_attach_note_or_nb);
                }

                footerLayout.addView(attachHintView);
            }
        }

        // Setting null first makes the list drop the previous SectionAdapter before the new one is
        // attached.
        listView2.setAdapter(null);
        listView2.setAdapter(adapter);
    }

    @Override
    public Dialog buildDialog(int whichDialog) {
        switch (whichDialog) {
            // Confirmation dialog listing the selected participants' names. OK and Cancel go to
            // the confirm-remove and cancel-remove listeners.
            case 4726: {
                ArrayList<String> names = new ArrayList<String>();
                for (Iterator<Participant> i = selectedParticipants.iterator(); i.hasNext(); ) {
                    Participant participant = i.next();
                    names.add(participant.contact.getName());
                }

                ENAlertDialogBuilder builder = new ENAlertDialogBuilder(getMActivity());
                builder.setMessage(String.format(getMActivity().getString(R.string.remove_chat_participant_message),
                        StringUtils.joinNames(getMActivity(), names)));
                builder.setPositiveButton(R.string.ok, new ConfirmRemoveClickListener(this));
                builder.setNegativeButton(R.string.cancel, new CancelRemoveClickListener(this));
                return builder.create();
            }
            // Error dialog using whatever dialogTitle and dialogMessage were set just before it
            // was shown. It offers OK and "try again".
            case 4727: {
                return new ENAlertDialogBuilder(getMActivity())
                        .setTitle(dialogTitle)
                        .setMessage(dialogMessage)
                        .setNegativeButton(R.string.ok, new ErrorDialogOkClickListener(this))
                        .setPositiveButton(getMActivity().getString(R.string.try_again).toUpperCase(), new RetryRemoveClickListener(
                                this)).create();
            }
            // Progress dialog shown while removal runs. It cannot be cancelled by the user, and it
            // is removed from the update task's callbacks.
            case 4728: {
                ProgressDialog2 dialog = new ProgressDialog2(getMActivity());
                dialog.setMessage(getMActivity().getString(R.string.removing));
                dialog.setCancelable(false);
                dialog.setOnCancelListener(new RemovingCancelListener(this));
                return dialog;
            }
            default: {
                return super.buildDialog(whichDialog);
            }
        }
    }

    public void setProgressVisible(boolean visible) {
        // Progress visibility must change on the UI thread. Off the main thread, the change is
        // posted through the parent activity, and if there is no activity it is only logged.
        if (DisplayUtils.isMainThread()){
            super.setProgressVisible(visible);
        } else {
            Activity a = this.getParentActivity();
            if (a != null){
                a.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageThreadInfoFragment.super.setProgressVisible(visible);
                    }
                });
            } else {
                LOG4.error("updateProgressBarVisiblityOnUIThread - called from background thread and getFragmentParentActivity() returned null",
                        null);
            }
        }
    }

    /**
     * Replaces both IDs and reloads at once. Any load still running is cancelled, and stale
     * results are rejected by the ID check in loadData.
     */
    public void setThreadIds(long thread, long outThread) {
        this.threadId = thread;
        this.outboundThreadId = outThread;
        loadData(false);
    }

    @Override
    public int getDialogId() {
        return 4725;
    }

    @Override
    protected String getFragmentName() {
        return "MessageThreadInfoFragment";
    }
}
