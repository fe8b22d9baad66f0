/*
 * Builds the system notification for outbound messages that failed to send, as a CardNotifier.
 * buildNotification reads the failed messages from the account. When there are none, it dismisses
 * a shown send-failure card and returns null. Otherwise it counts distinct thread ids: one thread
 * gets a message naming its participants and a tap intent that opens the composer for that
 * message, while several get a plural message and open MessagesHomeActivity. getThreadName and
 * getSubThreadName build that name from participant rows. pluralFormatter is assigned in
 * buildNotification before getThreadName reads it, so the helpers depend on that order.
 */
package com.evernote.messaging;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import android.view.accessibility.AccessibilityManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.evernote.android.plurals.PluralFormatter;
import com.evernote.android.plurals.PluralFormatterProvider;
import com.evernote.client.Account;
import com.evernote.messages.Card;
import com.evernote.messages.CardNotifier;
import com.evernote.messages.MessageManager;
import com.evernote.notifications.ENNotificationsBuilder;
import com.evernote.shared.base.app.component.ComponentInjector;
import com.evernote.thrift.messages.AttachmentType;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Generates the notification for messages that failed to send
 */
public class MessageFailedNotificationUtil implements CardNotifier {

    /**
     * Rows up to this count are listed in full; longer lists become the first name plus a count of
     * the others.
     */
    private static final int MAX_NAME_COUNT = 2;
    private PluralFormatter pluralFormatter;

    @NonNull
    private Intent getSingleMessageIntent(@NonNull Context context, @NonNull MessageUtil.OutboundMessage2 om) {
        int fragmentId;
        boolean isBusinessNotebook = false;

        // When om.count equals the notebook type value, fragment 2100 is used and tabs stay
        // allowed; otherwise 3825 is used, which also adds the "from_chat_list" source extra, and
        // tabs are forced off.
        if (om.count == AttachmentType.NOTEBOOK.getValue()) {
            fragmentId = 2100;
            isBusinessNotebook = true;
        } else {
            fragmentId = 3825;
        }

        MessageComposerIntent.Builder messageComposerIntentBuilder = new MessageComposerIntent.Builder(context);

        // With noThread true, the composer intent never writes the thread id extras, whatever
        // setThreadId and setOutbound receive below.
        messageComposerIntentBuilder.setNoThread(true);
        messageComposerIntentBuilder.setAttachmentGuid(om.recipientName);
        messageComposerIntentBuilder.setNotebookGuid(om.photoUrl);
        messageComposerIntentBuilder.setNotebookTitle(om.shardId);
        messageComposerIntentBuilder.setAttachmentType(om.count);
        messageComposerIntentBuilder.setAttachmentTitle(om.guid);

        messageComposerIntentBuilder.setLinked(om.isDeactivated);
        messageComposerIntentBuilder.setBusiness(om.isFailed);

        messageComposerIntentBuilder.setThreadId(om.messageId);
        messageComposerIntentBuilder.setOutbound(!om.hasDestination);
        messageComposerIntentBuilder.setForceNoTabs(!isBusinessNotebook);
        messageComposerIntentBuilder.setOpenFullscreen(true);
        messageComposerIntentBuilder.setFragmentId(fragmentId);

        return messageComposerIntentBuilder.build();
    }

    @Override
    public boolean wantToShow(Context context, Account a, Card.NotificationCard card) {
        return true;
    }

