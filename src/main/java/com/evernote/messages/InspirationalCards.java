/*
 * Decides which intro and use-case cards get scheduled and supplies their custom views and button
 * actions, all under card ids fixed by the caller. showIntroCards picks cards from the experiment
 * group, feature checks and one-time flags, then hands them to showCards, which resets and
 * schedules them in one MessageManager batch. Progress flags live in the "TutorialCards.pref"
 * preferences file, and areUseCaseCardStacksDone reads them together with six card states to
 * decide whether the AFTER_FLE dialog follows a dismissal. The collect card's "shown" event is
 * limited to one per day through an instance timestamp that accepting or dismissing the card
 * resets.
 */
package com.evernote.messages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.AppSettings;
import com.evernote.Evernote;
import com.evernote.android.collect.CollectManager;
import com.evernote.android.collect.tracking.CollectEvent;
import com.evernote.android.collect.gallery.CollectGalleryActivity;
import com.evernote.client.Account;
import com.evernote.client.AccountUtils;
import com.evernote.client.splittest.GtmTestKey;
import com.evernote.client.splittest.GtmTestRegistry;
import com.evernote.client.gtm.tests.FreeTrialPlacementWithBasicExperiment;
import com.evernote.client.gtm.tests.HvaCarouselExperiment;
import com.evernote.messages.card.HvaCarouselCard;
import com.evernote.messages.freetrial.FreeTrialCard;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.phone.PhoneNoteActivityResolver;
import com.obnevio.login.AppGlobals;
import com.evernote.util.CoolDown;
import com.evernote.util.DateUtil;
import com.obnevio.verse.R;
import shared.helpers.common.text.ErrorLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Card provider for the inspirational use case cards and the intro cards.
 */
public class InspirationalCards implements CardProvider, CardStackProvider {

    protected static final Logger2 LOGGER = ErrorLogger.getLogger(InspirationalCards.class.getSimpleName(), "tag",
            InspirationalCards.class.getSimpleName(), null);

    /**
     * One day in milliseconds, measured by hasThresholdPassed from the first time the use-case
     * check ran.
     */
    private static final long INSPIRATIONAL_CARDS_THRESHOLD = DateUtil.daysToMillis(1);

    /**
     * The four keys below are all stored in the "TutorialCards.pref" file, which every method here
     * opens by that exact name.
     */
    private static final String PREF_FIRST_USE_CASE_CHECK_TIME = "PREF_FIRST_USE_CASE_CHECK_TIME";
    private static final String PREF_EXPLORE_EVERNOTE_DIALOG_SHOWN = "EE_Dialog_Shown";
    private static final String PREF_EXPLORE_EVERNOTE_DIALOG_COMPLETED = "EE_Dialog_Completed";
    private static final String PREF_CARD_FLE_SKIPPED = "PREF_CARD_FLE_SKIPPED";

    /**
     * Time of the last "shown" tracking event for the collect card; it starts at 0 and goes back
     * to 0 on accept or dismiss, so the next showing is measured from 0 rather than from the
     * previous event.
     */
    private long mCollectCardShownTrackedTime;

    @Override
    public CardStack getCardStack(Activity activity, Account account, Card.CardId id) {
        // No card stacks are built here, whatever the key.
        return null;
    }

    @Override
    public CustomCard getCustomCard(Activity activity, Account account, Card.CardId id) throws Exception {
        // COLLECT_FLE_CARD gets no custom view, the same as the default branch; its button comes
        // from getCardActions instead.
        switch (id) {
            case COLLECT_FLE_CARD:
                return null;
            case HVA_CAROUSEL_INTRO_CARD:
                return new HvaCarouselCard(activity, account, id);
            case FREE_TRIAL_CARD:
                return new FreeTrialCard(activity, account, id, MessageManager.getInstance(), AppGlobals.tracker());
            default:
                return null;
        }
    }

    @Override
    public boolean wantToShow(Context context, Account account, Card.CardId id) {
        // Every id is accepted; which cards appear depends only on what showIntroCards and the
        // action handlers schedule.
        return true;
    }

    @Override
    public String getTitle(Context context, Account account, Card.CardId id) {
        return null;
    }

