/*
 * Shows a one-off upgrade prompt for either document search or storage quota, picked by the
 * EXTRA_DIALOG string that the two nested producers put in the launch intent. The static
 * showQuotaUpsellDialog and showSearchUpsellDialog gate the prompt on the shared showingDialog
 * flag, a cool-down and the eligibility checks canShowQuotaUpsell and canShowSearchUpsell, then
 * pass the card type to MessageManager. onCreate runs the matching eligibility check again,
 * chooses the plan level, artwork, texts and analytics label, and wires both buttons. Accepting
 * opens the tier carousel and declining dismisses; either way showingDialog is cleared so a later
 * upsell can be queued.
 */
package com.evernote.messages;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evernote.AppSettings;
import com.evernote.Evernote;
import com.evernote.PreferenceUtil;
import com.evernote.client.Account;
import com.evernote.client.AccountInfo;
import com.evernote.client.Tracker;
import billing2.ServiceLevel;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.font.icon.FontFace;
import com.evernote.ui.TierCarouselActivity;
import com.evernote.ui.dialog.MaterialLargeDialogActivity;
import com.evernote.ui.helper.ActivityIntentBuilder;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.widget.LinkClickListener;
import com.obnevio.login.AppGlobals;
import com.evernote.util.CoolDown;
import com.obnevio.verse.R;
import com.obnevio.paywall.discount.PaywallDiscounts;

/**
 * Displays an upsell dialog
 */

public class UpsellDialogActivity extends MaterialLargeDialogActivity {

    protected final static Logger2 LOGGER = Logger2.forClass(UpsellDialogActivity.class);
    /**
     * True for builds that are not prerelease; only then do the static eligibility checks write
     * their debug messages.
     */
    private final static boolean debugLogging = !Evernote.isPrerelease();

    /**
     * Process-wide flag set when a static show method queues an upsell and cleared on dismissal;
     * while it is true, neither show method queues another upsell.
     */
    private static boolean showingDialog = false;

    /**
     * Analytics label for the saw, accepted and dismissed events: a fixed label per upsell kind,
     * replaced by the discount experiment's label whenever PaywallDiscounts returns a non-empty
     * one.
     */
    protected String gaLabel;
    protected String userId;
    /**
     * Which upsell this instance shows; stays null when onCreate finishes early, and getMessageKey
     * returns it.
     */
    private Card.CardType dialogCardType;

    public static synchronized boolean isShowingDialog() {
        return showingDialog;
    }

