/*
 * Supplies the content and show rules for a three-card desktop education sequence and builds that
 * sequence as a CardStack. updateStatus gates the first card on login, account age, session count,
 * the desktop upsell check and a split-test group. It unblocks the card only while the combined
 * shown count of the related cards is under the limit. The first stack item mirrors the card that
 * opened the stack, while the second and third items get their body and highlighted text from this
 * provider by string ID. The dismiss action sets a flag that the complete action reads, so a
 * dismissal is not also tracked as a click.
 */
package com.evernote.messages;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.client.Account;
import com.evernote.messages.Card.CardEvent;
import com.evernote.messages.Card.CardId;
import com.evernote.messages.Card.CardState;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.util.CoolDown;
import com.evernote.util.DateUtil;
import com.evernote.util.LocaleUtils;
import com.obnevio.verse.R;

/**
 * This class includes all methods for both our initial and follow-up ("stacked") desktop education messages. It also
 * creates and interacts with the CardStack.
 */
public class DesktopEducationStackedCard implements CardProvider, CardStackProvider {

//==================================================================================================================
// Constants
//==================================================================================================================

    protected static final Logger2 LOGGER;

    public static final String STACK_CARD_1_ID = "and_desktopPromo_stacked_01";
    public static final String STACK_CARD_2_ID = "and_desktopPromo_stacked_02";
    public static final String STACK_CARD_3_ID = "and_desktopPromo_stacked_03";

    static {
        String simpleName = DesktopEducationStackedCard.class.getSimpleName();
        LOGGER = new Logger2(simpleName, null);
    }

//==================================================================================================================
// Member variables
//==================================================================================================================

    // Set once the user dismisses the card stack
    protected boolean mCardStackWasDismissed = false;

//==================================================================================================================
// CardProvider implementation
//==================================================================================================================

    @Override
    public boolean allowMovingToPreviousCards() {
        return true;
    }

    /**
     * Return the body for the stack card, or null to hide it.
     *
     * @param context
     * @param account For showing the proper string with the user's email address
     * @param item The stack card Item
     *
     * @return The body String
     */
    @Override
    @Nullable
    public String getBody(Context context, @NonNull Account account, CardStack.Item item) {
        // Only the second and third item IDs have a branch; any other ID logs a warning and
        // returns null, which hides the body.
        if (STACK_CARD_3_ID.equals(item.getId())) {
            return DesktopEducationHelper.getBodyText(account, R.string.desktop_education_stacked_3_body);
        } else if (STACK_CARD_2_ID.equals(item.getId())) {
            // The download address depends on whether the account resolves to a China locale, and
            // it is a literal rather than a resource string.
            return LocaleUtils.isChinaLocale(account) ? "www.china-site.example/download" : "www.global-site.example/download";
        } else {
            LOGGER.warn("getBody - unhandled case; returning null", null);
            return null;
        }
    }

    /**
     * The per-CardId getters in this class return null or 0, so no content is supplied per CardId;
     * the stack items carry it instead.
     */
    @Override
    @Nullable
    public CustomCard getCustomCard(Activity context, Account account, Card.CardId card) throws Exception {
        return null;
    }

    @Override
    public int getIcon(Context context, Account account, Card.CardId card) {
        return 0;
    }

    @Override
    public int getIcon(Context context, Account account, CardStack.Item item) {
        return 0;
    }

    @Override
    @Nullable
    public String getTitle(Context context, Account account, Card.CardId card) {
        return null;
    }

    @Override
    @Nullable
    public String getTitle(Context context, Account account, CardStack.Item item) {
        return null;
    }

    @Override
    @Nullable
    public String getBody(Context context, Account account, Card.CardId card) {
        return null;
    }

    /**
     * Return a String that shows up in emphasized text color, or null if none is desired. This is
     * used to highlight the user's email address in the body of the third stack card.
     *
     * @param context
     * @param account
     * @param item The stack card Item
     *
     * @return The highlightable String, or null
     */
    @Override
    @Nullable
    public String getHighlightableBodyText(Context context, Account account, CardStack.Item item) {
        if (STACK_CARD_3_ID.equals(item.getId())) {
            // The account's email is returned so the third card can show it in emphasized color
            // within its body.
            return account.getInfo().getEmail();
        } else {
            return null;
        }
    }

    @Override
    @Nullable
    public String getHighlightableBodyText(Context context, Account account, Card.CardId card) {
        return null;
    }

    @Override
    @Nullable
    public CustomCard.CardAction getCardActions(Activity context, Account account, Card.CardId card) {
        return null;
    }

    @Nullable
    public CustomCard.CardAction getCardActions(Activity context, Account account, CardStack.Item item) {
        return null;
    }

