package com.evernote.messages;

import android.content.Context;

import com.evernote.client.Account;
import com.evernote.messages.Card.CardEvent;
import com.evernote.messages.Card.CardType.CardTypeCallback;

/**
 * Something that may put up a dialog when the app reaches one of the trigger points.
 */
public interface DialogProducer {

    /** Where the app is when it asks the producers whether to show a dialog. */
    enum DialogTrigger {
        ACTIVITY_RESULT,
        AFTER_FLE,
        BEFORE_FLE,
        FROM_DEEP_LINK,
        FROM_NOTIFICATIONS,
        FROM_WIDGET,
        IN_NOTE,
        MAIN_ACTIVITY
    }

    /** The trigger points most producers answer to: the main screen, shown or returned to. */
    java.util.Set<DialogTrigger> DEFAULT_TRIGGERS =
            java.util.Collections.unmodifiableSet(java.util.EnumSet.of(DialogTrigger.MAIN_ACTIVITY, DialogTrigger.ACTIVITY_RESULT));

    boolean wantToShow(Context context, Account account, DialogTrigger trigger);

    boolean showDialog(Context context, Account account, CardTypeCallback callback);

    void updateStatus(MessageManager manager, Account account, CardEvent event, Context context);
}
