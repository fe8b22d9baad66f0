/*
 * Shows a card with a single action. Tapping it tracks the acceptance, opens the free-trial screen
 * and dismisses this card for the account.
 */
package com.evernote.messages.freetrial;

import android.app.Activity;
import android.content.Intent;

import com.evernote.client.Account;
import com.evernote.messages.BaseCard;
import com.evernote.messages.Card;
import com.evernote.messages.CardActions;
import com.evernote.messages.MessageManager;
import com.obnevio.verse.R;

import analytics.AnalyticsTracker;

/** The card offering the free trial; its button opens the free-trial screen. */
public class FreeTrialCard extends BaseCard {

    public FreeTrialCard(final Activity activity, final Account account, final Card.CardId cardId,
                         final MessageManager manager, final AnalyticsTracker tracker) {
        super(activity, account, R.string.try_free_trial, R.string.amsc_start_free_trial, 0, 0);
        this.cardId = cardId;
        // With size 1 there is only one action, so onAction ignores the index and every tap takes
        // the same path.
        setActions(new CardActions.Callback() {
            @Override
            public boolean onAction(int index) {
                // The card id's name is the event label, so the tracked event shows which card id
                // the acceptance came from.
                tracker.trackEvent("free_trial", "card_accepted", cardId.name());
                activity.startActivity(new Intent(activity, FreeTrialInterstitialActivity.class));
                manager.dismissCard(cardId, account);
                // Returning true reports the tap as handled.
                return true;
            }

            @Override
            public String getLabel(int index) {
                // The label is the same for any index.
                return activity.getString(R.string.amsc_start_free_trial);
            }

            @Override
            public int size() {
                return 1;
            }
        });
    }
}