    @Override
    public int getIcon(Context context, Account account, Card.CardId id) {
        return 0;
    }

    @Override
    public String getBody(Context context, Account account, Card.CardId id) {
        return null;
    }

    @Override
    public String getHighlightableBodyText(Context context, Account account, Card.CardId id) {
        return null;
    }

    @Override
    public CustomCard.CardAction getCardActions(final Activity activity, final Account account, final Card.CardId id) {
        // Only the three INSPIRE cards and the collect card have a button; every other id gets
        // null.
        switch (id) {
            case INSPIRE_1:
            case INSPIRE_2:
            case INSPIRE_3:
                return new CustomCard.CardAction() {
                    @Override
                    public int size() {
                        return 1;
                    }

                    @Override
                    public String b(int i) {
                        return activity.getString(R.string.show_me_how);
                    }

                    @Override
                    public boolean a(int i) {
                        // Schedules the same card again, opens the home screen, and records the
                        // dialog-shown flag that areUseCaseCardStacksDone requires before it can
                        // report true.
                        MessageManager.getInstance().scheduleCard(id, account);
                        activity.startActivity(PhoneNoteActivityResolver.getHomeIntent(activity));
                        activity.getSharedPreferences("TutorialCards.pref", Context.MODE_PRIVATE).edit().putBoolean(PREF_EXPLORE_EVERNOTE_DIALOG_SHOWN, true).apply();
                        return false;
                    }
                };
            case COLLECT_FLE_CARD:
                // Runs each time the actions are requested, not when the button is pressed;
                // trackCollectCardShown holds the event to once per day.
                trackCollectCardShown();
                return new CustomCard.CardAction() {
                    @Override
                    public int size() {
                        return 1;
                    }

                    @Override
                    public String b(int i) {
                        return activity.getString(R.string.card_collect_action);
                    }

                    @Override
                    public boolean a(int i) {
                        AppSettings.collectFleAccepted.set(true);
                        Intent intent = new CollectGalleryActivity.IntentBuilder(activity, "promo_card")
                                .build();
                        // CLEAR_TOP brings back an existing gallery activity already in the task
                        // rather than stacking a second one on top of it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                        CollectManager.getInstance().trackEvent(new CollectEvent("fle_promo_card", "accept"));
                        mCollectCardShownTrackedTime = 0;
                        return false;
                    }
                };
            default:
                return null;
        }
    }

    @Override
    public void shown(Context context, Account account, Card.CardId id) {
    }

    @Override
    public boolean allowMovingToPreviousCards() {
        return false;
    }

    /**
     * Adds cards in a fixed order: free trial, collect, carousel. For example, a control-group
     * user who is not collect-eligible and not in group B gets an empty list, and showCards
     * returns without touching the manager.
     */
    public static void showIntroCards(Account account) {
        final List<Card.CardId> cardsIds = new ArrayList<>();

        if (!FreeTrialPlacementWithBasicExperiment.isControl()) {
            cardsIds.add(Card.CardId.FREE_TRIAL_CARD);
        }

        // The collectFleCardShown flag is set as soon as the card is queued, so the collect card
        // is queued at most once for as long as that setting stays set, even if it never reaches
        // the screen.
        if (AppGlobals.features().isCollectEnabled() && AccountUtils.isCollectEligible(account) && !AppSettings.collectFleCardShown.isSet()) {
            cardsIds.add(Card.CardId.COLLECT_FLE_CARD);
            AppSettings.collectFleCardShown.set(true);
        }

        if (GtmTestRegistry.getTestGroup(GtmTestKey.HVA_CAROUSEL) == HvaCarouselExperiment.HvaCarouselGroup.B_HVA_CAROUSEL) {
            cardsIds.add(Card.CardId.HVA_CAROUSEL_INTRO_CARD);
        }

        showCards(cardsIds, account);
    }

