package com.evernote.messaging;

import com.evernote.client.Account;
import com.evernote.client.tracker.EventTracker;
import com.evernote.edam.messages.Message;

/** The analytics events of sending work chat messages. */
public final class MessageEvents {

    private MessageEvents() {
    }

    /**
     * A message was queued: a new thread, a reply, or a reshare; the value is the number of
     * recipients the message goes to.
     */
    public static void recordSendStart(Account account, Message message, boolean isNewThread, int messageCount) {
        String action;
        if (message != null && message.isReshareMessage()) {
            action = "reshare";
        } else if (isNewThread) {
            action = "new_thread";
        } else {
            action = "reply";
        }
        String label = message != null && message.isSetAttachments() && !message.getAttachments().isEmpty()
                ? "attachment" : "text";
        EventTracker.trackEventWithValue("workChat", "send_" + action, label, messageCount);
    }
}
