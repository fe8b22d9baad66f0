/*
 * Works out, for each account card (quota, plan renewal, bundle deal, PIN lock, account security,
 * app update, business paywall), whether it may show, and supplies its buttons, title, body and
 * analytics. updateStatus reads the account's quota, plan and promo data and turns cards on or off
 * through MessageManager.setEnabled, or moves them between card states. wantToShow makes a final
 * check when a card is about to appear. shown and dismissed record upsell events. getCardActions,
 * getTitle and getBody build what the user sees. All of these share the card state and show counts
 * kept by the MessageManager instance, which both updateStatus and the button handlers read and
 * write.
 */
package com.evernote.messages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import com.evernote.android.plurals.PluralFormatter;
import com.evernote.android.plurals.PluralFormatterProvider;
import com.evernote.client.Account;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.common.util.CommonBroadcastHelper;
import com.evernote.engine.oem.OemEngine;
import billing2.ServiceLevel;
import com.evernote.shared.base.app.component.ComponentInjector;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.TierCarouselActivity;
import com.evernote.ui.UserSetupActivity;
import com.evernote.ui.helper.ActivityIntentBuilder;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.phone.IntentUtil;
import com.evernote.ui.pinlock.PinLockActivity;
import com.evernote.ui.pinlock.PinLockHelper;
import com.evernote.util.NotificationHelper;
import com.evernote.util.QuotaUtil;
import com.evernote.util.ToastUtils;
import com.evernote.util.DateUtil;
import com.evernote.util.PromoHelper;
import com.evernote.util.PromoManager;
import com.obnevio.verse.R;

import com.obnevio.paywall.discount.PaywallDiscounts;

import java.util.List;

/**
 * Handles every card id routed to it by switching on the id. Ids a method does not list fall
 * through to false, null or no action. Nothing is kept between calls except the shared logger, so
 * the MessageManager state is the only memory.
 */
public class AccountMessages implements CardProvider {

    /**
     * Logs only along the ACTIVATE_BUNDLE_DEAL paths. The trail shows why that card was or was not
     * enabled.
     */
    protected static final Logger2 LOGGER = Logger2.getLogger(AccountMessages.class);

    /**
     * A card is finished either when its state is COMPLETE or when it was dismissed (by the system
     * or the user) exactly as many times as its id's max count. The count must equal the max; a
     * count below it leaves the card eligible. A card in any other state (not shown, shown) is
     * never treated as finished here.
     */
    private static boolean isCompletedOrMaxCountReached(final MessageManager manager, final Card.CardId cardId) {
        final Card.CardState state = manager.getState(cardId);
        if (state == Card.CardState.COMPLETE) {
            return true;
        }

        if ((state == Card.CardState.DISMISSED || state == Card.CardState.USER_DISMISSED)
                && manager.getCount(cardId) == cardId.getMaxCount()) {
            return true;
        }
        return false;
    }

    /**
     * Convenience entry for callers outside the card pipeline. Passing nulls makes the full
     * overload use the MessageManager singleton and the TUTORIAL_PIN_LOCK id.
     */
    public static void refreshPinLockCard(final Context context) {
        refreshPinLockCard(null, null, context);
    }

    /**
     * Keeps the PIN lock card in step with whether a PIN exists. A set PIN completes the card for
     * good. Otherwise the card is re-enabled unless it is already finished under
     * isCompletedOrMaxCountReached. Both parameters are optional, and null means the default
     * described above.
     */
    public static void refreshPinLockCard(MessageManager manager,
                                          Card.CardId cardId,
                                          Context context) {
        if (manager == null) {
            manager = MessageManager.getInstance();
        }

        if (cardId == null) {
            cardId = Card.CardId.TUTORIAL_PIN_LOCK;
        }

        // The PIN check has to come first, because setting a PIN must complete the card even if it
        // was dismissed the maximum number of times.
        final boolean isPinLockSet = PinLockHelper.isPinSet(context);
        if (isPinLockSet) {
            manager.setState(cardId, Card.CardState.COMPLETE, false);
            return;
        }

        if (isCompletedOrMaxCountReached(manager, cardId)) {
            return;
        }

        // Reached only when no PIN is set, so the argument is always true here and the card is
        // enabled.
        MessageManager.setEnabled(cardId, !isPinLockSet);
    }

