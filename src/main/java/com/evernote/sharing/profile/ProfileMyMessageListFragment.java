package com.evernote.sharing.profile;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.client.Account;
import com.evernote.client.tracker.EventTracker;
import com.evernote.messaging.MessagingHelper;
import com.evernote.publicinterface.NoteUriBuilder;
import com.evernote.util.ErrorReporter;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.phone.IntentUtil;
import com.obnevio.rxbus.RxBus;
import com.obnevio.rxbus.RxBusSubscribe;
import com.obnevio.verse.R;
import com.obnevio.websocket.bean.WebSocketNotificationEmptyBean;
import com.obnevio.websocket.bean.WebSocketReceiveBean;
import com.obnevio.websocket.service.WebSocketService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import base.module.websocket.message.api.MessageApi;

/**
 * Lists websocket messages. Rows show approve or refuse actions, a status label, or a detail
 * button, depending on the message flags.
 */
public class ProfileMyMessageListFragment extends EvernoteFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private ProfileMyMessagesAdapter adapter;
    private SocialSearchError presenter;
    ArrayList<WebSocketReceiveBean> messages;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        EventTracker.trackEvent("SHARING_NOTE", "My_Message_page", "ShowPage", null);
        rootView = inflater.inflate(R.layout.profile_my_message_list_fragment, container, false);
        recyclerView = rootView.findViewById(R.id.profile_my_message_list);

        // The presenter is created and messages start loading before the adapter exists.
        // setMessages assumes the adapter is set before results arrive.
        presenter = new SocialSearchError(this);
        messages = new ArrayList<>();
        presenter.loadMessages();

        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        // Divider insets are 19dp at the start and 17dp at the end, converted to pixels for the
        // current density.
        recyclerView.addItemDecoration(new ProfileDividerItemDecoration(getMActivity(), RecyclerView.VERTICAL, R.drawable.simple_line,
                IntentUtil.dpToPx(getMActivity(), 19.0F),
                IntentUtil.dpToPx(getMActivity(), 17.0F)));

        adapter = new ProfileMyMessagesAdapter();
        recyclerView.setAdapter(adapter);
        // Registers for bus events, and onDestroy unregisters. A push of an empty notification
        // triggers a reload.
        RxBus.getInstance().register(this);
        // Opening the list clears the badge count.
        WebSocketService.resetBadgeCount();
        return rootView;
    }

    @Override
    protected String getFragmentName() {
        return "ProfileMyMessageListFragment";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.profile_clear_unread) {
            EventTracker.trackEvent("SHARING_NOTE", "My_Message_page", "Click_Read_All", null);
            // Marks everything read on the server. The callback gets the presenter so it can
            // report back to it.
            MessageApi.markAllRead(new MarkAllReadCallback(presenter));
            return true;
        }
        if (item.getItemId() == R.id.profile_message_sync) {
            presenter.loadMessages();
            return true;
        }
        if (item.getItemId() == R.id.profile_message_setting) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @RxBusSubscribe
    @Keep
    public void showWebSocketRedDot(WebSocketNotificationEmptyBean bean) {
        // A reload failure from a pushed event is only printed, so the bus subscriber never
        // throws.
        try {
            presenter.loadMessages();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getDialogId() {
        return R.layout.profile_sharing_list_fragment;
    }

    /**
     * Replaces the contents in place, so the adapter keeps the same list. A null or empty result
     * leaves the list empty, and the adapter then shows the single empty row.
     */
    protected void setMessages(ArrayList<WebSocketReceiveBean> result) {
        messages.clear();
        if (result != null && result.size() != 0) {
            messages.addAll(result);
        }
        adapter.notifyDataSetChanged();
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView emptyText;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.profile_empty_icon);
            emptyText = itemView.findViewById(R.id.profile_empty_text);
        }
    }

    class RecentFooterViewHolder extends RecyclerView.ViewHolder {

        TextView footerText;

        public RecentFooterViewHolder(@NonNull View itemView) {
            super(itemView);
            footerText = itemView.findViewById(R.id.profile_recent_footer);
        }
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {

        View container;
        TextView contentText;
        TextView dateText;
        TextView refuseButton;
        TextView agreeButton;
        TextView viewDetailButton;
        TextView approvedLabel;
        TextView refusedLabel;
        ImageView unreadDot;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.my_message_container);
            contentText = itemView.findViewById(R.id.my_message_content);
            dateText = itemView.findViewById(R.id.my_message_date);
            refuseButton = itemView.findViewById(R.id.my_message_refuse);
            agreeButton = itemView.findViewById(R.id.my_message_agree);
            viewDetailButton = itemView.findViewById(R.id.my_message_view_detail);
            approvedLabel = itemView.findViewById(R.id.my_message_approved);
            refusedLabel = itemView.findViewById(R.id.my_message_refused);
            unreadDot = itemView.findViewById(R.id.my_message_unread);
        }
    }

    public class ProfileMyMessagesAdapter extends RecyclerView.Adapter {
        /**
         * The date format is per adapter instance and used only on the main thread.
         * SimpleDateFormat is not thread-safe.
         */
        private java.text.SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // All message states share one row layout and differ only in which controls are
            // visible. Unknown types fall to the empty row.
            switch (viewType) {
                case ViewHolderType.APPROVED:
                case ViewHolderType.DENIED:
                case ViewHolderType.MESSAGE:
                case ViewHolderType.HIDE:
                case ViewHolderType.OP_DETAIL:
                    return new ProfileMyMessageListFragment.MessageViewHolder(LayoutInflater.from(getHostActivity()).inflate(R.layout.profile_my_message_row, parent, false)) {

                    };
                case ViewHolderType.FOOTER:
                    return new ProfileMyMessageListFragment.RecentFooterViewHolder(LayoutInflater.from(getHostActivity()).inflate(R.layout.profile_recent_footer, parent, false)) {

                    };
                default:
                    return new ProfileMyMessageListFragment.EmptyViewHolder(LayoutInflater.from(getHostActivity()).inflate(R.layout.profile_empty_row, parent, false)) {

                    };
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ProfileMyMessageListFragment.MessageViewHolder) {
                ProfileMyMessageListFragment.MessageViewHolder dataHolder = (ProfileMyMessageListFragment.MessageViewHolder) holder;
                WebSocketReceiveBean msg = messages.get(position);

                String content = msg.getData().getContent();
                // A blank content, or the literal "content", falls back to the title.
                if (TextUtils.isEmpty(content) || content.equals("content")) {
                    content = msg.getData().getTitle();
                }
                dataHolder.contentText.setText(content);
                // Time is a millisecond epoch string. A non-numeric value throws
                // NumberFormatException while binding.
                long time = Long.parseLong(msg.getData().getTime());
                dataHolder.dateText.setText(dateFormat.format(new Date(time)));

                if (msg.getData().isRead()) {
                    dataHolder.unreadDot.setVisibility(View.INVISIBLE);
                } else {
                    dataHolder.unreadDot.setVisibility(View.VISIBLE);
                }

                // Pending-approval rows get no row click. Only their agree and refuse buttons act.
                if (getItemViewType(position) != ViewHolderType.HIDE) {
                    dataHolder.container.setOnClickListener(new MessageClickListener(this, position, msg));
                }

                // Each branch sets every optional control's visibility, because a recycled holder
                // may carry state from another type.
                if (getItemViewType(position) == ViewHolderType.HIDE) {  // show agree and refuse buttons
                    ProfileMyMessageListFragment.hideViews(ProfileMyMessageListFragment.this, new View[]{dataHolder.refusedLabel, dataHolder.viewDetailButton, dataHolder.approvedLabel});
                    ProfileMyMessageListFragment.showViews(ProfileMyMessageListFragment.this, new View[]{dataHolder.agreeButton, dataHolder.refuseButton});

                    dataHolder.agreeButton.setOnClickListener(new AgreeClickListener(this, dataHolder, msg, position));
                    dataHolder.refuseButton.setOnClickListener(new RefuseClickListener(this, dataHolder, msg, position));
                } else if (getItemViewType(position) == ViewHolderType.APPROVED) {
                    ProfileMyMessageListFragment.hideViews(ProfileMyMessageListFragment.this, new View[]{dataHolder.refusedLabel, dataHolder.viewDetailButton, dataHolder.agreeButton, dataHolder.refuseButton});
                    ProfileMyMessageListFragment.showViews(ProfileMyMessageListFragment.this, new View[]{dataHolder.approvedLabel});
                } else if (getItemViewType(position) == ViewHolderType.DENIED) {
                    ProfileMyMessageListFragment.hideViews(ProfileMyMessageListFragment.this, new View[]{dataHolder.viewDetailButton, dataHolder.approvedLabel, dataHolder.agreeButton, dataHolder.refuseButton});
                    ProfileMyMessageListFragment.showViews(ProfileMyMessageListFragment.this, new View[]{dataHolder.refusedLabel});
                } else if (getItemViewType(position) == ViewHolderType.MESSAGE) {
                    ProfileMyMessageListFragment.hideViews(ProfileMyMessageListFragment.this,
                            new View[]{dataHolder.refusedLabel, dataHolder.viewDetailButton, dataHolder.approvedLabel, dataHolder.agreeButton, dataHolder.refuseButton});
                } else if (getItemViewType(position) == ViewHolderType.OP_DETAIL) {  // show view detail button
                    ProfileMyMessageListFragment.hideViews(ProfileMyMessageListFragment.this,
                            new View[]{dataHolder.refusedLabel, dataHolder.approvedLabel, dataHolder.agreeButton, dataHolder.refuseButton});
                    ProfileMyMessageListFragment.showViews(ProfileMyMessageListFragment.this, new View[]{dataHolder.viewDetailButton});
                    dataHolder.viewDetailButton.setOnClickListener(new ViewDetailClickListener(this, msg, position));
                    // Detail rows replace the generic click listener set above with a
                    // detail-specific one.
                    dataHolder.container.setOnClickListener(new DetailItemClickListener(this, msg, position));
                }
            } else if (holder instanceof ProfileMyMessageListFragment.RecentFooterViewHolder) {
                ((ProfileMyMessageListFragment.RecentFooterViewHolder) holder).footerText.setText("请稍等");
            } else {
                ((ProfileMyMessageListFragment.EmptyViewHolder) holder).iconView.setBackgroundResource(R.drawable.my_message_empty);
                ((ProfileMyMessageListFragment.EmptyViewHolder) holder).emptyText.setText(R.string.profile_my_message_empty);
            }
        }

        @Override
        public int getItemCount() {
            // With no messages, the count is 1 so that the empty row can show.
            return messages == null || messages.size() == 0 ? 1 : messages.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (messages != null && messages.size() != 0) {
                // Positions beyond the message list map to the footer. The item count never
                // creates such a position, so the footer is not reached through it.
                if (position <= messages.size() - 1) {
                    WebSocketReceiveBean msg = messages.get(position);
                    // The checks are in priority order: operation pending, then approved, then
                    // refused, then detail, then plain message.
                    if (msg.getData().showOperation()) {
                        return ViewHolderType.HIDE;
                    } else if (msg.getData().showAgreed()) {
                        return ViewHolderType.APPROVED;
                    } else if (msg.getData().showRefused()) {
                        return ViewHolderType.DENIED;
                    } else {
                        if (msg.getData().showViewDetail()) {
                            return ViewHolderType.OP_DETAIL;
                        }
                        return ViewHolderType.MESSAGE;
                    }
                } else {
                    return ViewHolderType.FOOTER;
                }
            } else {
                return ViewHolderType.EMPTY;
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
        }

        void handleMessage(ProfileMyMessageListFragment.ProfileMyMessagesAdapter adapter, WebSocketReceiveBean receiveBean, int position) {
            // Clears the badge before the server is asked to mark this message read. The callback
            // updates that position.
            WebSocketService.resetBadgeCount();
            MessageApi.markRead(receiveBean.getId(), new MarkReadCallback(adapter, position, receiveBean));
        }
    }

    /**
     * View type ids must be distinct. EMPTY is 3, which ProfileDividerItemDecoration skips, so no
     * divider is drawn under the empty row.
     */
    private static class ViewHolderType {
        public static final int APPROVED = 121;
        public static final int DENIED = 122;
        public static final int MESSAGE = 14;
        public static final int OP_DETAIL=15;
        public static final int HIDE = 12;
        public static final int FOOTER = 2;
        public static final int EMPTY = 3;
    }

    /**
     * Hidden controls are also made unfocusable and unclickable, so a recycled row cannot react to
     * stale listeners.
     */
    static void hideViews(ProfileMyMessageListFragment fragment, View[] views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
            view.setFocusable(false);
            view.setClickable(false);
        }

    }

    static void showViews(ProfileMyMessageListFragment fragment, View[] views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
            view.setFocusable(true);
            view.setClickable(true);
        }
    }

    /**
     * Sends a message for a document from the presenter's fragment and account. Replies are posted
     * to the main looper.
     */
    static void sendMessage(ProfileMyMessageListFragment fragment, String docId, String message){
        SocialSearchError presenter = fragment.presenter;
        Account account = fragment.getAccount();
        Handler handler = new Handler(Looper.getMainLooper());
        String stackTrace = ErrorReporter.describe(message);
        MessagingHelper.AsyncSender responseHandler;
        responseHandler = new MessagingHelper.AsyncSender(account, presenter.fragment, handler, true);
        NoteUriBuilder.RequestData updateSharedNotebookRequestData;
        updateSharedNotebookRequestData = new NoteUriBuilder.RequestData(
                docId, message, stackTrace,
                presenter.fragment.getAccount().getInfo());
        responseHandler.send(updateSharedNotebookRequestData, 0L);
    }
}
