/*
 * Tracks tutorial feature usage in a private preferences file and serves as the card provider for
 * two education cards, web clipper and formatting. Each feature gets two keys built from its enum
 * name: a boolean "used" flag and an integer counter. wantToShow first honours a global tips-off
 * setting, then applies a per-card rule. updateStatus blocks the web clipper card once the clipper
 * has been used, through setEnabled, which also resets the shown count. The text, icon and
 * custom-card callbacks return null or zero, and only getCardActions supplies behaviour.
 */
package com.evernote.help;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.evernote.client.Account;
import com.evernote.clipper.ClipperEducationDialogActivity;
import com.evernote.clipper.ClipperUtils;
import com.evernote.messages.Card;
import com.evernote.messages.CustomCard;
import com.evernote.messages.CardProvider;
import com.evernote.messages.MessageManager;
import com.evernote.PreferenceUtil;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.verse.R;

public class TutorialCards implements CardProvider {

    /**
     * Stored keys come from name(), so renaming a constant leaves its saved flag and counter
     * behind under the old key.
     */
    public enum TutorialFeature {
        /**
         * Only this constant passes a count; the others use the empty constructor, so their
         * getMaxCount returns the int default of 0.
         */
        SHOW_NEW_NOTE_TIP(5),
        SHOW_LONG_PRESS_TIP,
        NEW_NOTE_FROM_PLUS,
        SNAPSHOT,
        PAGECAMERA,
        CHECKLIST,
        NOTE_EDIT,
        WEB_CLIPPER;

        private int mCount;

        TutorialFeature() {
        }

        /**
         * @param count maximum value of the count
         */
        TutorialFeature(int count) {
            mCount = count;
        }

        /**
         * @return key to use in preference for this feature
         */
        public String getPref() {
            // For example, WEB_CLIPPER gives the key "FeaturePref_WEB_CLIPPER".
            return "FeaturePref_" + name();
        }

        /**
         * @return key to use in preference for the count of this feature
         */
        public String getCountPref() {
            return "FeatureCount_" + name();
        }

        /**
         * @return maximum value of the count
         */
        public int getMaxCount() {
            return mCount;
        }
    }

    public final static String PREF_FILE = "TutorialCards.pref";

    protected final static Logger2 LOGGER = Logger2.getLogger(TutorialCards.class);

    /**
     * Get how many times the given feature has been invoked or used
     */
    public static int getCount(Context context, TutorialFeature feature) {
        final SharedPreferences preferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        // A counter that was never written reads as 0.
        return preferences.getInt(feature.getCountPref(), 0);
    }

    /**
     * Set the counter for the given feature
     */
    public static void setCount(Context context, TutorialFeature feature, int count) {
        final SharedPreferences preferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        // apply() saves in the background, but later reads through the same preferences see the
        // new value at once.
        preferences.edit()
                .putInt(feature.getCountPref(), count)
                .apply();
    }

    public static boolean isFeatureUsed(Context context, TutorialFeature feature) {
        final SharedPreferences preferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return preferences.getBoolean(feature.getPref(), false);
    }

    public static void updateFeatureUsed(Context context, TutorialFeature feature, boolean used) {
        final SharedPreferences preferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        // Writes only on change; an absent key reads as false, so marking a fresh feature unused
        // writes nothing.
        if (preferences.getBoolean(feature.getPref(), false) != used) {
            preferences.edit().putBoolean(feature.getPref(), used).apply();
        }
    }

    @Override
    public String getTitle(Context context, Account account, Card.CardId cardId) {
        return null;
    }

    @Override
    public String getHighlightableBodyText(Context context, Account account, Card.CardId cardId) {
        return null;
    }

    @Override
    public String getBody(Context context, Account account, Card.CardId cardId) {
        return null;
    }

    @Override
    public int getIcon(Context context, Account account, Card.CardId cardId) {
        return 0;
    }

    @Override
    public CustomCard getCustomCard(Activity activity, Account account, Card.CardId cardId) throws Exception {
        return null;
    }