    @Override
    public boolean wantToShow(Context context, final Account account, final Card.CardId cardId) {
        if (account == null) {
            return false;
        }
        DisplayUtils.UserInfo info = DisplayUtils.getUserInfo(account.getAccountInfo());
        switch (cardId) {
            case UPDATE_AVAILABLE: {
                // The update card needs two things: an update must be available, and more than 14
                // days must have passed since the last time MessageManager recorded for
                // APP_UPDATE_DIALOG, the key AppUpdateDialogActivity reports. That keeps the card
                // from following the full-screen update dialog too closely.
                return DisplayUtils.shouldShowAppUpdate(context)
                        && System.currentTimeMillis() - MessageManager.getInstance().getLastTime(Card.CardType.APP_UPDATE_DIALOG)
                        > DateUtil.daysToMillis(14);
            }
            case ACTIVATE_BUNDLE_DEAL: {
                final PromoManager promomanger = PromoManager.getInstance(context);
                final boolean hasDeal = promomanger.hasDeal(account);
                final boolean isBlock = OemEngine.getInstance().shouldBlockCard();
                LOGGER.log(String.format("updateStatus/ABD - unused = %s; blockCard = %s",
                        hasDeal, isBlock), null);
                // The card needs an available deal and no block from the OEM engine; either one
                // alone hides it.
                return hasDeal && !isBlock;
            }
            case QUOTA_REACHED_BASIC: {
                // Free (not paid) accounts see the basic over-quota card. The plus variant below
                // requires a plus account, so the two do not overlap.
                return !account.getAccountInfo().isPaidUser()
                        && info.isOverQuota(account.getAccountInfo());
            }
            case QUOTA_REACHED_PLUS: {
                return account.getAccountInfo().isPlusUser()
                        && info.isOverQuota(account.getAccountInfo());
            }
            case ACCOUNT_SECURITY:
                return account.getAccountInfo().getPasswordSetupInfo() != null;
            // The near-quota cards exclude accounts already over quota. Those get the
            // QUOTA_REACHED cards instead, so only one quota card applies at a time.
            case NEAR_QUOTA_BASIC: {
                return !account.getAccountInfo().isPaidUser()
                        && info.isNearQuota(account.getAccountInfo())
                        && !info.isOverQuota(account.getAccountInfo());
            }
            case NEAR_QUOTA_PLUS: {
                return account.getAccountInfo().isPlusUser()
                        && info.isNearQuota(account.getAccountInfo())
                        && !info.isOverQuota(account.getAccountInfo());
            }
            case NEAR_QUOTA_PREMIUM:
                // less than 250 MB left
                return account.getAccountInfo().isPremiumUser()
                        && info.limit - info.used < 262144000;
            case TUTORIAL_QUICK_NOTE_WIDGET:
                // Refreshing the notification here is a side effect of the display check; the card
                // itself always qualifies.
                NotificationHelper.refresh();
                return true;
            case TUTORIAL_PIN_LOCK: {
                return !PinLockHelper.isPinSet(context);
            }
            default:
                return false;
        }
    }

    @Override
    public void shown(final Context context, final Account account, final Card.CardId cardId) {
        String upsell = null;
        switch (cardId) {
            case TUTORIAL_QUICK_NOTE_WIDGET:
                EventTracker2.trackEvent("card_intro", "notification_quick_note_widget", "shown", 0);
                break;
            case QUOTA_REACHED_BASIC:
            case QUOTA_REACHED_PLUS:
            case NEAR_QUOTA_BASIC:
            case NEAR_QUOTA_PLUS: {
                // A non-empty quota discount message from the paywall replaces the default
                // context. This way the seen event names the discount the user was offered.
                upsell = PaywallDiscounts.getDiscountMessage("paywall_discount_quota");
                if (TextUtils.isEmpty(upsell)) {
                    upsell = "ctxt_overquota_card_exceeded";
                }
                break;
            }
            case PREMIUM_ABOUT_TO_EXPIRE:
                upsell = "ctxt_premiumChurn_card_expiring";
                break;
            case PREMIUM_EXPIRED:
                upsell = "ctxt_premiumChurn_card_expired";
                break;
            case PRO_ABOUT_TO_EXPIRE:
                upsell = "ctxt_proChurn_card_expiring";
                break;
            case PRO_EXPIRED:
                upsell = "ctxt_proChurn_card_expired";
                break;
            case PLUS_ABOUT_TO_EXPIRE:
                upsell = "ctxt_plusChurn_card_expiring";
                break;
            case PLUS_EXPIRED:
                upsell = "ctxt_plusChurn_card_expired";
                break;
            case NEAR_QUOTA_PREMIUM:
                upsell = "ctxt_nearquota_card_premium";
                break;
        }
        if (upsell != null) {
            // The category comes from the account's plan. An account is needed here, with no null
            // guard as there is in wantToShow.
            EventTracker2.trackUpsell(EventTracker2.getUpsellCategory(account.getAccountInfo()), "saw_upsell",
                    upsell, 0);
        }
    }