    @Override
    public boolean wantToShow(Context context, Account account, Card.CardId card) {
        LOGGER.debug("wantToShow - called for card = " + card.getId(), null);

        // Here showing depends only on the split-test group; the finer rules live in updateStatus.
        return DesktopEducationHelper.isInSplitTestGroup(account);
    }

    /**
     * Track when this card is shown; marks the stack as complete once the max show count is reached.
     */
    @Override
    public void shown(Context context, Account account, Card.CardId card) {
        LOGGER.debug("shown - card = " + card.name(), null);

        // A null context skips the max-count check and only logs an error, but the saw_message
        // event at the end is still tracked.
        if (context != null) {
            DesktopEducationHelper.LOGGER.debug("desktopEducationCardShown - called for card = " + card.getId(), null);

            // Once this card's recorded count reaches its max count, the first stacked card is
            // marked COMPLETE, whichever card was passed in. For example, with a max of 3, a count
            // of 3 completes it.
            if (MessageManager.getInstance().getCount(card) >= card.getMaxCount()) {
                DesktopEducationHelper.LOGGER.debug("desktopEducationCardShown - hit max count for desktop education card; making all cards as completed", null);
                MessageManager.getInstance().setState(CardId.DESKTOP_EDUCATION_STACKED_1, CardState.COMPLETE, false);
            }
        } else {
            DesktopEducationHelper.LOGGER.error("desktopEducationCardShown - context or card param are null; aborting!", null);
        }

        DesktopEducationHelper.trackEvent("saw_message");
    }

    @Override
    public void dismissed(Context context, Account account, Card.CardId card, boolean isCompleteAction) {
        LOGGER.debug("dismissed - card = " + card.name(), null);
    }

    /**
     * Stack-item dismissals only log here; the stack's own dismiss action in getCardStack does the
     * tracking.
     */
    public void dismissed(Context context, Account account, CardStack.Item item, boolean isCompleteAction) {
        LOGGER.debug("dismissed - stackCard = " + item.getId(), null);
    }

//==================================================================================================================
// Status updates
//==================================================================================================================

    @Override
    public void updateStatus(MessageManager messageManager, Account account, CardEvent message, Context context) {
        // The checks below run in order, and each failing check returns early without touching the
        // card state. The only exception is the upsell-unavailable case, which marks the stack
        // complete.
        DesktopEducationHelper.LOGGER.debug("updateStatus - message = " + (message != null ? message.getId() : "NULL"), null);

        // Check against some rules that would prevent showing the card at all.

        if (!account.isLoggedIn()) {
            DesktopEducationHelper.LOGGER.warn("updateStatus - account not logged in; returning", null);
            return;
        }

        // The cast to CardId further down relies on this check.
        if (!(message instanceof CardId)) {
            DesktopEducationHelper.LOGGER.warn("updateStatus - message param is not a Messages.Card object; returning", null);
            return;
        }

        if (messageManager.getState(message) == CardState.COMPLETE) {
            DesktopEducationHelper.LOGGER.debug("updateStatus - currentState is COMPLETE; returning", null);
            return;
        }

        // For an account registered 9 days ago, millisSinceRegistration is 9 days, which is under
        // the 10-day window, so the method returns. From day 10 onward it continues.
        long millisSinceRegistration = System.currentTimeMillis() - account.getInfo().getRegistrationTime();
        long registrationWindowMillis = DateUtil.daysToMillis(10);
        if (millisSinceRegistration < registrationWindowMillis) {
            DesktopEducationHelper.LOGGER.warn("updateStatus - account was registered less than 10 days ago; returning", null);
            return;
        }

        // At least two sessions are required; a count of 0 or 1 returns.
        if (account.getSessionInfo().getCount() < 2L) {
            DesktopEducationHelper.LOGGER.warn("updateStatus - session count is too low; returning", null);
            return;
        }

        // The cool-down is reset only after the login, state, age and session checks pass, and
        // before the upsell checks. It is therefore reset even when those later checks stop the
        // card.
        CoolDown.reset(account);

        // Until the desktop upsell check has been done for this account, nothing is decided and
        // the method returns, so a later updateStatus call can try again.
        if (!account.getInfo().isDesktopUpsellCheckDone()) {
            DesktopEducationHelper.LOGGER.debug("updateStatus - isDesktopUpsellCheckDone() returned false; returning", null);
            return;
        }

        if (!account.getInfo().isDesktopUpsellAvailable()) {
            // With no desktop upsell available, the first stacked card is marked COMPLETE. Later
            // calls for that card then stop at the COMPLETE check above.
            MessageManager.getInstance().setState(CardId.DESKTOP_EDUCATION_STACKED_1, CardState.COMPLETE, false);
            return;
        }

        // Finally, check the user split test conditions.

        if (!DesktopEducationHelper.isInSplitTestGroup(account)) {
            DesktopEducationHelper.LOGGER.debug("updateStatus - user not in proper split test group; returning", null);
        } else {
            int emailImageCount = messageManager.getCount(CardId.DESKTOP_EDUCATION_SEND_EMAIL);
            int downloadLinkImageCount = messageManager.getCount(CardId.DESKTOP_EDUCATION_DOWNLOAD_LINK);
            int nonQuoteImageCount = messageManager.getCount(message);
            // The limit counts showings across the send-email card, the download-link card and
            // this card together. For example, counts of 1, 1 and 1 give 3, which reaches a max
            // count of 3 and leaves the card untouched.
            int totalImageCountBetweenBothInitialCards = emailImageCount + downloadLinkImageCount + nonQuoteImageCount;

            if (totalImageCountBetweenBothInitialCards >= ((CardId) message).getMaxCount()) {
                DesktopEducationHelper.LOGGER.debug("updateStatus - already hit max show count; returning", null);
            } else {
                DesktopEducationHelper.LOGGER.debug("updateStatus - okay to show this card; setting message state to NOT_SHOWN", null);

                // Only a BLOCKED card is moved to NOT_SHOWN; any other state is kept as it is.
                if (messageManager.getState(message) == CardState.BLOCKED) {
                    DesktopEducationHelper.LOGGER.debug("updateStatus - message state is blocked, update to NOT_SHOWN.", null);
                    messageManager.setState(message, CardState.NOT_SHOWN, false);
                }
            }
        }
    }

// ==================================================================================================================
// CardStack Implementation
// ==================================================================================================================