    @Override
    public CustomCard.CardAction getCardActions(final Activity activity, final Account account, final Card.CardId cardId) {
        // Only these two card ids get an action; any other id falls through to the null return.
        switch (cardId) {
            case WEB_CLIPPER_EDUCATION:
                return new CustomCard.CardAction() {
                @Override
                public int size() {
                    // A single action, so the position argument is never checked.
                    return 1;
                }

                @Override
                public boolean performAction(int position) {
                    ClipperEducationDialogActivity.launchWebBrowser(activity, account);
                    return false;
                }

                @Override
                public String getText(int position) {
                    return activity.getString(R.string.card_web_clipper_action_0);
                }
            };
            case EXPLORE_FORMATTING_EDUCATION:
                 return new CustomCard.CardAction() {

                     @Override
                     public int size() {
                         return 1;
                     }

                     @Override
                     public boolean performAction(int position) {
                         // The card is marked COMPLETE only if the OPEN_DRAWER step loads; with a
                         // null step the state is left as is, but true is still returned.
                         TutorialStep.TutorialStepHandle step = TutorialManager.INSTANCE.loadStep(TutorialStep.TutorialStepType.OPEN_DRAWER);
                         if (step != null) {
                             step.show();
                             MessageManager.getInstance().updateCardState(cardId, Card.CardState.COMPLETE, false);
                         }
                         return true;
                     }

                     @Override
                     public String getText(int position) {
                         return activity.getString(R.string.show_me_how);
                     }
                };
        }
        return null;
    }


    @Override
    public boolean wantToShow(Context context, Account account, Card.CardId cardId) {
        // This flag is read from the app-wide preferences, not PREF_FILE, and suppresses both
        // cards.
        if (PreferenceUtil.getPreferences(context).getBoolean("USER_EDUCATION_TIPS_OFF", false)) {
            return false;
        }
        switch (cardId) {
            case WEB_CLIPPER_EDUCATION:
                // The clipper card keeps showing until the WEB_CLIPPER flag is set through
                // updateFeatureUsed.
                if (!isFeatureUsed(context, TutorialFeature.WEB_CLIPPER)) {
                    return true;
                }
                return false;
            case EXPLORE_FORMATTING_EDUCATION:
                return shouldShowNoteFormattingCard(context, account);
            default:
                return false;
        }
    }

    protected static boolean shouldShowNoteFormattingCard(Context context, Account account) {
        // The boundary is inclusive: a usage count of 4 shows the card, 5 hides it.
        if (account.getInfo().getUsageCount() <= 4) {
            return true;
        }
        return false;
    }

    @Override
    public void shown(Context context, Account account, Card.CardId cardId) {
    }

    @Override
    public void dismissed(Context context, Account account, Card.CardId cardId, boolean forever) {
    }

    @Override
    public void updateStatus(MessageManager mgr, Account account, Card.CardEvent cardEvent, Context context) {
        // The no-account check comes before the type check, so any card event, not only a CardId,
        // is blocked.
        if (account == null) {
            // Block the card when there is no account.
            mgr.updateCardState(cardEvent, Card.CardState.BLOCKED, false);
            return;
        }
        if (!(cardEvent instanceof Card.CardId)) {
            return;
        }
        final Card.CardId cardId = (Card.CardId) cardEvent;
        final Card.CardState cardState = mgr.getCardState(cardEvent);
        // Cards already COMPLETE or BLOCKED are left alone, so they are not blocked again or have
        // their shown count reset.
        if (cardState != Card.CardState.COMPLETE &&
                cardState != Card.CardState.BLOCKED) {
            switch (cardId) {
                case WEB_CLIPPER_EDUCATION:
                    // Either the local flag or the account's own clipper usage is enough to block
                    // the card.
                    if (isFeatureUsed(context, TutorialFeature.WEB_CLIPPER) ||
                            ClipperUtils.isClipperUsed(account)) {
                        setEnabled(cardEvent, false);
                    }
                    break;
            }
        }
    }

    /**
     * Set whether the tutorial is enabled or not, considering the card state
     */
    private void setEnabled(Card.CardEvent cardEvent, boolean enabled) {
        // Uses the MessageManager singleton rather than the manager that updateStatus received.
        final MessageManager mgr = MessageManager.getInstance();
        final Card.CardState cardState = mgr.getCardState(cardEvent);

        if (enabled) {
            // Enabling moves only these three terminal states back to NOT_SHOWN; a card in any
            // other state keeps it.
            if (cardState == Card.CardState.BLOCKED
                    || cardState == Card.CardState.COMPLETE
                    || cardState == Card.CardState.DISMISSED_FOREVER) {
                mgr.updateCardState(cardEvent, Card.CardState.NOT_SHOWN, false);
            }
        } else {
            // Disabling always blocks the card and sets its shown count to 0, whatever its current
            // state.
            mgr.updateCardState(cardEvent, Card.CardState.BLOCKED, false);
            mgr.setShownCount(cardEvent, 0);
        }
    }
}