    @Override
    public void dismissed(Context context, final Account account, final Card.CardId cardId, boolean wasComplete) {
        // A card dismissed because it completed is not a user rejection, so it is not tracked.
        if (wasComplete) {
            return;
        }

        String upsell = null;
        switch (cardId) {
            case TUTORIAL_QUICK_NOTE_WIDGET:
                EventTracker2.trackEvent("card_intro", "notification_quick_note_widget", "dismissed", 0);
                break;
            case QUOTA_REACHED_BASIC:
            case QUOTA_REACHED_PLUS:
            case NEAR_QUOTA_BASIC:
            case NEAR_QUOTA_PLUS: {
                upsell = PaywallDiscounts.getDiscountMessage("paywall_discount_quota");
                if (TextUtils.isEmpty(upsell)) {
                    upsell = "ctxt_overquota_card_exceeded";
                }
                break;
            }
            case PREMIUM_ABOUT_TO_EXPIRE:
                upsell = "ctxt_premiumChurn_card_expiring";
                break;
            case PREMIUM_EXPIRED:
                upsell = "ctxt_premiumChurn_card_expired";
                break;
            case PRO_ABOUT_TO_EXPIRE:
                upsell = "ctxt_proChurn_card_expiring";
                break;
            case PRO_EXPIRED:
                upsell = "ctxt_proChurn_card_expired";
                break;
            case PLUS_ABOUT_TO_EXPIRE:
                upsell = "ctxt_plusChurn_card_expiring";
                break;
            case PLUS_EXPIRED:
                upsell = "ctxt_plusChurn_card_expired";
                break;
            case NEAR_QUOTA_PREMIUM:
                upsell = "ctxt_nearquota_card_premium";
                break;
        }
        if (upsell != null) {
            EventTracker2.trackEventWithData(EventTracker2.getUpsellCategory(account.getAccountInfo()), "dismissed_upsell",
                    upsell, null);
        }
    }

