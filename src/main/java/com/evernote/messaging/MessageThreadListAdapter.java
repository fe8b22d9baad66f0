/*
 * Backs a list of message threads with an optional title row at the top, binding each thread row
 * from details that are loaded off the main thread. getView binds a row straight from the
 * synchronized caches when they already hold the thread's data. Otherwise it registers a
 * ThreadUpdater under an UpdaterKey and starts a LoadThreadItemAsyncTask only when no updater is
 * already pending for that key. That task hides the registered rows in onPreExecute, fills the
 * caches in doInBackground and hands the resulting CachedThreadItem to every registered updater in
 * onPostExecute. Because list views recycle rows while tasks run, every write to a row is checked
 * against ViewHolder.threadId first. setThreads swaps the data, can empty the caches, and on the
 * main thread cancels running tasks and drops pending updaters.
 */
package com.evernote.messaging;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evernote.thrift.messages.AttachmentType;
import com.evernote.thrift.messages.ThreadChangeType;
import com.evernote.client.Account;
import com.evernote.messaging.ui.AvatarsGroupLayout;
import com.evernote.messaging.ui.ThreadUserInfoView;
import com.evernote.shared.data.QueryBuilder;
import com.evernote.publicinterface.NotesContract;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.shared.data.Converter;
import com.evernote.shared.font.CustomTypefaceSpan;
import com.evernote.font.icon.FontFace;
import com.obnevio.login.AppGlobals;
import com.evernote.util.DateUtil;
import com.evernote.util.DeviceUtil;
import com.evernote.util.ViewUtils;
import com.obnevio.verse.R;
import ui.theme.util.ThemeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageThreadListAdapter extends BaseAdapter {

    /**
     * Read once when the class loads; it gates the debug traces written by the tasks.
     */
    protected static final boolean loggingEnabled = AppGlobals.features().isDebugLoggingEnabled();

    protected static final Logger2 logger;

    /**
     * Holds the child views of one recycled thread row, so findViewById runs only when a row is
     * first inflated.
     */
    private static class ViewHolder {
        public TextView snippetView;
        public TextView senderView;
        public ThreadUserInfoView threadNameView;
        public TextView dateView;
        public TextView blockIcon;
        public TextView attachmentIcon;
        public AvatarsGroupLayout avatarsView;
        public View itemLayout;
        public View bottomDivider;
        /**
         * The thread this row currently shows. Async callbacks compare against it so that they
         * never write into a row that has since been rebound to another thread.
         */
        public long threadId;

        private ViewHolder() {
        }
    }

    /**
     * The per-thread details computed in the background and reused on later binds: participants,
     * snippet, sender position and attachment types.
     */
    protected class CachedThreadItem {
        List<Participant> participants;
        List<Participant> recentParticipants;
        List<Integer> attachmentTypes;
        /**
         * Index of the first message whose sender is the thread's last sender, or -1 when no
         * message matches. It stays -1 for unsynced local threads, and bindThreadItem then shows
         * the "your message" prefix.
         */
        int senderIndex;
        /**
         * Drives the block icon in bindThreadItem. For threads that are not local it comes from
         * readStatusCache or isThreadBlocked; for local threads it is always false.
         */
        boolean unread;
        Spanned snippet;
        /**
         * Sender names, one per message, with the last sender's entries moved to the front. Passed
         * to the avatar group.
         */
        String[] snippetNames;
        String senderName;
    }

    /**
     * Identifies one load per thread. Both fields take part in equality, so a local thread and a
     * synced thread with the same id get separate keys and separate tasks.
     */
    protected class UpdaterKey {
        boolean isLocal = false;
        long threadId;

        public UpdaterKey(boolean isLocal, long threadId) {
            this.isLocal = isLocal;
            this.threadId = threadId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            UpdaterKey that = (UpdaterKey) o;

            if (threadId != that.threadId) return false;
            if (isLocal != that.isLocal) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = (isLocal ? 1 : 0);
            // Folds the 64-bit id into 32 bits by XORing its two halves. For example, id 5 gives
            // 5, and the local flag adds 31, so (true, 5) hashes to 36 and (false, 5) hashes to 5.
            result = 31 * result + (int) (threadId ^ (threadId >>> 32));
            return result;
        }
    }

    /**
     * Callback that a row registers while its thread loads. onItemCleared blanks the row and
     * onItemLoaded binds the result.
     */
    interface ThreadUpdater {

        void onItemLoaded(CachedThreadItem cachedThreadItem);

        void onItemCleared();

    }

    static {
        String simpleName = MessageThreadListAdapter.class.getSimpleName();
        logger = new Logger2(simpleName, null);
    }

    protected Set<Long> identityUserIds;
    protected Context context;
    protected final Account account;
    protected LayoutInflater inflater;
    protected List<ContactEntry> threads;
    protected int primaryTextColor, tertiaryTextColor, errorColor;
    protected String headerTitle;
    protected boolean showHeader = true;
    protected int headerCount = 1;
    protected boolean showDividers = true;
    protected boolean showAttachmentIcons = true;
    protected boolean highlightUnread = true;

    /**
     * These maps are synchronized because doInBackground writes them from pool threads while
     * getView reads them on the main thread. All of them are keyed by thread id.
     */
    protected Map<Long, List<Participant>> participantsCache = Collections.synchronizedMap(new HashMap<Long, List<Participant>>());
    protected Map<Long, String[]> participantNamesCache = Collections.synchronizedMap(new HashMap<Long, String[]>());
    protected Map<Long, List<Integer>> attachmentTypeCache = Collections.synchronizedMap(new HashMap<Long, List<Integer>>());
    protected Map<Long, List<MessageRow>> messageCache = Collections.synchronizedMap(new HashMap<Long, List<MessageRow>>());
    protected Map<Long, CachedThreadItem> threadItemCache = Collections.synchronizedMap(new HashMap<Long, CachedThreadItem>());
    protected Map<Long, Boolean> readStatusCache = Collections.synchronizedMap(new HashMap<Long, Boolean>());
    protected Map<Long, Spanned> snippetCache = Collections.synchronizedMap(new HashMap<Long, Spanned>());

    /**
     * Tasks created by this adapter. A task is added when it is created and removed in
     * onPostExecute, and thread loads are also removed in onCancelled, so that setThreads can
     * cancel whatever is still running.
     */
    protected Set<AsyncTask> runningTasks = new HashSet<AsyncTask>();

    /**
     * Rows waiting on an in-flight load, grouped by key, so that several rows showing the same
     * thread share one task. This map is not synchronized and is touched only from getView and the
     * tasks' main-thread callbacks.
     */
    protected Map<UpdaterKey, Set<ThreadUpdater>> pendingUpdaters = new HashMap<>();

    /**
     * Delegates to the full constructor with unread highlighting turned on.
     */
    public MessageThreadListAdapter(Context context, Account account,
                                    List<ContactEntry> threads, String headerTitle) {
        this(context, account, threads, headerTitle, true);
    }

    /**
     * Adds the updater to the key's set and creates the set on the first registration. Because the
     * set holds updaters by identity, every call from getView adds a new entry.
     */
    protected void addUpdater(UpdaterKey key, ThreadUpdater updater) {
        Set<ThreadUpdater> updaters = pendingUpdaters.get(key);
        if (updaters == null) {
            updaters = new HashSet<>();
        }
        updaters.add(updater);
        // The put is needed so that a newly created set is stored; for an existing set it just
        // writes back the same object.
        pendingUpdaters.put(key, updaters);
    }

    /**
     * Loads one thread's CachedThreadItem off the main thread. Constructing it registers the task
     * in runningTasks, and getView must register the row's updater before calling execute, so that
     * onPreExecute can find it.
     */
    class LoadThreadItemAsyncTask extends AsyncTask<Void, Void, CachedThreadItem> {

        private ContactEntry threadItem;
        private UpdaterKey key;

        public LoadThreadItemAsyncTask(ContactEntry threadItem) {
            this.threadItem = threadItem;
            key = new UpdaterKey(threadItem.isLocal, threadItem.threadId);
            runningTasks.add(this);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            runningTasks.remove(this);
            // Dropping the key means no row is bound from a cancelled load, and the next getView
            // for this thread sees no pending updater and starts a new task.
            pendingUpdaters.remove(key);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work, blanking every row that is
            // registered so far. Rows that register later are blanked directly in getView.
            Set<ThreadUpdater> updaters = pendingUpdaters.get(key);
            if (updaters != null) {
                for (ThreadUpdater updater : updaters) {
                    updater.onItemCleared();
                }
            } else {
                logger.debug("No UIUpdaters found to clear for thread id: " + threadItem.threadId, null);
            }
        }

        @Override
        protected CachedThreadItem doInBackground(Void... nothing) {
            if (loggingEnabled) {
                logger.debug( "LoadThreadItemAsyncTask.doInBackground", null);
            }

            final long threadId = threadItem.threadId;

            String[] names = null;
            List<Participant> participants;
            List<Integer> attachmentTypes;
            int senderIndex = -1;
            final List<Participant> recentParticipants;

            // An unsynced local thread is built from its outbound messages. Nothing in this branch
            // goes into the per-field caches, and attachment types are read whenever the last
            // message is not a change message, regardless of showAttachmentIcons.
            if (threadItem.isLocal && !threadItem.isSynced) {
                if (!threadItem.isChangeMessage()) {
                    attachmentTypes = account.getMessageUtil().getAttachmentTypes(threadItem.lastMessageId,
                            threadItem.isLocal);
                }
                else {
                    attachmentTypes = null;
                }
                final List<MessageRow> messages = account.getMessageUtil()
                        .getOutboundMessages(threadId);
                participants = account.getMessageUtil().getParticipants(messages);
                recentParticipants = participants;

                // With messages from senders A, B and C and lastSenderId equal to B, the loop
                // produces the names [B, A, C]. A null or empty message list leaves names null.
                if (messages == null || messages.isEmpty()) {
                    names = null;
                } else {
                    ArrayList<String> messageNames = new ArrayList<String>();
                    for (MessageRow message : messages) {
                        String name = message.getSenderName(account);
                        if (threadItem.lastSenderId == message.senderId) {
                            messageNames.add(0, name);
                        } else {
                            messageNames.add(name);
                        }

                    }
                    if (!messageNames.isEmpty()) {
                        names = messageNames.toArray(new String[messageNames.size()]);
                    }
                }

            } else {
                List<MessageRow> messages;

                // Read-through cache: the store is queried only on a miss, and a null result is
                // not cached, so the store is asked again on the next load.
                messages = messageCache.get(threadId);
                if (messages == null) {
                    messages = account.messageStore().getThreadParticipants(context, threadId);
                    if (messages != null) {
                        messageCache.put(threadId, messages);
                    }
                }

                participants = participantsCache.get(threadId);
                if (participants == null) {
                    participants = account.getMessageUtil().getParticipants(messages);
                    if (participants != null) {
                        participantsCache.put(threadId, participants);
                    }
                }

                // Recomputed on every load; recent participants feed the row title and the "only
                // you" checks in bindThreadItem.
                recentParticipants = account.getMessageUtil().getRecentParticipants(messages);

                names = participantNamesCache.get(threadId);
                // Names are built and cached only when messages exist. An empty result is never
                // stored, so the next load tries again.
                if (names == null && messages != null && !messages.isEmpty()) {
                    ArrayList<String> messageNames = new ArrayList<String>();
                    for (MessageRow message : messages) {
                        String name = message.getSenderName(account);
                        if (threadItem.lastSenderId == message.senderId) {
                            messageNames.add(0, name);
                        } else {
                            messageNames.add(name);
                        }
                    }

                    if (!messageNames.isEmpty()) {
                        names = messageNames.toArray(new String[messageNames.size()]);
                        participantNamesCache.put(threadId, names);
                    }
                }

                if (messages != null && !messages.isEmpty()) {

                    // Takes the first match only. With senders [A, B, C] and C as the last sender,
                    // senderIndex becomes 2; with no match it stays -1.
                    int i = 0;
                    for (MessageRow message : messages) {
                        if (threadItem.lastSenderId == message.senderId) {
                            senderIndex = i;
                            break;
                        }
                        i++;
                    }
                }

                if (showAttachmentIcons) {

                    attachmentTypes = attachmentTypeCache
                            .get(threadId);
                    if (attachmentTypes == null) {
                        // Change messages and a lastMessageId of 0 have nothing to look up. They
                        // leave the types null and uncached.
                        if (!threadItem.isChangeMessage() && threadItem.lastMessageId != 0) {
                            try {
                                attachmentTypes = account.getMessageUtil().getAttachmentTypes(
                                        threadItem.lastMessageId, threadItem.isLocal);
                                attachmentTypeCache.put(threadId,
                                        attachmentTypes);
                            } catch (Exception e) {
                                // On failure the types remain null and nothing is cached, so the
                                // next load of this thread retries the lookup.
                                logger.error("Failed to get attachment type:" + e.toString(),
                                        null);
                            }
                        }
                    }
                }
                else {
                    attachmentTypes = null;
                }
            }

            CachedThreadItem cachedThreadItem = new CachedThreadItem();
            cachedThreadItem.participants = participants;
            cachedThreadItem.recentParticipants = recentParticipants;
            cachedThreadItem.snippetNames = names;
            cachedThreadItem.attachmentTypes = attachmentTypes;
            cachedThreadItem.senderIndex = senderIndex;

            // Only threads that are not local use the read-status and snippet caches; local
            // threads fall through to the else branch below, which recomputes the snippet every
            // time.
            if (!threadItem.isLocal) {
                final Boolean unread = readStatusCache.get(threadItem.threadId);
                if (unread != null) {
                    cachedThreadItem.unread = unread;
                }
                else {
                    // On a cache miss the flag is taken from isThreadBlocked and then cached.
                    // bindThreadItem uses this field to show or hide the block icon.
                    cachedThreadItem.unread = account.getMessageUtil().isThreadBlocked(threadId);
                    readStatusCache.put(threadId, cachedThreadItem.unread);
                }

                final Spanned snippet = snippetCache.get(threadItem.threadId);
                if (snippet != null) {
                    cachedThreadItem.snippet = snippet;
                }
                else if (threadItem.isChangeMessage()) {
                    // When the current user made the change, senderName stays null and the text
                    // helper gets isSentByMe instead.
                    final boolean isSentByMe = (threadItem.lastSenderId == account.getUserId());
                    final String senderName;
                    if (!isSentByMe) {
                        senderName = account.getMessageUtil()
                                .getParticipantName(context, queryForSender(participants, threadItem.lastSenderId));
                    }
                    else {
                        senderName = null;
                    }

                    // A rename produces the rename text. Every other change type looks up the
                    // affected participant by identity id.
                    if (threadItem.changeType == ThreadChangeType.MESSAGE_THREAD_RENAMED) {
                        cachedThreadItem.snippet = new SpannableString(account.getMessageUtil()
                                .getThreadRenamedText(context, threadItem.threadName, isSentByMe, senderName,
                                        threadItem.changeValue));
                    }
                    else {
                        final Participant recipient = queryForRecipient(participants, threadItem.changeRecipientId);
                        // The current user's identity ids are consulted only when no participant
                        // matches the recipient identity id.
                        final boolean isRecipientMe = (recipient == null && isRecipientMe(threadItem.changeRecipientId));

                        final String recipientName;
                        if (!isRecipientMe) {
                            recipientName = account.getMessageUtil().getParticipantName(context, recipient);
                        }
                        else {
                            recipientName = null;
                        }

                        cachedThreadItem.snippet = new SpannableString(account.getMessageUtil()
                                .getThreadChangeText(context, threadItem.changeType, isRecipientMe, isSentByMe,
                                        senderName, recipientName));
                    }
                    snippetCache.put(threadId, cachedThreadItem.snippet);
                }
                else {
                    cachedThreadItem.snippet = account.getMessageUtil().formatSnippet(threadItem.snippet);
                    snippetCache.put(threadId, cachedThreadItem.snippet);
                }
            }
            else {
                // Local threads are never shown as unread here, and their snippet is formatted
                // afresh on each load.
                cachedThreadItem.unread = false;
                cachedThreadItem.snippet = account.getMessageUtil().formatSnippet(threadItem.snippet);
            }

            // Stored for every thread, including local ones, although getView reads this cache
            // only for threads that are not local or are synced.
            threadItemCache.put(threadItem.threadId, cachedThreadItem);

            return cachedThreadItem;
        }

        @Override
        protected void onPostExecute(CachedThreadItem result) {
            if (loggingEnabled) {
                logger.debug("LoadThreadItemAsyncTask.onPostExecute", null);
            }
            // Runs on the main thread. It removes the key together with its updaters, so a later
            // getView for the thread starts a new task.
            runningTasks.remove(this);

            Set<ThreadUpdater> updaters = pendingUpdaters.remove(key);
            if (updaters != null) {
                for (ThreadUpdater updater : updaters) {
                    updater.onItemLoaded(result);
                }
            } else {
                logger.debug("No view holder found for thread id: " + threadItem.threadId, null);
            }

        }

        @Nullable
        private Participant queryForSender(@Nullable List<Participant> participants, final long senderId) {
            if (participants != null) {
                for (Participant participant : participants) {
                    if (senderId == participant.userId) {
                        return participant;
                    }
                }
            }
            return null;
        }

        @Nullable
        private Participant queryForRecipient(@Nullable List<Participant> participants, final long recipientId) {
            if (participants != null) {
                for (Participant participant : participants) {
                    if (recipientId == participant.identityId) {
                        return participant;
                    }
                }
            }
            return null;
        }

        // Identity ids of the current user, loaded once and reused until the caches are cleared
        private boolean isRecipientMe(final long recipientId) {
            if (identityUserIds == null) {
                identityUserIds = QueryBuilder.from(NotesContract.Identities.CONTENT_URI)
                        .where("user_id", String.valueOf(account.getUserId()))
                        .select("identity_id")
                        .query(account.getProvider())
                        .toSet(Converter.LONG);
            }

            return identityUserIds.contains(recipientId);
        }
    }

    /**
     * A null argument is ignored. Otherwise the given map is wrapped, so later writes from the
     * tasks land in the caller's map too.
     */
    public void setMessageCache(Map<Long, List<MessageRow>> messageCache) {
        if (messageCache == null) {
            return;
        }
        this.messageCache = Collections.synchronizedMap(messageCache);
    }

    /**
     * clearCacheSets empties every per-thread cache except messageCache, which is replaced only
     * through setMessageCache. It also drops the cached identity ids.
     */
    public void setThreads(List<ContactEntry> threads, boolean clearCacheSets, boolean notifyDataChanged) {
        if (clearCacheSets) {
            attachmentTypeCache.clear();
            participantsCache.clear();
            participantNamesCache.clear();
            threadItemCache.clear();
            readStatusCache.clear();
            snippetCache.clear();
            if (identityUserIds != null) {
                identityUserIds = null;
            }
        }

        this.threads = threads;

        // Task and updater bookkeeping is done only when this is called on the main thread. From
        // any other thread, tasks that are already running keep going and still bind their rows.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            pendingUpdaters.clear();

            for (AsyncTask task : runningTasks) {
                task.cancel(true);
            }
            runningTasks.clear();
        }

        if (notifyDataChanged) {
            notifyDataSetChanged();
        }
    }

    /**
     * The header adds headerCount rows, but only when there are threads. For example, 3 threads
     * with a header gives 4 rows, and no threads gives 0 with no header row.
     */
    public int getCount() {
        return (threads == null || threads.isEmpty()) ? 0 : threads.size() + headerCount;
    }

    /**
     * Returns null for a null list, for an out-of-range position and for the header row. Any other
     * position is shifted back by headerCount into threads.
     */
    public Object getItem(int position) {
        if (threads == null) {
            return null;
        }
        if (position >= 0 && position < getCount()) {
            if (showHeader && position == 0) {
                return null;
            }
            return threads.get(position - headerCount);
        }

        return null;
    }

    public long getItemId(int position) {
        // Row positions are shifted by headerCount; the header row has id 0.
        return threads == null || position < headerCount || position - headerCount >= threads.size() ? 0
                : threads.get(position - headerCount).threadId;
    }

    /**
     * The header row is inflated fresh on each call and never recycled. Thread rows reuse
     * convertView when its tag is a ViewHolder.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        if (showHeader && position == 0) {
            View headerView = inflater
                    .inflate(R.layout.message_thread_list_header_item, parent,
                            false);
            ((TextView) headerView.findViewById(R.id.title))
                    .setText(headerTitle);
            return headerView;
        }

        final ViewHolder holder;
        if (convertView == null || convertView.getTag() == null
                || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = inflater.inflate(R.layout.message_thread_list_item,
                    parent, false);
            holder = new ViewHolder();
            holder.snippetView = (TextView) convertView.findViewById(R.id.snippet);
            holder.senderView = (TextView) convertView.findViewById(R.id.last_sender);
            holder.threadNameView = (ThreadUserInfoView) convertView.findViewById(R.id.thread_name);
            holder.dateView = (TextView) convertView
                    .findViewById(R.id.date_time_text);
            holder.blockIcon = (TextView) convertView.findViewById(R.id.block_icon);
            holder.attachmentIcon = (TextView) convertView
                    .findViewById(R.id.attachment_icon);
            holder.avatarsView = (AvatarsGroupLayout) convertView.findViewById(R.id.avatars);
            holder.bottomDivider = convertView.findViewById(R.id.bottom_divider);
            holder.itemLayout = convertView.findViewById(R.id.item_layout);

            convertView.setTag(holder);
            ViewUtils.setupItemView(holder.itemLayout);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ContactEntry item = threads
                .get(position - headerCount);
        // A null entry returns the row as it is and leaves holder.threadId unchanged.
        if (item == null) {
            return convertView;
        }

        // Must be computed before holder.threadId is overwritten. If the row showed thread 7 and
        // now shows 9, the result is true, and onItemCleared then blanks the old content until
        // thread 9 loads.
        final boolean threadChanged = holder.threadId != item.threadId;

        holder.threadId = item.threadId;

        // Unread styling applies only when highlightUnread is on.
        final boolean unread = highlightUnread && item.unread;

        final long date = item.lastMessageDate;

        if (showDividers) {
            if (holder.itemLayout != null) {
                if (unread) {
                    holder.itemLayout
                            .setBackgroundResource(ThemeUtils.getResourceId(context,R.attr.bgMessagingDrawable));
                } else {
                    holder.itemLayout
                            .setBackgroundResource(ThemeUtils.getResourceId(context, R.attr.bgPrimaryDrawable));
                }
            }

            holder.bottomDivider.setVisibility(View.VISIBLE);
            // Unread rows and the last row hide their divider. The last row is at getCount() - 1,
            // for example position 3 when there are 4 rows.
            if (unread || position == getCount() - 1) {
                holder.bottomDivider.setVisibility(View.INVISIBLE);
            } else {
                holder.bottomDivider.setVisibility(View.VISIBLE);
            }
        }

        if (item.isLocal) {
            // A local message reads as pending until it is marked failed or reaches 20 attempts.
            // For example, 19 attempts shows pending and 20 shows delivery failed.
            if (!item.sendFailed && item.sendAttempts < 20) {
                holder.dateView.setText(context
                        .getString(R.string.pending));
                holder.dateView.setTextColor(primaryTextColor);
            } else {
                holder.dateView.setText(context
                        .getString(R.string.delivery_failed));
                holder.dateView.setTextColor(errorColor);
            }
        } else {
            holder.dateView.setText(DateUtil.formatDate(context, date));
        }

        boolean needToFetch = false;
        // Unsynced local threads always reload, because their details are never kept in the
        // per-field caches.
        if (!item.isLocal
                || (item.isLocal && item.isSynced)) {

            final CachedThreadItem cachedItem = threadItemCache.get(item.threadId);

            // The cached item is used only when threadItemCache and messageCache both have entries
            // and participantsCache holds a non-empty list. Any miss triggers a reload.
            if (cachedItem == null
                    || messageCache.get(item.threadId) == null) {
                needToFetch = true;
            } else {
                List<Participant> participants = participantsCache
                        .get(item.threadId);

                if (participants == null || participants.isEmpty()) {
                    needToFetch = true;
                } else {
                    bindThreadItem(holder, item, threadItemCache.get(item.threadId));
                }
            }
        }
        else {
            needToFetch = true;
        }

        if (needToFetch) {
            UpdaterKey key = new UpdaterKey(item.isLocal, item.threadId);
            // Checked before the row's updater is added. A missing key means no load is in flight
            // for this thread.
            boolean startNewTask = pendingUpdaters.get(key) == null;

            ThreadUpdater threadUpdater = new ThreadUpdater() {
                @Override
                public void onItemCleared() {
                    // Blanks the row only if it switched threads in this bind and still shows the
                    // thread being loaded. A row that is reloading the thread it already showed
                    // keeps its old content visible.
                    if (threadChanged && holder.threadId == item.threadId) {
                        holder.snippetView.setVisibility(View.INVISIBLE);
                        holder.senderView.setVisibility(View.INVISIBLE);
                        holder.threadNameView.setVisibility(View.INVISIBLE);
                        holder.attachmentIcon.setVisibility(View.INVISIBLE);
                        holder.avatarsView.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onItemLoaded(CachedThreadItem cachedThreadItem) {
                    // bindThreadItem re-checks holder.threadId, so a row recycled in the meantime
                    // is left alone.
                    bindThreadItem(holder, item, cachedThreadItem);
                }
            };
            addUpdater(key, threadUpdater);

            if (startNewTask) {
                if (loggingEnabled) {
                    logger.debug("needToFetch: "
                            + item.threadId, null);
                }
                LoadThreadItemAsyncTask loadThreadItemAsyncTask = new LoadThreadItemAsyncTask(item);
                loadThreadItemAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else {
                // A task is already in flight and its onPreExecute has already run, so the new row
                // is blanked directly and waits for onPostExecute.
                threadUpdater.onItemCleared();
            }
        }

        return convertView;
    }

    /**
     * Resolves a sender's display name in the background when the participant's contact has no
     * name. The result is kept in CachedThreadItem.senderName.
     */
    class NameLoaderTask extends AsyncTask<Void, Void, MessageThreadStore.NameResult> {

        @Nullable
        private CachedThreadItem threadItem;
        @Nullable
        protected ViewHolder holder;
        private final long threadId;

        NameLoaderTask(@Nullable CachedThreadItem threadItem,
                       @Nullable ViewHolder holder) {
            this.threadItem = threadItem;
            this.holder = holder;
            // The thread id is captured now, so onPostExecute can tell whether the holder has been
            // rebound by the time the name arrives.
            this.threadId = holder != null ? holder.threadId : 0;
        }

        @Override
        protected MessageThreadStore.NameResult doInBackground(Void... params) {
            // With no item or holder there is nothing to update, and the null result makes
            // onPostExecute return early.
            if (threadItem == null || holder == null) {
                return null;
            }

            return MessageThreadStore.getDisplayName(account, MessageThreadStore.NameFormat.FIRST,
                    threadItem.participants, null, null);
        }

        @Override
        protected void onPostExecute(MessageThreadStore.NameResult nameResult) {
            runningTasks.remove(this);

            if (nameResult == null || TextUtils.isEmpty(nameResult.displayName)) {
                return;
            }

            // The name is stored on the cached item even if the row has moved on, so later binds
            // of this thread skip the lookup.
            threadItem.senderName = nameResult.displayName;

            if (holder != null && holder.threadId == threadId && !TextUtils.isEmpty(nameResult.displayName)) {
                holder.senderView.setVisibility(View.VISIBLE);
                holder.senderView.setText(nameResult.displayName + ": ");
            }

            // References are released once the result has been applied.
            threadItem = null;
            holder = null;
        }
    }

    /**
     * Fills a row from the loaded details. It is called directly from getView on a cache hit, and
     * from onItemLoaded when a load finishes.
     */
    protected void bindThreadItem(ViewHolder holder, ContactEntry threadItem, CachedThreadItem cachedThreadItem) {
        // The row was recycled for another thread while the details loaded, so binding is skipped.
        if (threadItem.threadId != holder.threadId) {
            return;
        }
        if (cachedThreadItem == null) {
            return;
        }
        // With no recent participants the row shows the "only you" snippet, and the attachment and
        // blocked handling below is skipped.
        if (cachedThreadItem.recentParticipants == null || cachedThreadItem.recentParticipants.isEmpty()) {
            holder.snippetView.setText(R.string.you_only_participant_snippet);
        } else {
            Spanned snippet = cachedThreadItem.snippet;
            // An empty snippet falls back to text describing the attachment types, when there are
            // any and the text is not empty.
            if (TextUtils.isEmpty(snippet)) {
                final List<Integer> attachmentTypes = cachedThreadItem.attachmentTypes;
                if (attachmentTypes != null && !attachmentTypes.isEmpty()) {
                    final String attachmentText = account.getMessageUtil()
                            .getAttachmentText(context, cachedThreadItem.attachmentTypes);
                    if (!TextUtils.isEmpty(attachmentText)) {
                        snippet = SpannableStringBuilder.valueOf(attachmentText);
                    }
                }
            }

            CharSequence newSnippet;
            // A blocked last sender replaces the snippet with the blocked-chat text, which is
            // parsed as HTML.
            if (account.getBlockList().isBlocked((int) threadItem.lastSenderId)) {
                newSnippet = Html.fromHtml(context.getString(R.string.chat_blocked));
            }
            else {
                newSnippet = snippet;
            }

            final SpannableStringBuilder ssb = new SpannableStringBuilder(newSnippet);
            final int ssbLength = ssb.length();

            // The whole snippet gets a font weight from the entry's own unread flag: regular when
            // unread and light otherwise. highlightUnread is not consulted here.
            if (threadItem.unread) {
                final Typeface typeface = FontFace.ROBOTO_REGULAR.getTypeface(context);
                ssb.setSpan(new CustomTypefaceSpan(typeface), 0, ssbLength, 0);
            } else {
                final Typeface typeface = FontFace.ROBOTO_LIGHT.getTypeface(context);
                ssb.setSpan(new CustomTypefaceSpan(typeface), 0, ssbLength, 0);
            }

            holder.snippetView.setText(ssb);
        }
        holder.snippetView.setVisibility(View.VISIBLE);
        holder.snippetView.setTextColor(threadItem.unread ? primaryTextColor
                : tertiaryTextColor);

        holder.threadNameView.setVisibility(View.VISIBLE);
        // An explicit thread name wins. Otherwise the title lists the recent participants, or
        // shows the "only you" title when there are none.
        if (!TextUtils.isEmpty(threadItem.threadName)) {
            holder.threadNameView.setMessageContacts(null);
            holder.threadNameView.setTextTitle(threadItem.threadName);
        } else {
            if (cachedThreadItem.recentParticipants == null || cachedThreadItem.recentParticipants.isEmpty()) {
                holder.threadNameView.setMessageContacts(null);
                holder.threadNameView.setTextTitle(context.getString(R.string.you_only_participant));
            } else {
                holder.threadNameView.setMessageContacts(cachedThreadItem.recentParticipants);
            }
        }

        // Only the first attachment type decides the icon: a note or a notebook shows its glyph,
        // and any other value, including null, hides the icon.
        if (showAttachmentIcons) {
            if ((cachedThreadItem.attachmentTypes == null || cachedThreadItem.attachmentTypes.size() == 0)
                    || cachedThreadItem.attachmentTypes.get(0) == null) {
                holder.attachmentIcon.setVisibility(View.GONE);
            } else if (cachedThreadItem.attachmentTypes.get(0) == AttachmentType.NOTE
                    .getValue()) {
                holder.attachmentIcon.setText(R.string.puck_attachment_note);
                holder.attachmentIcon.setVisibility(View.VISIBLE);
            } else if (cachedThreadItem.attachmentTypes.get(0) == AttachmentType.NOTEBOOK
                    .getValue()) {
                holder.attachmentIcon.setText(R.string.puck_notebook);
                holder.attachmentIcon.setVisibility(View.VISIBLE);
            } else {
                holder.attachmentIcon.setVisibility(View.GONE);
            }
        }

        holder.avatarsView.setVisibility(View.VISIBLE);
        // Avatars are built from the sender names with the last sender first. The highlight
        // applies only when highlightUnread is on and the entry is unread.
        holder.avatarsView.setAvatars(cachedThreadItem.snippetNames, highlightUnread && threadItem.unread);

        // Change messages carry no sender prefix.
        if (threadItem.isChangeMessage()) {
            holder.senderView.setText("");
        }
        else {
            // A sender index of -1 means the last sender was not found among the messages.
            // Otherwise a prefix is shown only when the index is within the participants list and
            // there is more than one participant; in all other cases the prefix is blank.
            if (cachedThreadItem.senderIndex < 0) {
                holder.senderView.setVisibility(View.VISIBLE);
                holder.senderView.setText(context.getString(R.string.your_message_prefix) + ": ");
            } else if (cachedThreadItem.senderIndex < cachedThreadItem.participants.size()
                    && cachedThreadItem.participants.size() > 1) {

                if (!TextUtils.isEmpty(cachedThreadItem.senderName)) {
                    holder.senderView.setVisibility(View.VISIBLE);
                    holder.senderView.setText(cachedThreadItem.senderName + ": ");
                }
                else {
                    // The participant at senderIndex supplies the name, formatted to the first
                    // name and cached on the item. If the contact has no name, NameLoaderTask
                    // resolves it asynchronously.
                    final String senderName = cachedThreadItem.participants.get(cachedThreadItem.senderIndex)
                            .contact.getName();
                    if (!TextUtils.isEmpty(senderName)) {
                        cachedThreadItem.senderName = MessageThreadStore.formatName(senderName,
                                MessageThreadStore.NameFormat.FIRST);
                        holder.senderView.setVisibility(View.VISIBLE);
                        holder.senderView.setText(cachedThreadItem.senderName + ": ");
                    }
                    else {
                        AsyncTask<Void, Void, MessageThreadStore.NameResult> loaderTask =
                                new NameLoaderTask(cachedThreadItem, holder);
                        // Registered so that setThreads can cancel the task. It is removed again
                        // in the task's onPostExecute.
                        runningTasks.add(loaderTask);
                        loaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
            else {
                holder.senderView.setText("");
            }
        }

        // Shown when the item's flag is set; for remote threads that flag comes from
        // isThreadBlocked.
        holder.blockIcon.setVisibility(cachedThreadItem.unread ?
                View.VISIBLE : View.GONE);
    }

    /**
     * The inflater and theme colors are resolved once here and reused for every row.
     */
    public MessageThreadListAdapter(Context context, Account account,
                                    List<ContactEntry> threads, String headerTitle,
                                    boolean highlightUnread) {
        this.context = context;
        this.account = account;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.threads = threads;
        this.headerTitle = headerTitle;
        this.highlightUnread = highlightUnread;
        // An empty title removes the header row, so positions map directly onto threads with an
        // offset of 0.
        if (TextUtils.isEmpty(this.headerTitle)) {
            showHeader = false;
            headerCount = 0;
        }
        primaryTextColor = ThemeUtils.getColor(this.context,
                R.attr.typePrimary);
        tertiaryTextColor = ThemeUtils.getColor(this.context,
                R.attr.typeTertiary);
        errorColor = ThemeUtils.getColor(this.context, R.attr.msgError);

        DeviceUtil.isTablet();
    }
}