    public static synchronized void setShowingDialog(boolean showing) {
        showingDialog = showing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String dialogExtra = null;

        if (getIntent() != null) {
            dialogExtra = getIntent().getStringExtra("EXTRA_DIALOG");
            LOGGER.debug("onCreate with intent EXTRA_DIALOG: " + dialogExtra, null);
        }

        // Eligibility is checked again at launch. A missing or unknown extra, or an account that
        // no longer qualifies, finishes the activity before any view is set up.
        if ("SEARCH_UPSELL".equals(dialogExtra) && canShowSearchUpsell(getAccount().getInfo())) {
            dialogCardType = Card.CardType.SEARCH_UPSELL;
        } else if ("QUOTA_UPSELL".equals(dialogExtra) && canShowQuotaUpsell(getAccount().getInfo())) {
            dialogCardType = Card.CardType.QUOTA_UPSELL;
        } else {
            LOGGER.warn("Not eligible for upsell, should not show dialog, finish activity.", null);
            finish();
            return;
        }

        final boolean isSearch = (dialogCardType == Card.CardType.SEARCH_UPSELL);
        int highlightedTextResId;
        int titleResId;
        int messageResId;
        int coverImageId;

        AccountInfo aInfo = getAccount().getInfo();
        final ServiceLevel serviceLevel;
        // Premium is offered for search, for users already on Plus, or when more than 25 percent
        // of quota is used; otherwise Plus. Example: a user not on Plus at 30 percent gets
        // Premium, while the same user at 20 percent gets Plus.
        if (isSearch || aInfo.getServiceLevel() == ServiceLevel.PLUS
                || DisplayUtils.getQuotaUsage(aInfo).getPercentUsed() > 25) {
            serviceLevel = ServiceLevel.PREMIUM;
        } else {
            serviceLevel = ServiceLevel.PLUS;
        }

        // The cover colour follows the offered level: green for Premium, the Plus upsell colour
        // otherwise.
        final int colorId = (serviceLevel == ServiceLevel.PREMIUM)
                ? R.color.v6_green : R.color.upsell_plus_dialog_bg;
        userId = getAccount().getInfo().getUserIdString();
        String buttonText = null;
        if (isSearch) {
            highlightedTextResId = R.string.upsell_dialog_message_hightlight_premium;
            coverImageId = R.raw.search_docs;
            titleResId = R.string.search_upsell_dialog_title;
            messageResId = R.string.search_upsell_dialog_text;

            gaLabel = "ctxt_docsearch_dialog_attach";
            // Button text and label come from a discount experiment keyed by the feature; an empty
            // label keeps the fixed one.
            buttonText = PaywallDiscounts.getButtonText("paywall_discount_doc_search");
            String gaLabelAB = PaywallDiscounts.getGaLabel("paywall_discount_doc_search");
            if (TextUtils.isEmpty(gaLabelAB)) {
                gaLabelAB = gaLabel;
            }
            gaLabel = gaLabelAB;
        } else {
            titleResId = R.string.quota_upsell_dialog_title;
            if (serviceLevel == ServiceLevel.PREMIUM) {
                coverImageId = R.raw.upsell_quota_premium;
                messageResId = R.string.quota_upsell_premium_dialog_text;
                gaLabel = "ctxt_nearquota_dialog_attach_premium";
                highlightedTextResId = R.string.upsell_dialog_message_hightlight_premium;
            } else {
                messageResId = R.string.quota_upsell_plus_dialog_text;
                gaLabel = "ctxt_nearquota_dialog_attach_plus";
                highlightedTextResId = R.string.upsell_dialog_message_hightlight_plus;
                coverImageId = R.raw.upsell_quota_plus;
            }

            buttonText = PaywallDiscounts.getButtonText("paywall_discount_quota");
            String gaLabelAB = PaywallDiscounts.getGaLabel("paywall_discount_quota");
            gaLabel = TextUtils.isEmpty(gaLabelAB) ? gaLabel : gaLabelAB;
        }
        // Falls back to the generic upgrade string when the experiment supplies no button text.
        buttonText = TextUtils.isEmpty(buttonText) ? getString(R.string.upgrade) : buttonText;

        setCoverColor(getResources().getColor(colorId));
        setCoverResource(coverImageId);
        // Resizes the cover artwork to the upsell icon dimensions and removes its vertical
        // margins; the cast expects the base class's cover image to carry margin layout params.
        ViewGroup.MarginLayoutParams sdLayoutParams = (ViewGroup.MarginLayoutParams) coverImage.getLayoutParams();
        sdLayoutParams.width = (int) getResources().getDimension(R.dimen.upsell_icon_width);
        sdLayoutParams.height = (int) getResources().getDimension(R.dimen.upsell_icon_height);
        sdLayoutParams.topMargin = 0;
        sdLayoutParams.bottomMargin = 0;
        coverImage.setLayoutParams(sdLayoutParams);

        TextView titleTV = setTitleResource(titleResId);
        titleTV.setTypeface(FontFace.ROBOTO_REGULAR.getTypeface(this));
        titleTV.setTextAppearance(this, R.style.upsell_dialog_title);

        Typeface messageTypeface = FontFace.ROBOTO_REGULAR.getTypeface(this);
        // The localized price of the chosen level is the format argument of the message string.
        // The message goes to setFormattedMessage together with the highlighted-text resource and
        // two listeners that use the body and bold message styles.
        String localizedPrice = PreferenceUtil.PriceFormatter.formatPrice(serviceLevel);
        LinkClickListener bodyListener = new LinkClickListener(this, R.style.upsell_dialog_message);
        LinkClickListener boldListener = new LinkClickListener(this, R.style.upsell_dialog_message_bold);
        TextView messageTV = setFormattedMessage(getString(messageResId, localizedPrice), highlightedTextResId,
                bodyListener, boldListener);
        messageTV.setTypeface(messageTypeface);

        // The impression is logged each time the dialog is built.
        Tracker.EventTracker2.trackEvent(userId, "saw_upsell", gaLabel, 0L);

        // Not now goes through this class's dismissDialog override, which clears the shared flag
        // and logs a dismissal.
        setNegativeButton(R.string.card_not_now, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        final String finalButtonText = buttonText;
        setPositiveButtonText(finalButtonText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.EventTracker2.trackEvent(userId, "accepted_upsell", gaLabel, 0L);
                // Tells the tier carousel which feature to highlight, matching the upsell kind.
                String featureToHighlight = (isSearch) ? "SEARCH" : "QUOTA_LEVEL";
                Intent intent = TierCarouselActivity.createTierIntent(getAccount(),
                        UpsellDialogActivity.this, true, serviceLevel, gaLabel);
                TierCarouselActivity.addHighlightedFeatureToIntent(intent, featureToHighlight);
                startActivity(intent);

                // Calls the base dismissDialog directly, bypassing this class's override, so no
                // dismissed_upsell event follows an accepted_upsell; dismissUpsell(false) then
                // only clears the shared flag.
                UpsellDialogActivity.super.dismissDialog();
                dismissUpsell(false);
            }
        });
    }

    @Override
    protected void dismissDialog() {
        // Closes through the base class, then clears the shared flag and logs the dismissal under
        // the current label.
        super.dismissDialog();
        showingDialog = false;
        Tracker.EventTracker2.trackEvent(userId, "dismissed_upsell", gaLabel, 0L);
    }

    /**
     * Always clears the shared flag; the parameter only decides whether a dismissed_upsell event
     * is also logged.
     */
    protected void dismissUpsell(boolean showingDialog) {
        UpsellDialogActivity.showingDialog = false;
        if (showingDialog) {
            Tracker.EventTracker2.trackEvent(userId, "dismissed_upsell", gaLabel, 0L);
        }
    }

    /**
     * Quota producer: defers to the quota eligibility check and, when asked to show, starts this
     * activity with the QUOTA_UPSELL extra. It always reports success and ignores card events.
     */
    public static class QuotaUpsellDialogProducer implements DialogProducer {

        @Override
        public boolean wantToShow(Context context, @NonNull Account account, DialogTrigger trigger) {
            return canShowQuotaUpsell(account.getInfo());
        }

        @Override
        public boolean showDialog(Context context, @NonNull Account account,
                                  Card.CardType.CardTypeCallback callback) {
            ActivityIntentBuilder builder = new ActivityIntentBuilder(UpsellDialogActivity.class);
            builder.putExtra("EXTRA_DIALOG", "QUOTA_UPSELL");
            builder.start(context);
            return true;
        }

        @Override
        public void updateStatus(MessageManager manager, Account account, Card.CardEvent cardEvent, Context context) {
            //Do nothing
        }
    }

    /**
     * Search producer: same pattern as the quota producer, using the search eligibility check and
     * the SEARCH_UPSELL extra.
     */
    public static class SearchUpsellDialogProducer implements DialogProducer {

        @Override
        public boolean wantToShow(Context context, @NonNull Account account, DialogTrigger trigger) {
            return canShowSearchUpsell(account.getInfo());
        }

        @Override
        public boolean showDialog(Context context, @NonNull Account account,
                                  Card.CardType.CardTypeCallback callback) {
            ActivityIntentBuilder builder = new ActivityIntentBuilder(UpsellDialogActivity.class);
            builder.putExtra("EXTRA_DIALOG", "SEARCH_UPSELL");
            builder.start(context);
            return true;
        }

        @Override
        public void updateStatus(MessageManager manager, Account account, Card.CardEvent cardEvent, Context context) {
            //Do nothing
        }
    }

    /**
     * Determine whether or not to show the quota upsell
     * 1) dialog hasn't been dismissed yet
     * 2) user isn't eligible for a promotion
     * 3) user has at least 10 notes
     *
     * @return true when all of these conditions hold
     */
    protected static boolean canShowQuotaUpsell(@NonNull AccountInfo aInfo) {
        // A card the user has dismissed is never offered again; despite its name, hasOver10Notes
        // is already true at exactly 10 notes.
        boolean dialogStateOkay = (MessageManager.getInstance().getCardState(Card.CardType.QUOTA_UPSELL)
                != Card.CardState.DISMISSED);
        boolean hasOver10Notes = (aInfo.getNoteCount() >= 10);

        if (debugLogging) {
            String debugMsg = "showQuotaUpsell - dialogStateOkay = " + dialogStateOkay
                    + "; isUserEligibleForPromotion = " + aInfo.isEligibleForPromotion()
                    + "; hasOver10Notes = " + hasOver10Notes;
            LOGGER.debug(debugMsg, null);
        }
        return (dialogStateOkay && !aInfo.isEligibleForPromotion() && hasOver10Notes);
    }

    /**
     * decide whether to show quota upsell
     * and display it
     *
     * @return always false
     */
    public static boolean showQuotaUpsellDialog(Context context, Account account,
                                                DialogProducer.DialogTrigger trigger) {
        // With no account there is nothing to check, so the call gives up right away.
        if (account == null) {
            if (AppGlobals.features().isDebugLoggingEnabled()) {
                LOGGER.debug("showQuotaUpsellDialog - account info is null", null);
            }
            return false;
        }

        // A dialog already in progress blocks the upsell; otherwise the session cool-down, keyed
        // by the last-shown session count, decides.
        boolean okayToShow = showingDialog ? false
                : CoolDown.hasSessionCoolDownElapsed(account, "SESSION_COUNT_WHEN_SHOWING_LAST_UPSELL");
        if (showingDialog) {
            if (debugLogging) {
                LOGGER.debug("okayToShowUpsell - sIsShowingDialog is true; returning false", null);
            }
            okayToShow = false;
        }
        if (!okayToShow) {
            if (AppGlobals.features().isDebugLoggingEnabled()) {
                LOGGER.debug("showQuotaUpsellDialog - okayToShowQuotaUpsell returned false; aborting", null);
            }
            return false;
        }

        MessageManager messageManager = MessageManager.getInstance();

        boolean showDialog = canShowQuotaUpsell(account.getInfo());
        if (showDialog) {
            // Stores the current session count under the same key the cool-down check above is
            // given, before the dialog is queued.
            PreferenceUtil.putLong("SESSION_COUNT_WHEN_SHOWING_LAST_UPSELL",
                    account.getSessionTracker().getSessionCount());
            UpsellDialogActivity.showingDialog = true;

            if (debugLogging) {
                LOGGER.debug("showQuotaUpsellDialog - showing QUOTA_UPSELL dialog", null);
            }
            messageManager.showDialog(context, account, Card.CardType.QUOTA_UPSELL, trigger);
            return false;

        } else {
            if (debugLogging) {
                LOGGER.debug("showQuotaUpsellDialog - showQuotaUpsell() returned false; not showing upsell",
                        null);
            }
            return showDialog;
        }
    }

    /**
     * Search upsell is offered to any non-premium account unless its card was dismissed; the
     * logged isUserEligibleForPromotion value is simply the negated premium flag.
     */
    protected static boolean canShowSearchUpsell(@NonNull AccountInfo aInfo) {
        boolean dialogStateOkay = (MessageManager.getInstance().getCardState(Card.CardType.SEARCH_UPSELL)
                != Card.CardState.DISMISSED);

        if (debugLogging) {
            String debugMsg = "showSearchUpsell - dialogStateOkay = " + dialogStateOkay
                    + "; isUserEligibleForPromotion = " + !aInfo.isPremium();
            LOGGER.debug(debugMsg, null);
        }
        return dialogStateOkay && !aInfo.isPremium();
    }

    public static boolean showSearchUpsellDialog(Context context, Account account,
                                                 DialogProducer.DialogTrigger trigger) {
        if (account == null) {
            if (AppGlobals.features().isDebugLoggingEnabled()) {
                LOGGER.debug("showSearchUpsellDialog - account info is null", null);
            }
            return false;
        }

        // make sure search upsell is available
        if (!AppSettings.SearchAvailability.getValue()) {
            // When search is not available there is nothing to upsell, so the request is refused.
            return false;
        }

        if (showingDialog) {
            if (debugLogging) {
                LOGGER.debug("showSearchUpsellDialog - sIsShowingDialog is true; returning false", null);
            }
            return false;
        } else if (!CoolDown.canShow()) {
            if (debugLogging) {
                LOGGER.debug("showSearchUpsellDialog - hasn't elapsed global cool down yet, return false", null);
            }
            return false;
        }

        boolean showDialog = canShowSearchUpsell(account.getInfo());
        if (showDialog) {
            UpsellDialogActivity.showingDialog = true;
            if (debugLogging) {
                LOGGER.debug("showSearchUpsellDialog - showing SEARCH_UPSELL dialog", null);
            }
            // Search history is reset at the moment the upsell is queued, before the dialog is
            // requested.
            AppSettings.SearchHistory.reset();
            MessageManager.getInstance().showDialog(context, account, Card.CardType.SEARCH_UPSELL, trigger);
            // Returns false even after queuing the dialog, the same as the quota variant.
            return false;
        } else {
            if (debugLogging) {
                LOGGER.debug("showSearchUpsellDialog - showSearchUpsell() returned false; not showing upsell",
                        null);
            }
            return showDialog;
        }
    }

    @Override
    public Card.CardType getMessageKey() {
        // Null when onCreate finished early because no upsell applied.
        return dialogCardType;
    }
}