    @Override
    public void updateStatus(final MessageManager manager,
                             final Account account,
                             final Card.CardEvent cardEvent,
                             final Context context) {
        if (account == null) {
            return;
        }
        final DisplayUtils.UserInfo info = DisplayUtils.getUserInfo(account.getAccountInfo());
        final long now = System.currentTimeMillis();
        final long reset = info.resetTime;
        // Whole days until the quota resets. Integer division truncates toward zero: a reset 36
        // hours ahead gives 1, and one less than a day in the past gives 0. When the reset time is
        // unknown (0 or less), days stays 0, which still passes the 0–31 window used below.
        int days = 0;
        if (reset > 0) {
            days = (int) ((reset - now) / DateUtil.daysToMillis(1));
        }

        if (cardEvent instanceof Card.CardId) {
            final Card.CardId cardId = (Card.CardId) cardEvent;
            final Card.CardState cardState = manager.getState(cardEvent);
            switch (cardId) {
                // The same finished test as isCompletedOrMaxCountReached, written out inline so
                // each early exit can log its reason.
                case ACTIVATE_BUNDLE_DEAL: {
                    if (cardState == Card.CardState.COMPLETE) {
                        LOGGER.log("updateStatus/ABD - state is COMPLETE; aborting", null);
                        return;
                    }
                    if ((cardState == Card.CardState.DISMISSED || cardState == Card.CardState.USER_DISMISSED)
                            && manager.getCount(cardEvent) == cardId.getMaxCount()) {
                        LOGGER.log("updateStatus/ABD - other conditions not met; aborting", null);
                        return;
                    }

                    if (account.getAccountInfo().isBusinessUser()) {
                        LOGGER.log("updateStatus/ABD - business user; aborting", null);
                        return;
                    }

                    final PromoManager promoManager = PromoManager.getInstance(context);
                    final boolean hasUnusedCards = promoManager.hasDeal(account);
                    // This path only ever enables the card; when there is no deal or the OEM
                    // engine blocks it, the card's enabled flag is left as it was.
                    if (hasUnusedCards) {
                        if (OemEngine.getInstance().shouldBlockCard()) {
                            LOGGER.log("updateStatus/ABD - block card returned true", null);
                        } else {
                            LOGGER.log("updateStatus/ABD - setting message to enabled", null);
                            MessageManager.setEnabled(cardEvent, hasUnusedCards);
                        }
                    } else {
                        LOGGER.log("updateStatus/ABD - boolean is false so no work to do", null);
                    }
                    break;
                }
                // Any plan above basic turns the card off. A basic account qualifies when the
                // reset falls within 0–31 days and usage is at least 97%. For example, 98% used
                // with a reset 10 days ahead enables it, while 96% or a reset 40 days ahead
                // disables it.
                case QUOTA_REACHED_BASIC: {
                    if (account.getAccountInfo().isAboveBasic()) {
                        MessageManager.setEnabled(cardEvent, false);
                        return;
                    }
                    MessageManager.setEnabled(cardEvent, days >= 0 && days <= 31
                            && info.getUsagePercent() >= 97);
                    break;
                }
                case QUOTA_REACHED_PLUS: {
                    // Only plus users can enable the plus-reached card, at 99%.
                    if (!account.getAccountInfo().isPlusUser()) {
                        MessageManager.setEnabled(cardEvent, false);
                        return;
                    }
                    MessageManager.setEnabled(cardEvent, days >= 0 && days <= 31
                            && info.getUsagePercent() >= 99);
                    break;
                }
                // The same window as the reached cards, but with a 75% threshold. At 98% usage
                // both the near and the reached basic cards are enabled here, and wantToShow's
                // over-quota test then picks between them.
                case NEAR_QUOTA_BASIC: {
                    if (account.getAccountInfo().isAboveBasic()) {
                        MessageManager.setEnabled(cardEvent, false);
                        return;
                    }
                    MessageManager.setEnabled(cardEvent, days >= 0 && days <= 31
                            && info.getUsagePercent() >= 75);
                    break;
                }
                case NEAR_QUOTA_PLUS: {
                    if (!account.getAccountInfo().isPlusUser()) {
                        MessageManager.setEnabled(cardEvent, false);
                        return;
                    }
                    MessageManager.setEnabled(cardEvent, days >= 0 && days <= 31
                            && info.getUsagePercent() >= 75);
                    break;
                }
                case TUTORIAL_PIN_LOCK: {
                    // Delegates so the PIN lock rules live in one place, shared with the static
                    // refresh entry points.
                    refreshPinLockCard(manager, (Card.CardId) cardEvent, context);
                    break;
                }
                case ACCOUNT_SECURITY:
                    // If the card was completed but the account still reports password setup info,
                    // it goes back to NOT_SHOWN so it can appear again.
                    if (cardState == Card.CardState.COMPLETE
                            && account.getAccountInfo().getPasswordSetupInfo() != null) {
                        manager.setState(cardEvent, Card.CardState.NOT_SHOWN, false);
                    }
                    break;
            }
        }
    }

