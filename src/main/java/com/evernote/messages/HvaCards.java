/*
 * Runs a four-card series of tutorial cards for existing users and gives the message system each
 * card's text, icon, action and view. showCardExistingUser is the entry point: it either continues
 * an active series or, once per user, checks eligibility in the background and starts the series.
 * showCard reads a stored impression counter and what the placement's card container holds. It
 * dismisses the previous series card when one is visible, then picks the next eligible card off
 * the main thread and marks it FORCE_SHOWN. Shared state lives in AppSettings preferences (the
 * counter, the 24-hour gate and the series start) and in a static set of card ids, while the
 * instance methods build each card's view and its single action.
 */
package com.evernote.messages;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.VisibleForTesting;

import com.evernote.AppSettings;
import com.evernote.PreferenceUtil;
import com.evernote.client.Account;
import com.evernote.client.AccountInfo2;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.messages.CustomCard.CardAction;
import com.evernote.messages.Card.CardEvent;
import com.evernote.messages.Card.CardId;
import com.evernote.messages.Card.CardState;
import com.evernote.messages.card.CardActionsUtil;
import com.evernote.ui.skittles.Skittle;
import com.evernote.util.CoolDown;
import com.evernote.util.DateUtil;
import com.obnevio.verse.R;

import java.util.HashSet;
import java.util.concurrent.Callable;

/**
 This class deals with the required cards for HVA project.
 */
public class HvaCards implements CardProvider {
    /**
     * Length of HVA_CARDS; the impression counter runs from 0 up to this value and is reduced
     * modulo it to pick a card.
     */
    public static final int TOTAL_NUMBER_OF_CARDS = 4;
    /**
     * Results of getHvaCardState, which showCard switches on; only HVA_CARD_VISIBLE and
     * NO_CARD_VISIBLE lead to any action.
     */
    private static final int NO_CARD_VISIBLE = 1;
    private static final int HVA_CARD_VISIBLE = 0;
    private static final int OTHER_CARDS_VISIBLE = 2;
    private static final int INVALID_STATE = 3;
    /**
     * Order defines the series: counter value i selects HVA_CARDS[i % 4], so the desktop card
     * comes first and the photos library card last.
     */
    private static final CardId HVA_CARDS[] = {
            CardId.HVA_DESKTOP_CARD_EXISTING,
            CardId.HVA_CLIP_CARD_EXISTING,
            CardId.HVA_CAMERA_CARD_EXISTING,
            CardId.HVA_PHOTOS_LIBRARY_CARD_EXISTING
    };
    /**
     * Id strings of the four cards, built lazily by getHvaCardState and set back to null by
     * resetPrefs so the next check rebuilds it.
     */
    private static HashSet<String> sMessageCardIds;

    /**
     * Created on the first getCardActions call from that call's activity and account, then reused
     * by every later action of this instance.
     */
    private CardActionsUtil mCardActionsUtil;
    /**
     * A card passes only with fewer than 2 recorded impressions and a last shown time that
     * DateUtil.isWithin accepts for a 7-day window.
     */
    private static boolean canShowCard(CardId cardId) {
        MessageManager messageManager = MessageManager.getInstance();
        int impressionCount = messageManager.getImpressionCount(cardId);
        return impressionCount < 2 && DateUtil.isWithin(messageManager.getLastShownTime(cardId), DateUtil.daysToMillis(7));
    }

    /**
     * Marks the card dismissed through MessageManager with false as the last argument; used after
     * an action, a dismiss tap, or when the series moves on.
     */
    private static void dismissCard(CardId cardId, Account account) {
        MessageManager.getInstance().setCardDismissed(account, cardId, false);
    }