    /**
     * create notification
     */
    @Override
    public Notification buildNotification(Context context, @NonNull Account a, Card.NotificationCard card) {
        // Returns null, and so no notification, unless the app's notifications are on.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled())
            return null;

        List<MessageUtil.OutboundMessage2> oms = a.messageUtil().getFailedOutboundMessages();
        // With nothing failed, a send-failure card still in the SHOWN state is dismissed so it
        // doesn't linger.
        if (oms == null || oms.isEmpty()) {
            Card.CardState cardState = MessageManager.getInstance().getCardState(Card.NotificationCard.MESSAGE_SEND_FAIL);
            if (cardState == Card.CardState.SHOWN) {
                MessageManager.getInstance().dismissNotification(Card.NotificationCard.MESSAGE_SEND_FAIL);
            }
            return null;

        }
        pluralFormatter = ComponentInjector.get(context, PluralFormatterProvider.class).pluralFormatter();

        // Deduplicating by messageId decides between the single and multi forms; for example,
        // three failures sharing one id give size 1.
        Set<Long> threads = new HashSet<>();
        for (final MessageUtil.OutboundMessage2 om : oms) {
            threads.add(om.messageId);
        }

        int size = threads.size();
        String temp = context.getResources().getString(R.string.chat_failed_title);
        String suggestionTitle = temp;

        final MessageUtil.OutboundMessage2 first = oms.get(0);

        // The many form counts failed messages rather than threads; for example, three messages in
        // two threads read as 3.
        temp = (size == 1) ? context.getResources().getString(R.string.chat_failed_message) : pluralFormatter.format(R.string.plural_chat_failed_message_many, "N", Integer.toString(oms.size()));
            // as singular or many

        String content;
        if (size == 1) {
            // Only the single-thread path calls getThreadName, whose result fills the message's
            // format placeholder.
            content = String.format(temp, getThreadName(context, a, first));
        } else {
            content = temp;
        }

        ENNotificationsBuilder builder = new ENNotificationsBuilder(context);
        builder.setErrorChannel();

        // The timestamp comes from the first failed message's sentAt.
        NotificationCompat.Builder notification = builder.setSmallIcon(R.drawable.vd_ic_message_notif)
                .setWhen(first.sentAt)
                .setContentTitle(suggestionTitle)
                .setContentText(content);

        // The ticker is what accessibility services read out.
        if (((AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE)).isEnabled()) {
            notification.setTicker(suggestionTitle);
        }

        Notification n = notification.build();

        // Vibration and sound defaults are added to the built notification.
        n.defaults |= Notification.DEFAULT_VIBRATE;
        n.defaults |= Notification.DEFAULT_SOUND;

        Intent intent;
        if (size == 1) {
            intent = getSingleMessageIntent(context, first);
        } else {
            intent = new Intent();
            intent.setClass(context, MessagesHomeActivity.class);
        }

        // The account goes into the intent, and FLAG_ACTIVITY_NEW_TASK is needed because the
        // activity starts from a PendingIntent outside any task.
        AppGlobals.accountManager().putAccountInIntent(intent, a);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // make-shift unique key so each pending intent is distinct
        intent.setData(Uri.parse("timestamp" + System.currentTimeMillis()));

        // FLAG_IMMUTABLE stops the holder of the PendingIntent from filling in or changing its
        // intent.
        n.contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        return n;
    }


    /**
     * Joins the first size rows with ", ", using contactId when displayName is empty; for example,
     * displayNames "row1" and "" with contactId "c2" give "row1, c2".
     */
    private String getSubThreadName(List<MessageRow> rows, int size) {
        int i = 0;
        String subThreadName = "";
        for (; i < size; i++) {
            final MessageRow row = rows.get(i);
            String contact;
            if (!TextUtils.isEmpty(row.displayName))
                contact = row.displayName;
            else
                contact = row.contactId;
            if (i == 0)
                subThreadName = contact;
            else
                subThreadName += ", " + contact;
        }
        return subThreadName;
    }

    /**
     * Rows come from the thread participants when om has a destination and from the outbound rows
     * for its messageId otherwise; with no rows, the localized unknown label is returned.
     */
    private String getThreadName(Context context, Account a, MessageUtil.OutboundMessage2 om) {
        String name = context.getResources().getString(R.string.unknown);

        final List<MessageRow> rows;

        if (om.hasDestination)
            rows = a.messageStore().getThreadParticipants(context, om.messageId);
        else
            rows = a.messageUtil().getOutboundMessages(om.messageId);
        if (rows == null || rows.isEmpty())
            return name;

        final int size = rows.size();

        if (size <= MAX_NAME_COUNT) {
            name = getSubThreadName(rows, size);

        }
        // But in the case that it is beyond MAX_NAME_COUNT, show the first name
        // and the count
        else {
            // Example: 5 rows give the first row's name with "4" as the count of others.
            String theRestLabel = Integer.toString(size - 1);
            // create a name made of the first participant and the number of others
            name = pluralFormatter.format(R.string.plural_n_others, "PARTICIPANT", getSubThreadName(rows, 1), "N", theRestLabel);
        }
        return name;
    }

    @Override
    public void updateStatus(MessageManager cardManager, Account a, Card.CardEvent event, Context c) {

    }

    @Override
    public void contentTapped(Context c, Account a, Card.NotificationCard card) {

    }

}