    /**
     * Return the CardStack.
     *
     * There are three cards in this sequence; dismissing leaves the whole sequence.
     *
     * @param context  The Activity context for this stack.
     * @param account  The Account for this stack.
     * @param stackKey The CardId indentifying this stack with the initial Item
     *
     * @return The CardStack object
     */
    @Nullable
    @Override
    public CardStack getCardStack(Activity context, final Account account, CardId stackKey) {
        CardStack definition = new CardStack(context, stackKey, CardId.DESKTOP_EDUCATION_STACKED_1);

        // The first item reuses the key card's own ID, icon, title, body, producer name and
        // background, so it mirrors the card that opened the stack.
        final CardStack.Item item1 = new CardStack.Item(
                stackKey.getId(), stackKey.getIcon(), stackKey.getTitle(), stackKey.getBody(),
                stackKey.getCardProducerName(), stackKey.getBgColor()
        );
        definition.add(item1);

        // The body argument is -1 rather than a string resource. This item's body text comes from
        // the STACK_CARD_2_ID branch of getBody, and this class is named as its producer.
        final CardStack.Item item2 = new CardStack.Item(
                STACK_CARD_2_ID, R.raw.address_on_browser, R.string.desktop_education_stacked_2_title, -1,
                DesktopEducationStackedCard.class.getName(), R.drawable.desktop_education_card_bg
        );

        definition.add(item2);

        // This item is built like the second one. Its body branch in getBody and its highlighted
        // email both key off STACK_CARD_3_ID.
        final CardStack.Item item3 = new CardStack.Item(
                STACK_CARD_3_ID, R.raw.install_evernote, R.string.desktop_education_stacked_3_title, -1,
                DesktopEducationStackedCard.class.getName(), R.drawable.desktop_education_card_bg
        );
        definition.add(item3);

        definition.setCallback(new CardStack.Callback() {});

        definition.setCompleteAction(new Runnable() {
            @Override
            public void run() {
                // A dismissal is tracked in the dismissAction, so only a real completion is tracked here.
                LOGGER.debug("getCardStack/setCompleteAction/run - mCardStackWasDismissed = " + mCardStackWasDismissed, null);

                // Reads the flag written by the dismiss action below. Once the stack has been
                // dismissed, the click event is skipped, but the cool-down still starts.
                if (!mCardStackWasDismissed) {
                    DesktopEducationHelper.trackEvent("clicked_message");
                }

                // The cool-down starts on every run of the complete action, dismissed or not, with
                // a string naming this call site.
                CoolDown.start(account, "DesktopEducationStackedCard/getCardStack/setCompleteAction");
            }
        });

        definition.setDismissAction(new Runnable() {
            @Override
            public void run() {
                LOGGER.debug("getCardStack/setDismissAction/run - called", null);
                DesktopEducationHelper.trackEvent("dismissed_message");
                // The flag is set before dismiss() so that a complete action running afterwards
                // sees it and skips the click event.
                mCardStackWasDismissed = true;
                definition.dismiss();
            }
        });

        definition.setStartPosition(0);
        return definition;
    }
}