    /**
     * Dismisses the card from the previous step; with counter 3 the index is (3 - 1) % 4 = 2, the
     * camera card. While the series is active, or the counter is outside 1..4, the card is
     * dismissed only if 24 hours have passed, the counter is 1..3 and the card is still
     * FORCE_SHOWN; otherwise it is dismissed outright.
     */
    private static void dismissPreviousCard(int impression, final Account account) {
        if (isCardSeriesActive() || impression <= 0 || impression > getNumCardImpressions()) {
            // The impression > 0 check keeps the index from becoming (0 - 1) % 4 = -1, which stays
            // negative in Java and would make getCard throw.
            if (AppSettings.HvaCardPrefs.isTimeToShow(DateUtil.hoursToMillis(24)) &&
                    impression < getNumCardImpressions() && impression > 0) {
                final CardId cardId = getCard((impression - 1) % TOTAL_NUMBER_OF_CARDS);
                if (cardId != null) {
                    final MessageManager manager = MessageManager.getInstance();
                    if (manager.getCardState(cardId) == CardState.FORCE_SHOWN) {
                        dismissCard(cardId, account);
                    }
                }
            }
        } else {
            // Here impression is 1..4, so the index is 0..3.
            final CardId cardId = getCard((impression - 1) % TOTAL_NUMBER_OF_CARDS);
            if (cardId != null) {
                dismissCard(cardId, account);
            }
        }
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for an index outside 0..3, so callers must reduce and
     * guard the counter first.
     */
    private static CardId getCard(int index) {
        return HVA_CARDS[index];
    }

    private static CardId[] getCards() {
        return HVA_CARDS;
    }

    /**
     * Walks the series from the stored counter and returns the first card whose preference check
     * passes, or null; nothing happens until HvaCardPrefs reports 24 hours. Example: counter 1,
     * clip card ineligible, camera card eligible and showable: i reaches 3, 3 is stored, and the
     * camera card is returned. If the first eligible card fails canShowCard, null is returned
     * before the counter is stored, so the next call starts from the same place.
     */
    @VisibleForTesting
    protected static CardId getEligibleCard(final int impression, final Account account) {
        final boolean canShowCard = AppSettings.HvaCardPrefs.isTimeToShow(DateUtil.hoursToMillis(24));
        CardId eligibleCardId = null;
        if (canShowCard) {
            int numCardImpressions = getNumCardImpressions();
            int i = impression;
            while (i < numCardImpressions) {
                final CardId cardId = getCard(i % TOTAL_NUMBER_OF_CARDS);
                // i is incremented before the check, so the stored counter points one past the
                // chosen card.
                i++;
                if (cardId != null && isCardEligibleToBeShown(cardId, account)) {
                    if (!canShowCard(cardId)) {
                        return null;
                    }
                    // Card eligible, break
                    eligibleCardId = cardId;
                    break;
                }
            }
            // Stores one past the chosen card, or TOTAL_NUMBER_OF_CARDS when the walk runs out;
            // with a counter already at 4 or more the loop is skipped and the value is stored
            // unchanged.
            AppSettings.CardImpressionPrefs.setCount(i);
        }
        return eligibleCardId;
    }

    /**
     * Classifies the placement's container: NO_CARD_VISIBLE when MessageManager returns none,
     * HVA_CARD_VISIBLE when any child view is tagged with one of this series' card ids, and
     * OTHER_CARDS_VISIBLE otherwise, including an empty container.
     */
    private static int getHvaCardState(final Activity activity, final Account account,
                                       final MessageManager.MessageListener placement) {
        int currentState = INVALID_STATE;
        final CardId[] cardIds = getCards();
        if (cardIds != null) {
            if (sMessageCardIds == null) {
                sMessageCardIds = new HashSet<>();
                for (CardId cardId : cardIds) {
                    sMessageCardIds.add(cardId.getId());
                }
            }

            // The container is looked up on every call, so the state reflects what the placement
            // holds right now.
            final ViewGroup v = MessageManager.getInstance().getCardContainer(activity, account, placement);
            if (null != v) {
                currentState = OTHER_CARDS_VISIBLE;
                for (int i = 0; i < v.getChildCount(); i++) {
                    View view = v.getChildAt(i);
                    if (view.getTag() instanceof CardId) {
                        final CardId cardId = (CardId) view.getTag();
                        // Matched by id string, so a tag only needs the same getId value as one of
                        // the four cards.
                        if (sMessageCardIds.contains(cardId.getId())) {
                            currentState = HVA_CARD_VISIBLE;
                            break;
                        }
                    }
                }
            } else {
                currentState = NO_CARD_VISIBLE;
            }
        }
        return currentState;
    }

    /**
     * Emits true when at least one card passes isCardEligibleToBeShown.
     */
    @VisibleForTesting
    protected static io.reactivex.Single<Boolean> getUserEligibility(final Account account) {
        io.reactivex.Single<Boolean> ineligible = io.reactivex.Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final CardId[] cardIds = getCards();
                boolean isUserEligible = false;
                // The loop does not stop at the first eligible card, so every card gets an
                // eligible or ineligible event.
                for (CardId cardId : cardIds) {
                    if (isCardEligibleToBeShown(cardId, account)) {
                        logEvent(cardId.getGaEventTag(), "eligible");
                        isUserEligible = true;
                    } else {
                        logEvent(cardId.getGaEventTag(), "ineligible");
                    }
                }
                return isUserEligible;
            }
        });
        // The eligibility check runs on a background scheduler, and the result is delivered on the
        // scheduler given by io.reactivex.android.schedulers.AndroidSchedulers.mainThread().
        return ineligible.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Each card is checked against its own stored preference; card ids outside the four are never
     * eligible.
     */
    private static boolean isCardEligibleToBeShown(CardId cardId, final Account account) {
        boolean eligibility;
        switch (cardId) {
            case HVA_CAMERA_CARD_EXISTING:
                eligibility = !AppSettings.DesktopCardPrefs.isDismissed();
                break;
            case HVA_CLIP_CARD_EXISTING:
                // Eligible only while the stored last web clip time is 0, which is the default
                // when nothing is stored and also the value resetCardsUsedPrefs writes.
                eligibility = PreferenceUtil.getLong(
                        "PREFS_LAST_WEB_CLIP_TIME", 0) == 0;
                break;
            case HVA_DESKTOP_CARD_EXISTING:
                boolean coolingDown;
                try {
                    // An exception from the cool-down lookup counts as not cooling down, which
                    // leaves the card eligible.
                    coolingDown = CoolDown.isCoolingDown(account);
                } catch (Exception e) {
                    // default value is set in case we get an exception
                    coolingDown = false;
                }
                eligibility = !coolingDown;
                break;
            case HVA_PHOTOS_LIBRARY_CARD_EXISTING:
                eligibility = !AppSettings.ClipCardPrefs.isDismissed();
                break;
            default:
                eligibility = false;
                break;
        }
        return eligibility;
    }

    /**
     * The series counts as running only when it has been started and is not older than 28 days per
     * CardSeriesPrefs.isOlderThan.
     */
    public static boolean isCardSeriesActive() {
        return AppSettings.CardSeriesPrefs.isActive() && !AppSettings.CardSeriesPrefs.isOlderThan(
                DateUtil.daysToMillis(28));
    }

    public static void logEvent(String subAction, String label) {
        // Every event goes under the hva_card category with the card's tag as the action, a label
        // such as eligible, saw, accepted or dismissed, and a value of 0.
        EventTracker2.sendEvent("hva_card", subAction, label, 0);
    }

    /**
     * Clears the stored usage that isCardEligibleToBeShown reads, so those checks behave as for a
     * user who has not used the features.
     */
    public static void resetCardsUsedPrefs() {
        AppSettings.DesktopCardPrefs.reset();
        AppSettings.ClipCardPrefs.reset();
        PreferenceUtil.setLong("PREFS_LAST_WEB_CLIP_TIME", 0);
    }

    /**
     * Restarts the series bookkeeping: the 24-hour gate prefs, the impression counter and the
     * cached card id set.
     */
    public static void resetPrefs() {
        AppSettings.HvaCardPrefs.reset();
        AppSettings.CardImpressionPrefs.reset();
        sMessageCardIds = null;
    }

    /**
     * Dismissal runs synchronously before the asynchronous pick of the next card, so the old card
     * goes first. When a card outside this series is showing, or the state is INVALID_STATE,
     * nothing changes.
     */
    private static void showCard(final Activity activity, final Account account, final MessageManager.MessageListener placement) {
        int cardImpression = AppSettings.CardImpressionPrefs.getCount();
        int hvaCardState = getHvaCardState(activity, account, placement);
        switch (hvaCardState) {
            case HVA_CARD_VISIBLE:
                dismissPreviousCard(cardImpression, account);
                showNewCardIfEligible(cardImpression, account);
                break;
            case NO_CARD_VISIBLE:
                showNewCardIfEligible(cardImpression, account);
                break;
            case OTHER_CARDS_VISIBLE:
                break;
            case INVALID_STATE:
                break;
        }
    }

    /**
     * Continues the series when the user is marked existing and the series is active; otherwise
     * runs the eligibility check if it has not been done yet. Once the user is evaluated and no
     * series is active, nothing is shown.
     */
    public static void showCardExistingUser(final Activity activity, final Account account, MessageManager.MessageListener placement) {
        if (AppSettings.ExistingUserPrefs.isExistingUser() && AppSettings.CardSeriesPrefs.isActive()) {
            showCard(activity, account, placement);
        } else if (!AppSettings.ExistingUserPrefs.hasBeenEvaluated()) {
            showCardIfUserEligible(activity, account, placement);
        }
    }

    /**
     * Runs only for a nonzero user id that DateUtil.isWithin accepts for a 30-day window. On
     * success the user is marked evaluated whether or not a card qualified; an error is ignored
     * and leaves the user unevaluated, so a later call tries again.
     */
    private static void showCardIfUserEligible(final Activity activity, final Account account, final MessageManager.MessageListener placement) {
        final long userId = account.getInfo().getUserId();
        if (userId != 0 && DateUtil.isWithin(userId, DateUtil.daysToMillis(30))) {
            getUserEligibility(account).subscribe(new io.reactivex.observers.DisposableSingleObserver<Boolean>() {
                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onSuccess(Boolean isEligible) {
                    if (isEligible) {
                        // prepare variables
                        resetPrefs();
                        // card series starts here
                        AppSettings.CardSeriesPrefs.start();
                        showCard(activity, account, placement);
                    }
                    AppSettings.ExistingUserPrefs.setEvaluated(true);
                }
            });
        }
    }

    /**
     * Picks the card on an io thread and shows it on the main thread. When getEligibleCard returns
     * null, RxJava 2's fromCallable signals a NullPointerException instead of a value, so the
     * empty onError receives it and no card is shown.
     */
    private static void showNewCardIfEligible(final int impression, final Account account) {
        io.reactivex.Single<CardId> cardIdSingle = io.reactivex.Single.fromCallable(new Callable<CardId>() {
            @Override
            public CardId call() throws Exception {
                return getEligibleCard(impression, account);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        io.reactivex.SingleObserver<CardId> eligibleCardObserver = new io.reactivex.SingleObserver<CardId>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
            }

            @Override
            public void onSuccess(CardId cardId) {
                showCard(cardId, account);
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        cardIdSingle.subscribe(eligibleCardObserver);
    }

    /**
     * Returns null for a card id outside the four.
     */
    @Override
    public String getBody(final Context context, Account account, final CardId cardId) {
        Resources res = context.getResources();
        switch (cardId) {
            case HVA_DESKTOP_CARD_EXISTING:
                return res.getString(R.string.hva_desktop_card_body);
            case HVA_CLIP_CARD_EXISTING:
                return res.getString(R.string.hva_clip_card_body);
            case HVA_CAMERA_CARD_EXISTING:
                return res.getString(R.string.hva_camera_card_body);
            case HVA_PHOTOS_LIBRARY_CARD_EXISTING:
                return res.getString(R.string.hva_library_card_body);
        }

        return null;
    }

    @Override
    public String getHighlightableBodyText(Context context, Account account,
                                           CardId cardId) {
        return null;
    }

    /**
     * Each action has one entry; perform ignores the index and returns true, which makes the
     * view's next button log accepted and dismiss the card. Card ids outside the four get null.
     */
    @Override
    public CardAction getCardActions(final Activity activity, final Account account,
                                     CardId cardId) {
        if (mCardActionsUtil == null) {
            mCardActionsUtil = new CardActionsUtil(activity, account);
        }
        switch (cardId) {
            case HVA_DESKTOP_CARD_EXISTING:
                return new CardAction() {
                    @Override
                    public boolean perform(int index) {
                        mCardActionsUtil.showDesktopTutorial();
                        return true;
                    }

                    @Override
                    public String getLabel(int index) {
                        return activity.getResources().getString(R.string.hva_desktop_card_action);
                    }

                    @Override
                    public int size() {
                        return 1;
                    }
                };
            case HVA_CLIP_CARD_EXISTING:
                return new CardAction() {
                    @Override
                    public boolean perform(int index) {
                        mCardActionsUtil.showClipTutorial();
                        return true;
                    }

                    @Override
                    public String getLabel(int index) {
                        return activity.getResources().getString(R.string.hva_clip_card_action);
                    }

                    @Override
                    public int size() {
                        return 1;
                    }
                };
            case HVA_CAMERA_CARD_EXISTING:
                return new CardAction() {
                    @Override
                    public boolean perform(int index) {
                        mCardActionsUtil.showSkittle(Skittle.CAMERA, R.string.skittle_tutorial_description_camera);
                        return true;
                    }

                    @Override
                    public String getLabel(int index) {
                        return activity.getResources().getString(R.string.hva_camera_card_action);
                    }

                    @Override
                    public int size() {
                        return 1;
                    }
                };
            case HVA_PHOTOS_LIBRARY_CARD_EXISTING:
                return new CardAction() {
                    @Override
                    public boolean perform(int index) {
                        mCardActionsUtil.showSkittle(Skittle.ATTACHMENT,
                                R.string.skittle_tutorial_description_library);
                        return true;
                    }

                    @Override
                    public String getLabel(int index) {
                        return activity.getResources().getString(R.string.hva_library_card_action);
                    }

                    @Override
                    public int size() {
                        return 1;
                    }
                };
        }
        return null;
    }

    /**
     * Each card gets a new HvaStackedCard bound to this provider.
     */
    @Override
    public CustomCard getCustomCard(Activity activity, Account account,
                               CardId cardId) throws Exception {
        return new HvaStackedCard(activity, account, cardId);
    }

    @Override
    public void updateStatus(MessageManager manager, Account account, CardEvent event, Context context) {
        // NO_OP
    }

    /**
     * Card ids outside the four throw NoWhenBranchMatchedException instead of returning a resource
     * id.
     */
    @Override
    public int getIcon(Context context, Account account, CardId cardId) {
        switch (cardId) {
            case HVA_DESKTOP_CARD_EXISTING:
                return R.drawable.vd_hva_desktop;
            case HVA_CLIP_CARD_EXISTING:
                return R.drawable.vd_hva_clip;
            case HVA_CAMERA_CARD_EXISTING:
                return R.drawable.vd_hva_camera;
            case HVA_PHOTOS_LIBRARY_CARD_EXISTING:
                return R.drawable.vd_hva_library;
        }
        throw new kotlin.NoWhenBranchMatchedException();
    }

    @Override
    public String getTitle(Context context, Account account, CardId cardId) {
        switch (cardId) {
            case HVA_DESKTOP_CARD_EXISTING:
                return context.getString(R.string.hva_desktop_card_title);
            case HVA_CLIP_CARD_EXISTING:
                return context.getString(R.string.hva_clip_card_title);
            case HVA_CAMERA_CARD_EXISTING:
                return context.getString(R.string.hva_camera_card_title);
            case HVA_PHOTOS_LIBRARY_CARD_EXISTING:
                return context.getString(R.string.hva_library_card_title);
        }
        return null;
    }

    /**
     * Returns false for every card; the static showCard puts this series' cards on screen by
     * setting FORCE_SHOWN instead.
     */
    @Override
    public boolean wantToShow(Context context, Account account, CardId cardId) {
        return false;
    }

    @Override
    public void dismissed(Context context, Account account, CardId cardId,
                          boolean explicitly) {
        // NO_OP
    }

    @Override
    public void shown(Context context, Account account, CardId cardId) {
        // NO_OP
    }

    /**
     * HvaCardPrefs.markSeen writes the same prefs whose isTimeToShow(24 hours) check gates
     * getEligibleCard and dismissPreviousCard; the saw event is logged last.
     */
    private static void showCard(CardId cardId, Account account) {
        final MessageManager manager = MessageManager.getInstance();
        // Setting the state to FORCE_SHOWN, recording the impression and setting the last shown time
        // together make the card visible. The last shown time feeds the 7-day window in
        // canShowCard.
        manager.setCardState(cardId, CardState.FORCE_SHOWN, false);
        manager.recordImpression(cardId, account);
        manager.setShowing(true);
        manager.setLastShownTime(cardId, System.currentTimeMillis());
        AppSettings.HvaCardPrefs.markSeen();
        logEvent(cardId.getGaEventTag(), "saw");
    }

    /**
     * Upper bound for the impression counter used by getEligibleCard and dismissPreviousCard; it
     * equals the number of cards, so the series ends after one pass.
     */
    private static int getNumCardImpressions() {
        return TOTAL_NUMBER_OF_CARDS;
    }

    /**
     * Inner class, so it reaches the enclosing provider for titles, icons and actions; the
     * constructor takes its single action from getCardActions.
     */
    class HvaStackedCard extends BaseCard {
        HvaStackedCard(Activity activity, Account account, CardId cardId) throws Exception {
            super(activity, account, cardId);
            provider = HvaCards.this;
            cardActions = getCardActions(activity, account, cardId);
        }

        @Override
        public View createView(final Context context, AccountInfo2 ai, View recycledView, ViewGroup parent) {
            View v = View.inflate(context, R.layout.stacked_small_card_layout, null);
            Resources resources = context.getResources();
            // set the background
            v.setBackgroundResource(R.drawable.message_card_bg);
            if (provider != null) {
                TextView title = (TextView) v.findViewById(R.id.title);
                TextView body = (TextView) v.findViewById(R.id.body);
                float titleSize = resources.getDimension(
                        R.dimen.hva_card_title_small);
                float bodySize = resources.getDimension(
                        R.dimen.hva_card_body_small);
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
                body.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodySize);
                title.setVisibility(View.VISIBLE);
                title.setText(provider.getTitle(context, ai.getAccount(), cardId));
                body.setVisibility(View.VISIBLE);
                body.setText(provider.getBody(context, ai.getAccount(), cardId));
                final TextView next = (TextView) v.findViewById(R.id.next_button);
                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (cardActions.perform(0)) {
                            // send ga event
                            logEvent(cardId.getGaEventTag(), "accepted");
                            // remove card from gui
                            dismissCard(cardId, account);
                        }
                    }
                });
                next.setText(cardActions.getLabel(0));
                // Places the next button under the body text against the right edge, replacing the
                // layout params the inflated layout gave it.
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, R.id.body);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                next.setLayoutParams(params);

                v.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logEvent(cardId.getGaEventTag(), "dismissed");
                        dismissCard(cardId, account);
                    }
                });

                ImageView imageView =
                        (ImageView) v.findViewById(R.id.icon);
                // The icon is set only when the looked-up view has an id.
                if (imageView.getId() != View.NO_ID) {
                    imageView.setImageResource(provider.getIcon(context, ai.getAccount(), cardId));
                    imageView.setVisibility(View.VISIBLE);
                }
            }
            return v;
        }
    }
}