    @Override
    public CustomCard.CardAction getCardActions(final Activity activity, final Account account,
                                           final Card.CardId cardId) {
        switch (cardId) {
            case UPDATE_AVAILABLE:
                return new CustomCard.CardAction() {
                    @Override
                    public String getText(int index) {
                        if (index == 0) {
                            return activity.getString(R.string.update_later);
                        } else if (index == 1) {
                            return activity.getString(R.string.update_now);
                        }
                        return null;
                    }

                    @Override
                    public boolean onAction(int actionIndex) {
                        // Index 0 ("later") marks the card user-dismissed. Index 1 tracks the
                        // choice and opens the app store, then returns false, so the card is not
                        // marked dismissed. Any other index returns true without doing anything.
                        if (actionIndex == 0) {
                            MessageManager.getInstance().setState(cardId, Card.CardState.USER_DISMISSED, false);
                            return true;
                        } else if (actionIndex == 1) {
                            EventTracker2.trackEvent("app_communication",
                                    cardId.getId(), "update", 0);
                            CommonBroadcastHelper.openAppStore(activity);
                        } else {
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public int size() {
                        return 2;
                    }
                };
            case ACTIVATE_BUNDLE_DEAL: {
                return new CustomCard.CardAction() {
                    @Override
                    public String getText(int index) {
                        if (index != 0) {
                            return null;
                        }
                        final Resources resources = activity.getResources();
                        // Deals are fetched again on every call, so the label follows the current
                        // first deal. A points deal reads "get points" and any other reads
                        // "activate".
                        final List<PromoManager.Promo> promos = PromoManager.getInstance(activity)
                                .getDeals(account);
                        if (promos.size() == 0) {
                            return resources.getString(R.string.unknown);
                        }
                        final PromoManager.Promo deal = promos.get(0);
                        if (deal.isPoints()) {
                            return activity.getString(R.string.get_points);
                        } else {
                            return activity.getString(R.string.activate);
                        }
                    }

                    @Override
                    public int size() {
                        return 1;
                    }

                    @Override
                    public boolean onAction(int index) {
                        final List<PromoManager.Promo> promos = PromoManager.getInstance(activity)
                                .getDeals(account);
                        // With no deals left there is nothing to activate, so the handler returns
                        // true straight away.
                        if (promos.size() == 0) {
                            return true;
                        }
                        // The list was read before activation, so its size still counts the deal
                        // just activated. Two deals give a size of 2, and the card is put back to
                        // SHOWN for the remaining one.
                        PromoHelper.activatePromo(activity, promos.get(0));
                        // Here we only dismiss this card if we have just one unused card so the
                        // card doesn't disappear if we have more for the user to activate.
                        if (promos.size() > 1) {
                            MessageManager.getInstance().setState(Card.CardId.ACTIVATE_BUNDLE_DEAL,
                                    Card.CardState.SHOWN, false);
                        }
                        return false;
                    }
                };
            }
            case QUOTA_REACHED_BASIC:
            case QUOTA_REACHED_PLUS:
            case NEAR_QUOTA_BASIC:
            case NEAR_QUOTA_PLUS: {
                return new CustomCard.CardAction() {
                    @Override
                    public String getText(int index) {
                        if (index != 0) {
                            return null;
                        }
                        // Only the reached cards may swap their label for paywall discount text;
                        // the near-quota cards always say "upgrade".
                        if (cardId == Card.CardId.QUOTA_REACHED_BASIC
                                || cardId == Card.CardId.QUOTA_REACHED_PLUS) {
                            String paywallDiscountText = PaywallDiscounts.getDiscountText("paywall_discount_quota");
                            if (!TextUtils.isEmpty(paywallDiscountText)) {
                                return paywallDiscountText;
                            }
                        }
                        return activity.getString(R.string.upgrade_account);
                    }

                    @Override
                    public int size() {
                        return 1;
                    }

                    @Override
                    public boolean onAction(int index) {
                        if (index == 0) {
                            String upsell;
                            String theme = "acctInfoMainPanelQuota";
                            // Unlike shown and dismissed, the accepted event uses fixed contexts
                            // and ignores the discount message: "exceeded" for the reached cards
                            // and "over75" for the near cards.
                            if (cardId != Card.CardId.NEAR_QUOTA_BASIC && cardId != Card.CardId.NEAR_QUOTA_PLUS) {
                                upsell = "ctxt_overquota_card_exceeded";
                            } else {
                                upsell = "ctxt_nearquota_card_over75";
                            }

                            EventTracker2.trackUpsell(
                                    EventTracker2.getUpsellCategory(account.getAccountInfo()), "accepted_upsell",
                                    upsell, 0);
                            IntentUtil.logQuotaPanel(activity, theme, upsell);

                            // Opens the tier screen aimed at Premium with the quota feature
                            // highlighted. The highlight extra must be added before startActivity.
                            Intent intent = IntentUtil.createTierIntent(account, activity,
                                    ServiceLevel.PREMIUM, upsell);

                            TierCarouselActivity.addHighlightedFeatureToIntent(intent, "QUOTA_LEVEL");
                            activity.startActivity(intent);
                        }
                        return false;
                    }
                };
            }
            case NEAR_QUOTA_PREMIUM:
                return new CustomCard.CardAction() {
                    @Override
                    public String getText(int index) {
                        // Index 0 is the dismissing "ok"; every other index, not only 1, is
                        // labelled "learn more".
                        if (index == 0) {
                            return activity.getString(R.string.ok);
                        }
                        return activity.getString(R.string.learn_more);
                    }

                    @Override
                    public int size() {
                        return 2;
                    }

                    @Override
                    public boolean onAction(int index) {
                        if (index == 0) {
                            MessageManager.getInstance().setState(cardId, Card.CardState.USER_DISMISSED, false);
                            return true;
                        } else if (index == 1) {
                            EventTracker2.trackUpsell("upgrade_premium", "accepted_upsell",
                                    "ctxt_nearquota_card_premium", 0);
                            DisplayUtils.startPremiumUpgrade(activity);
                        }
                        return false;
                    }
                };
            case PREMIUM_ABOUT_TO_EXPIRE:
            case PREMIUM_EXPIRED:
                return new CustomCard.CardAction() {
                    @Override
                    public String getText(int index) {
                        if (index != 0) {
                            return null;
                        }
                        return activity.getString(R.string.renew_premium);
                    }

                    @Override
                    public int size() {
                        return 1;
                    }

                    @Override
                    public boolean onAction(int index) {
                        String upsell;
                        // Only index 0 opens the Premium tier screen and logs acceptance, under
                        // the expiring or expired context.
                        if (index == 0) {
                            Intent intent;

                            if (cardId == Card.CardId.PREMIUM_ABOUT_TO_EXPIRE) {
                                upsell = "ctxt_premiumChurn_card_expiring";
                            } else {
                                upsell = "ctxt_premiumChurn_card_expired";
                            }
                            intent = IntentUtil.createTierIntent(account, activity,
                                    ServiceLevel.PREMIUM, upsell);

                            activity.startActivity(intent);
                            EventTracker2.trackUpsell(EventTracker2.getDefaultCategory(),
                                    "accepted_upsell", upsell, 0);
                        }

                        // Whether or not the user takes action, the card is marked complete
                        MessageManager.getInstance().setState(cardId, Card.CardState.COMPLETE, false);

                        return true;
                    }
                };
            case PRO_ABOUT_TO_EXPIRE:
            case PRO_EXPIRED:
                return new CustomCard.CardAction() {
                    @Override
                    public String getText(int index) {
                        if (index != 0) {
                            return null;
                        }
                        return activity.getString(R.string.renew_pro);
                    }

                    @Override
                    public int size() {
                        return 1;
                    }

                    @Override
                    public boolean onAction(int index) {
                        String upsell;
                        if (index == 0) {
                            Intent intent;
                            if (cardId == Card.CardId.PRO_ABOUT_TO_EXPIRE) {
                                upsell = "ctxt_proChurn_card_expiring";
                            } else {
                                upsell = "ctxt_proChurn_card_expired";
                            }
                            // No target level is passed for Pro, unlike the Premium and Plus
                            // cards.
                            intent = IntentUtil.createTierIntent(account, activity, null, upsell);

                            activity.startActivity(intent);
                            EventTracker2.trackUpsell(EventTracker2.getDefaultCategory(),
                                    "accepted_upsell", upsell, 0);
                        }

                        // Whether or not the user takes action, the card is marked complete
                        MessageManager.getInstance().setState(cardId, Card.CardState.COMPLETE, false);

                        return true;
                    }
                };
            case PLUS_ABOUT_TO_EXPIRE:
            case PLUS_EXPIRED:
                return new CustomCard.CardAction() {
                    @Override
                    public String getText(int index) {
                        if (index == 0) {
                            // The second button offers Premium: "explore" once Plus has expired
                            // and "upgrade" while it is only expiring.
                            return activity.getString(R.string.renew_plus);
                        } else if (index == 1) {
                            return activity.getString(Card.CardId.PLUS_EXPIRED == cardId
                                    ? R.string.explore_premium
                                    : R.string.upgrade_to_premium);
                        }
                        return null;
                    }

                    @Override
                    public int size() {
                        return 2;
                    }

                    @Override
                    public boolean onAction(int index) {
                        String upsell;
                        ServiceLevel level;
                        // Every index opens a tier screen: 0 targets Plus and anything else
                        // targets Premium. Both share the same churn context.
                        if (cardId == Card.CardId.PLUS_ABOUT_TO_EXPIRE) {
                            upsell = "ctxt_plusChurn_card_expiring";
                        } else {
                            upsell = "ctxt_plusChurn_card_expired";
                        }

                        if (index == 0) {
                            level = ServiceLevel.PLUS;
                        } else {
                            level = ServiceLevel.PREMIUM;
                        }

                        Intent intent = IntentUtil.createTierIntent(account, activity, level, upsell);

                        activity.startActivity(intent);

                        // Whether or not the user takes action, the card is marked complete
                        MessageManager.getInstance().setState(cardId, Card.CardState.COMPLETE, false);

                        EventTracker2.trackUpsell(EventTracker2.getDefaultCategory(),
                                "accepted_upsell", upsell, 0);
                        return true;
                    }
                };
            case TUTORIAL_QUICK_NOTE_WIDGET: {
                return new CustomCard.CardAction() {
                    @Override
                    public String getText(int index) {
                        if (index == 0) {
                            return activity.getString(R.string.notifications_widget_card_turn_on);
                        }
                        return null;
                    }

                    @Override
                    public int size() {
                        // Once the quick-note notification is on, the card has no buttons, so it
                        // cannot be turned on twice.
                        return NotificationHelper.isEnabled() ? 0 : 1;
                    }

                    @Override
                    public boolean onAction(int index) {
                        if (index == 0) {
                            EventTracker2.trackEvent("card_intro", "notification_quick_note_widget", "turned_on", 0);
                            NotificationHelper.setEnabled(activity, true);
                        }
                        return true;
                    }
                };
            }
            case TUTORIAL_PIN_LOCK: {
                return new CustomCard.CardAction() {
                    @Override
                    public String getText(int index) {
                        if (index == 0) {
                            return activity.getString(R.string.card_pinlock_paying_user_action);
                        } else {
                            return null;
                        }
                    }

                    @Override
                    public int size() {
                        return 1;
                    }

                    @Override
                    public boolean onAction(int index) {
                        // The PIN is checked again at tap time because it may have been set since
                        // the card was shown. In that case the user only gets a toast.
                        if (PinLockHelper.isPinSet(activity)) {
                            ToastUtils.show(R.string.pin_lock_already_set);
                        } else {
                            ActivityIntentBuilder builder = new ActivityIntentBuilder(PinLockActivity.class);
                            // The MODE extra of 2 is read by PinLockActivity to pick its flow.
                            builder.putExtra("MODE", 2);
                            builder.start(activity);
                        }
                        return true;
                    }
                };
            }
            case ACCOUNT_SECURITY: {
                return new CustomCard.CardAction() {
                    @Override
                    public String getText(int index) {
                        return index == 0 ? activity.getString(R.string.set_password) : null;
                    }

                    @Override
                    public int size() {
                        return 1;
                    }

                    // Returns false even after opening setup. The card is closed later by
                    // updateStatus or by its state, not by this tap.
                    @Override
                    public boolean onAction(int index) {
                        if (index == 0) {
                            Intent intent = new Intent(activity, UserSetupActivity.class);
                            activity.startActivity(intent);
                        }
                        return false;
                    }
                };
            }
            case BUSINESS_PAYWALL_INFO:
            case BUSINESS_PAYWALL_DOWNSELL:
            case BUSINESS_PAYWALL_NO_ACTION:
            case BUSINESS_PAYWALL_EXPIRED: {
                // All four business paywall cards share one "got it" button; getText ignores the
                // index because size is 1.
                return new CustomCard.CardAction() {
                    @Override
                    public String getText(int index) {
                        return activity.getString(R.string.got_it);
                    }

                    @Override
                    public int size() {
                        return 1;
                    }

                    @Override
                    public boolean onAction(int index) {
                        MessageManager.getInstance().setState(cardId, Card.CardState.USER_DISMISSED, false);
                        return true;
                    }
                };
            }
        }
        return null;
    }

    @Override
    public CustomCard getCustomCard(final Activity activity,
                               final Account account,
                               final Card.CardId cardId) throws Exception {
        return null;
    }

    @Override
    public int getIcon(final Context context,
                       final Account account,
                       final Card.CardId cardId) {
        // The icon is fixed per card id and does not depend on the account.
        return cardId.getIcon();
    }

    @Override
    public String getTitle(final Context context,
                           final Account account,
                           final Card.CardId cardId) {
        switch (cardId) {
            case ACTIVATE_BUNDLE_DEAL: {
                final Resources resources = context.getResources();
                final List<PromoManager.Promo> promos = PromoManager.getInstance(context)
                        .getDeals(account);
                if (promos.size() == 0) {
                    return resources.getString(R.string.unknown);
                }
                final PromoManager.Promo deal = promos.get(0);
                if (deal.isPoints()) {
                    return context.getString(R.string.offer_education_title_points);
                } else {
                    return context.getString(deal.isPlus() ? R.string.card_activate_deal_title_plus
                            : R.string.card_activate_deal_title_premium);
                }
            }
        }
        return null;
    }

    @Override
    public String getBody(final Context context,
                          final Account account,
                          final Card.CardId cardId) {
        if (account == null) {
            return null;
        }
        final DisplayUtils.UserInfo info = DisplayUtils.getUserInfo(account.getAccountInfo());
        PluralFormatter formatter = ComponentInjector.get(context, PluralFormatterProvider.class).pluralFormatter();
        switch (cardId) {
            case ACTIVATE_BUNDLE_DEAL: {
                final Resources resources = context.getResources();
                final List<PromoManager.Promo> promos = PromoManager.getInstance(context)
                        .getDeals(account);
                if (promos.size() == 0) {
                    return resources.getString(R.string.unknown);
                }
                final PromoManager.Promo deal = promos.get(0);
                // Read up front but used only for non-points deals.
                final int months = deal.getMonths();
                String partner;
                // A deal name such as "Partner Name" is looked up as the string resource
                // partner_name. When no resource exists, getIdentifier returns 0 and getString
                // throws, so the raw name is shown instead.
                try {
                    // See if we have a translation
                    partner = resources.getString(resources.getIdentifier(
                            deal.name.toLowerCase().replace(" ", "_"), "string", context.getPackageName()));
                } catch (Exception e) {
                    partner = deal.name;
                }

                if (deal.isPoints()) {
                    return formatter.format(R.string.plural_card_activate_deal_body_points,
                            "N", Integer.toString(deal.getPoints()),
                            "PARTNER", partner);
                } else {
                    return formatter.format(R.string.plural_card_activate_deal_body_months,
                            "N", Integer.toString(months),
                            "PARTNER", partner);
                }
            }
            case NEAR_QUOTA_BASIC:
            case NEAR_QUOTA_PLUS:
                // The body shows the current usage percent, for example 82 in a "%d"-style
                // template.
                return String.format(context.getString(R.string.card_near_quota_body),
                        info.getUsagePercent());
            case NEAR_QUOTA_PREMIUM:
                int premiumOverQuota = QuotaUtil.getPremiumOverQuota(account);
                // Zero from getPremiumOverQuota selects the message that gives the quota reset
                // time. Any other value is passed as N to the plural message.
                if (premiumOverQuota == 0) {
                    String resetTime = QuotaUtil.getResetTime(context, account.getAccountInfo());
                    return String.format(context.getResources().getString(R.string.premium_near_quota_alert_with_reset_time),
                            resetTime);
                }
                return formatter.format(R.string.plural_premium_near_quota_alert_msg, "N", Integer.toString(premiumOverQuota));
        }
        return null;
    }

    @Override
    public String getHighlightableBodyText(final Context context, final Account account,
                                           final Card.CardId cardId) {
        return null;
    }
}