    private static void showCards(final List<Card.CardId> cardsIds, Account account) {
        final MessageManager messageManager;
        // Returning before batch mode is switched on means an empty list leaves the manager's
        // batch state untouched.
        if (cardsIds.isEmpty()) {
            return;
        }
        messageManager = MessageManager.getInstance();
        messageManager.setBatchMode(true);

        // Each card is set back to NOT_SHOWN before scheduling, so a card that was shown or
        // dismissed earlier can be queued again; the false argument is passed the same way in
        // every setCardState call here.
        for (final Card.CardId cardId : cardsIds) {
            messageManager.setCardState(cardId, Card.CardState.NOT_SHOWN, false);
            messageManager.scheduleCard(cardId, account);
        }
        messageManager.setBatchMode(false);
    }

    /**
     * Blocks only the three INSPIRE cards; the NO_COVER variants keep their states.
     */
    public static void blockAllCards() {
        LOGGER.debug("blockAllCards()::", null);
        MessageManager messageManager = MessageManager.getInstance();
        for (Card.CardId cardId : new Card.CardId[]{Card.CardId.INSPIRE_1, Card.CardId.INSPIRE_2, Card.CardId.INSPIRE_3}) {
            messageManager.setCardState(cardId, Card.CardState.BLOCKED, false);
        }
    }

    public static void setPrefCardFleSkipped(Activity activity) {
        activity.getSharedPreferences("TutorialCards.pref", Context.MODE_PRIVATE).edit().putBoolean(PREF_CARD_FLE_SKIPPED, true).apply();
    }

    public static void completeExploreEvernoteDialog(Activity activity) {
        activity.getSharedPreferences("TutorialCards.pref", Context.MODE_PRIVATE).edit().putBoolean(PREF_EXPLORE_EVERNOTE_DIALOG_COMPLETED, true).apply();
    }

    /**
     * Every event, whatever its kind, clears and then restarts the account's cool-down, so the
     * cool-down always begins again from the latest event.
     */
    @Override
    public void updateStatus(MessageManager manager, Account account, Card.CardEvent event, Context context) {
        CoolDown.clearCoolDown(account);
        CoolDown.startCoolDown(account);
    }

    @Override
    public void dismissed(Context context, Account account, Card.CardId id, boolean user) {
        // Only a user dismissal can open the AFTER_FLE dialog, and only once the use-case cards
        // count as done.
        if (user) {
            if (areUseCaseCardStacksDone()) {
                MessageManager.getInstance().showDialog(context, account, null, DialogProducer.DialogTrigger.AFTER_FLE);
            }
        }

        // Collect-card bookkeeping runs for user and non-user dismissals alike.
        if (id == Card.CardId.COLLECT_FLE_CARD) {
            AppSettings.collectFleDismissed.set(true);
            CollectManager.getInstance().trackEvent(new CollectEvent("fle_promo_card", "dismiss"));
            mCollectCardShownTrackedTime = 0;
        }
    }

    /**
     * Checks in order: one day since the first check, the skipped flag, then the six card states.
     * Any state other than BLOCKED, COMPLETE, DISMISSED or USER_DISMISSED gives false. Otherwise
     * both dialog flags must be set and fewer than six cards blocked; with INSPIRE_1 COMPLETE and
     * the other five BLOCKED, count is 5 and the result is true, but six BLOCKED gives false.
     */
    public static boolean areUseCaseCardStacksDone() {
        SharedPreferences prefs = Evernote.getAppContext().getSharedPreferences("TutorialCards.pref", Context.MODE_PRIVATE);
        // Calling this also starts the one-day timer if it has not been started yet.
        if (hasThresholdPassed()) {
            LOGGER.debug("areUseCaseCardStacksDone(): Threshold passed, consider use case cards done.", null);
            return true;
        }
        if (prefs.getBoolean(PREF_CARD_FLE_SKIPPED, false)) {
            return true;
        }
        MessageManager messageManager = MessageManager.getInstance();
        int count = 0;
        for (Card.CardState state : new Card.CardState[]{
                messageManager.getCardState(Card.CardId.INSPIRE_1),
                messageManager.getCardState(Card.CardId.INSPIRE_2),
                messageManager.getCardState(Card.CardId.INSPIRE_3),
                messageManager.getCardState(Card.CardId.NO_COVER_INSPIRE_1),
                messageManager.getCardState(Card.CardId.NO_COVER_INSPIRE_2),
                messageManager.getCardState(Card.CardId.NO_COVER_INSPIRE_3)
        }) {
            if (state.equals(Card.CardState.BLOCKED)) {
                count++;
            } else if (!state.equals(Card.CardState.COMPLETE) && !state.equals(Card.CardState.DISMISSED) && !state.equals(Card.CardState.USER_DISMISSED)) {
                return false;
            }
        }
        return prefs.getBoolean(PREF_EXPLORE_EVERNOTE_DIALOG_SHOWN, false) ? prefs.getBoolean(PREF_EXPLORE_EVERNOTE_DIALOG_COMPLETED, false) && count < 6 : false;
    }

    public static boolean hasThresholdPassed() {
        SharedPreferences prefs = Evernote.getAppContext().getSharedPreferences("TutorialCards.pref", Context.MODE_PRIVATE);
        // -1 means the timer has not started; the first call stores the current time, so the day
        // is counted from that first check and not from install.
        long firstCheckTime = prefs.getLong(PREF_FIRST_USE_CASE_CHECK_TIME, -1);
        if (firstCheckTime == -1) {
            LOGGER.debug("hasThresholdPassed(): Setting first check time", null);
            firstCheckTime = System.currentTimeMillis();
            prefs.edit().putLong(PREF_FIRST_USE_CASE_CHECK_TIME, firstCheckTime).apply();
        }
        if (DateUtil.hasElapsedSince(firstCheckTime, INSPIRATIONAL_CARDS_THRESHOLD)) {
            LOGGER.debug("hasThresholdPassed(): Threshold passed, consider use case cards done.", null);
            return true;
        }
        return false;
    }

    public void dismissed(Context context, Account account, CardStack.CardStackKey cardStackKey, boolean isAction) {
        // Same rule as the per-card dismissal: only an action dismissal can lead to the AFTER_FLE
        // dialog.
        if (isAction) {
            if (areUseCaseCardStacksDone()) {
                MessageManager.getInstance().showDialog(context, account, null, DialogProducer.DialogTrigger.AFTER_FLE);
            }
        }
    }

    @Override
    public String getTitle(Context context, Account account, CardStack.CardStackKey cardStackKey) {
        return null;
    }

    @Override
    @Nullable
    public String getBody(Context context, @NonNull Account account, CardStack.CardStackKey cardStackKey) {
        return null;
    }

    @Override
    @Nullable
    public String getHighlightableBodyText(Context context, Account account, CardStack.CardStackKey cardStackKey) {
        return null;
    }

    @Override
    public int getIcon(Context context, Account account, CardStack.CardStackKey cardStackKey) {
        return 0;
    }

    public CustomCard.CardAction getCardActions(Activity activity, Account account, CardStack.CardStackKey cardStackKey) {
        return null;
    }

    /**
     * Acts only while the free trial card is FORCE_SHOWN, SHOWING or SHOWN; in that case it is
     * both blocked and marked as dismissed for the account, and any other state leaves it
     * unchanged.
     */
    public static void hideFreeTrialsCard(Account account) {
        MessageManager m = MessageManager.getInstance();
        Card.CardState state = m.getCardState(Card.CardId.FREE_TRIAL_CARD);
        boolean shown = state == Card.CardState.FORCE_SHOWN || state == Card.CardState.SHOWING || state == Card.CardState.SHOWN;
        if (shown) {
            m.setCardState(Card.CardId.FREE_TRIAL_CARD, Card.CardState.BLOCKED, false);
            m.setCardDismissed(account, Card.CardId.FREE_TRIAL_CARD, true);
        }
    }

    private void trackCollectCardShown() {
        // With the time reset to 0, the elapsed time is measured from 0; after an event, further
        // calls within one day send nothing.
        if (DateUtil.hasElapsedSince(mCollectCardShownTrackedTime, TimeUnit.DAYS.toMillis(1))) {
            mCollectCardShownTrackedTime = System.currentTimeMillis();
            CollectManager.getInstance().trackEvent(new CollectEvent("fle_promo_card", "shown"));
        }
    }
}
