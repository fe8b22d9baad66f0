/*
 * Supplies the behaviour of a fixed set of tip cards to the message framework through the
 * CardProvider callbacks: wantToShow decides eligibility, updateStatus moves each card between
 * states, getCardActions builds the buttons, and shown and dismissed react to display events. Each
 * action usually launches an activity for the account and records a new card state through
 * MessageManager. The three offline-notebook upsell cards are kept mutually exclusive: showing or
 * dismissing one dismisses the other two. Card text and icons come from elsewhere, because the
 * content getters return nothing. Only the notebook-sharing action does background work, debounced
 * through a shared click timestamp.
 */
package com.evernote.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceActivity;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.evernote.AppSettings;
import com.evernote.PreferenceUtil;
import com.evernote.android.multishotcamera.magic.MagicIntent;
import com.evernote.client.Account;
import com.evernote.client.AccountInfo2;
import com.evernote.client.Tracker;
import com.evernote.context.ActiveContext;
import com.evernote.messages.Card;
import com.evernote.messages.CustomCard;
import com.evernote.messages.CardProvider;
import com.evernote.messages.MessageManager;
import com.evernote.messages.OfflineNotebooksUpsellNotificationProducer;
import com.evernote.publicinterface.content.ContentClass;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EvernotePreferenceActivity;
import com.evernote.ui.TierCarouselActivity;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.notebook.NotebookListModel;
import com.evernote.ui.pinlock.PinLockHelper;
import com.evernote.ui.securitypreference.SecurityPreferenceFragment;
import com.evernote.ui.widgetfle.WidgetFleActivity;
import com.obnevio.login.AppGlobals;
import com.evernote.util.Features;
import com.evernote.util.LocaleUtils;
import com.evernote.util.ToastUtils;
import billing2.ServiceLevel;
import com.obnevio.verse.R;
import shared.helpers.common.text.ErrorLogger;
import com.obnevio.paywall.discount.PaywallDiscounts;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Provides educational tips as cards
 */
public class EducationalCards implements CardProvider {

    protected static final Logger2 LOGGER = Logger2.getLogger(EducationalCards.class);

    /**
     * Time in milliseconds of the last accepted share-notebook tap, or 0 once the launched task
     * has finished; volatile because it is written on the main thread inside the action and read
     * again on the next tap.
     */
    protected volatile long mShareNotebookClicked;

    /**
     * Returns the first notebook that has notes and isn't the current one, otherwise the current notebook
     */
    protected static Pair<String, String> getMostRecentNotebookWithNotes(Context context, @NonNull AccountInfo2 info) {
        // The current notebook is both the one to skip while scanning and the fallback result.
        final String currentNbGuid = info.getCurrentNotebookGuid();
        NotebookListModel.NotebookCursorData notebooks = null;
        try {
            // Cursor columns read below are 1 for the name, 2 for the guid and 3 for the note
            // count.
            notebooks = info.getStorage().getNotebooks().queryNotebookCursor(4, false, true, false);
            if (notebooks.cursor.moveToFirst()) {
                do {
                    int noteCount = notebooks.cursor.getInt(3);
                    String notebookGuid = notebooks.cursor.getString(2);
                    // Takes the first row in cursor order with a positive count that is not the
                    // current notebook. For rows (A, 0 notes), (current, 5), (B, 2), the result is
                    // B.
                    if (noteCount > 0 && !currentNbGuid.equals(notebookGuid)) {
                        return Pair.create(notebookGuid, notebooks.cursor.getString(1));
                    }
                } while (notebooks.cursor.moveToNext());
            }
        } catch (Exception ex) {
            // Any failure while querying or iterating falls back to the current notebook, looked
            // up by guid.
            return Pair.create(currentNbGuid, info.getStorage().getNotebooks().getNotebookName(currentNbGuid, false));
        } finally {
            if (notebooks != null) {
                // Runs on every path, including the early return inside the loop, so the cursor is
                // closed before either result is returned.
                notebooks.cursor.close();
            }
        }
        // Reached when the cursor is empty or every row is either empty or the current notebook.
        return Pair.create(currentNbGuid, info.getStorage().getNotebooks().getNotebookName(currentNbGuid, false));
    }

    @Override
    public CustomCard.CardAction getCardActions(final Activity activity, final Account account, final Card.CardId cardId) {

        // Without an account there is nothing to launch for, so no card gets actions.
        if (account == null) {
            return null;
        }

        // Each case returns a new anonymous action whose size() matches the number of labels
        // getLabel handles. Unlisted card ids get no actions.
        switch (cardId) {
            case FINGERPRINT_CARD:
                return new CustomCard.CardAction() {
                    @Override
                    public boolean performAction(int which) {
                        final Intent intent = new Intent(activity, EvernotePreferenceActivity.class);
                        // Opens the preference screen directly on the security fragment, where
                        // fingerprint setup lives. The card state is left unchanged; wantToShow
                        // hides the card once fingerprint is set up.
                        intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, SecurityPreferenceFragment.class.getName());
                        activity.startActivity(intent);
                        return false;
                    }

                    @Override
                    public String getLabel(int whichAction) {
                        return activity.getString(R.string.connect);
                    }

                    @Override
                    public int size() {
                        return 1;
                    }
                };
            case EMAIL_CARD:
                return new CustomCard.CardAction() {
                    @Override
                    public boolean performAction(int which) {
                        final String email = account.info().getEmail();
                        final Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                        // The contact display name depends on the account's branding; the
                        // account's own email fills the email field of the contact insert form.
                        intent.putExtra(ContactsContract.Intents.Insert.NAME, LocaleUtils.usesObnevioBranding(account) ? "笔记助手" : "NotesApp");
                        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);

                        AppGlobals.accountManager().putAccount(intent, account);
                        activity.startActivityForResult(intent, -1);
                        // Marked COMPLETE as soon as the form is launched, whether or not the
                        // contact is saved. updateStatus then leaves it alone for good.
                        MessageManager.getInstance().setCardState(cardId, Card.CardState.COMPLETE, false);
                        return false;
                    }

                    @Override
                    public String getLabel(int whichAction) {
                        return activity.getString(R.string.card_email_action_0);
                    }

                    @Override
                    public int size() {
                        return 1;
                    }
                };
            case QUICK_NOTE_NOTIFICATION_CARD:
                return new CustomCard.CardAction() {
                    @Override
                    public boolean performAction(int which) {
                        Intent intent = new Intent();
                        // Launches the widget introduction screen. The card stays until the
                        // widget-intro flag is completed, which updateStatus and wantToShow both
                        // check.
                        intent.setClass(activity, WidgetFleActivity.class);

                        AppGlobals.accountManager().putAccount(intent, account);
                        activity.startActivity(intent);

                        return false;
                    }

                    @Override
                    public String getLabel(int whichAction) {
                        return activity.getString(R.string.card_widget_action_0);
                    }

                    @Override
                    public int size() {
                        return 1;
                    }
                };

            case NB_SHARING_CARD:
                return new CustomCard.CardAction() {
                    @Override
                    public boolean performAction(int which) {
                        // Prevent multiple asynctasks that query the db from running at once
                        long now = System.currentTimeMillis();
                        long diff = now - mShareNotebookClicked;
                        if (diff < 3000) {
                            return false;
                        }
                        mShareNotebookClicked = now;

                        // The card is marked complete before the notebook lookup starts, so it is
                        // retired even if the background work fails.
                        MessageManager.getInstance().setCardState(cardId, Card.CardState.COMPLETE, false);

                        new AsyncTask<Void, Void, Intent>() {

                            @Override
                            protected Intent doInBackground(Void... params) {
                                // Runs off the main thread because the lookup reads the notebook
                                // cursor from storage.
                                Pair<String, String> nb = getMostRecentNotebookWithNotes(activity, account.info());
                                final Intent intent = account.getNotebookStats().createNotebookIntent(nb.first, nb.second);
                                // Extra flag for the notebook screen opened by this intent,
                                // marking that the open came from the sharing card.
                                intent.putExtra("fd_share_notebook", true);
                                AppGlobals.accountManager().putAccount(intent, account);
                                return intent;
                            }

                            @Override
                            protected void onPostExecute(Intent intent) {
                                activity.startActivity(intent);
                                // Resets the debounce once the activity is started, so a later tap
                                // is accepted right away rather than waiting out the 3 second
                                // window.
                                mShareNotebookClicked = 0;
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        return false;
                    }

                    @Override
                    public String getLabel(int whichAction) {
                        return activity.getString(R.string.card_share_action_0);
                    }

                    @Override
                    public int size() {
                        return 1;
                    }
                };

            case BUSINESS_CARD_CAMERA_CARD:
                return new CustomCard.CardAction() {
                    @Override
                    public boolean performAction(int which) {
                        // Builds a camera intent that always starts a new note, passing on the
                        // stored location-permission setting.
                        Intent intent = new MagicIntent.Builder()
                                .setAskForLocationPermission(AppSettings.SearchSettings.isAskForLocationPermission())
                                .setForceStartNewNoteIntent(true).build().createIntent(activity);

                        MessageManager.getInstance().setCardState(cardId, Card.CardState.COMPLETE, false);

                        AppGlobals.accountManager().putAccount(intent, account);
                        activity.startActivity(intent);
                        return false;
                    }

                    @Override
                    public String getLabel(int whichAction) {
                        return activity.getString(R.string.card_business_card_action_0);
                    }

                    @Override
                    public int size() {
                        return 1;
                    }
                };

            case CONTEXT_INTRO_CARD:
            case CONTEXT_FAILED:

                return new CustomCard.CardAction() {
                    @Override
                    public String getLabel(int whichAction) {
                        // Action 0 opens help and action 1 dismisses. Any other index falls back
                        // to the action 0 label.
                        switch (whichAction) {
                            case 0:
                                return activity.getString(R.string.card_context_action_0);
                            case 1:
                                return activity.getString(R.string.card_context_action_1);
                            default:
                                return activity.getString(R.string.card_context_action_0);
                        }
                    }

                    @Override
                    public int size() {
                        return 2;
                    }

                    @Override
                    public boolean performAction(int which) {
                        switch (which) {
                            case 0:
                                final Intent intent = ErrorLogger.createIntentForAction(Intent.ACTION_VIEW);
                                if (ActiveContext.getInstance() != null) {
                                    // The help page address depends on whether the account is of
                                    // the region-specific kind.
                                    String url = account.info().isObnevioAccount() ?
                                            "https://www.notesapp-cn.example/context/faq/?utm_source=notesapp_app&utm_medium=android" :
                                            "https://notesapp.example/context-redirect?utm_source=notesapp_app&utm_medium=android";
                                    intent.setData(Uri.parse(url));
                                    AppGlobals.accountManager().putAccount(intent, account);

                                    activity.startActivity(intent);

                                } else {
                                    throw new NullPointerException();
                                }
                                return false;

                            case 1:
                                // Returns true here and on the dismiss paths below, while the
                                // navigation paths return false.
                                MessageManager.getInstance().setCardState(cardId, Card.CardState.USER_DISMISSED, false);
                                return true;
                            default:
                                return true;
                        }
                    }

                };


            case OFFLINE_NOTEBOOK_UPSELL_OFFLINE_VER:
                // Logged each time actions are built for this card, which is when the card is
                // being rendered, not when a button is pressed.
                Tracker.EventTracker2.trackEventForAccount(Tracker.EventTracker2.getCurrentAccount(), "saw_upsell", "ctxt_offline_card_isOffline", 0L);
                return new CustomCard.CardAction() {

                    @Override
                    public String getLabel(int whichAction) {
                        // Index 0 is "got it" and 1 is "remind me"; other indexes reuse the
                        // reminder label.
                        switch (whichAction) {
                            case 0:
                                return activity.getString(R.string.got_it);
                            case 1:
                                return activity.getString(R.string.remind_me);
                            default:
                                return activity.getString(R.string.remind_me);
                        }
                    }

                    @Override
                    public boolean performAction(int whichAction) {
                        switch (whichAction) {
                            case 0:
                                MessageManager.getInstance().setCardState(cardId, Card.CardState.USER_DISMISSED, false);
                                return true;
                            case 1:
                                Tracker.EventTracker2.trackEventForAccount(Tracker.EventTracker2.getCurrentAccount(), "accepted_reminder", "ctxt_offline_card_isOffline", 0L);
                                // Turns on later notifications for the offline upsell, tells the
                                // user with a toast, and then dismisses the card just as "got it"
                                // does.
                                OfflineNotebooksUpsellNotificationProducer.setWantToShowNotifications(true);
                                ToastUtils.showToast(R.string.toast_we_will_remind_you_later, 1, 0);
                                MessageManager.getInstance().setCardState(cardId, Card.CardState.USER_DISMISSED, false);
                                return true;
                            default:
                                return true;
                        }
                    }


                    @Override
                    public int size() {
                        return 2;
                    }

                };

            case OFFLINE_NOTEBOOK_UPSELL_REMINDER:
            case OFFLINE_NOTEBOOK_UPSELL:
                // Both card ids share these actions, but the view and accept events are logged
                // only for the introductory card, not the reminder.
                if (cardId == Card.CardId.OFFLINE_NOTEBOOK_UPSELL) {
                    Tracker.EventTracker2.trackEventForAccount(Tracker.EventTracker2.getCurrentAccount(), "saw_upsell", "rglr_offline_card_intro", 0L);
                }

                return new CustomCard.CardAction() {

                    @Override
                    public String getLabel(int whichAction) {

                        switch (whichAction) {
                            case 0:
                                return activity.getString(R.string.card_not_now);
                            case 1:

                                String actionName = activity.getString(R.string.upgrade);
                                // A non-empty discount title for the offline-notebook paywall
                                // replaces the plain upgrade label. An empty or null title keeps
                                // the upgrade label.
                                String upgradeDiscount = PaywallDiscounts.getDiscountTitle("paywall_discount_offline_notebook");
                                if (!TextUtils.isEmpty(upgradeDiscount)) {
                                    actionName = upgradeDiscount;
                                }
                                return actionName;
                            default:
                                // Only two actions exist, so any other index has no label.
                                return null;
                        }
                    }

                    @Override
                    public boolean performAction(int whichAction) {
                        switch (whichAction) {
                            case 0:
                                MessageManager.getInstance().setCardState(cardId, Card.CardState.USER_DISMISSED, false);
                                return true;
                            case 1:
                                if (cardId == Card.CardId.OFFLINE_NOTEBOOK_UPSELL) {
                                    Tracker.EventTracker2.trackEventForAccount(Tracker.EventTracker2.getCurrentAccount(), "accepted_upsell", "rglr_offline_card_intro", 0L);
                                }

                                String highlightableName = "rglr_offline_card_intro";
                                // The tier screen's highlight source defaults to the card's own
                                // name unless the discount supplies a non-empty highlight.
                                String upgradeHighlight = PaywallDiscounts.getDiscountHighlight("paywall_discount_offline_notebook");
                                if (!TextUtils.isEmpty(upgradeHighlight)) {
                                    highlightableName = upgradeHighlight;
                                }

                                // Opens the tier carousel aimed at the PLUS level with the offline
                                // feature highlighted, then dismisses the card so the upsell does
                                // not reappear after the user has seen the offer.
                                final Intent intent = TierCarouselActivity.createTierIntent(account, activity, true, ServiceLevel.PLUS, highlightableName);
                                TierCarouselActivity.addHighlightedFeatureToIntent(intent, "OFFLINE");
                                activity.startActivity(intent);

                                MessageManager.getInstance().setCardState(cardId, Card.CardState.USER_DISMISSED, false);
                                return true;
                            default:
                                return true;
                        }
                    }


                    @Override
                    public int size() {
                        return 2;
                    }

                };

            default:
                return null;
        }

    }

    private boolean isOfflineNotebookCard(Card.CardId cardId) {
        // True for exactly the three offline-notebook upsell ids.
        return
                cardId == Card.CardId.OFFLINE_NOTEBOOK_UPSELL ||
                cardId == Card.CardId.OFFLINE_NOTEBOOK_UPSELL_OFFLINE_VER ||
                cardId == Card.CardId.OFFLINE_NOTEBOOK_UPSELL_REMINDER;
    }

    /**
     * Returns the offline-notebook ids other than the given one. For any of the three it yields
     * the two siblings, which is why the list capacity is 2. A non-offline id would yield all
     * three, but the only caller checks isOfflineNotebookCard first.
     */
    private List<Card.CardId> getOtherOfflineNotebookCards(Card.CardId cardId) {
        List<Card.CardId>  list = new ArrayList<>(2);
        if (cardId != Card.CardId.OFFLINE_NOTEBOOK_UPSELL) {
            list.add(Card.CardId.OFFLINE_NOTEBOOK_UPSELL);
        }
        if (cardId != Card.CardId.OFFLINE_NOTEBOOK_UPSELL_OFFLINE_VER) {
            list.add(Card.CardId.OFFLINE_NOTEBOOK_UPSELL_OFFLINE_VER);
        }
        if (cardId != Card.CardId.OFFLINE_NOTEBOOK_UPSELL_REMINDER) {
            list.add(Card.CardId.OFFLINE_NOTEBOOK_UPSELL_REMINDER);
        }
        return list;
    }

    /**
     * Only one offline notebook card can be shown at a time. Dismiss other ones.
     */
    protected void dismissOtherOfflineNbCards(Account account, Card.CardId cardId) {
        // Non-offline cards pass through untouched; for an offline card each sibling is dismissed
        // through MessageManager.
        if (isOfflineNotebookCard(cardId)) {
            List<Card.CardId> cards = getOtherOfflineNotebookCards(cardId);
            for (Card.CardId card : cards) {
                MessageManager.getInstance().dismiss(account, card, false, true);
            }
        }
    }

    @Override
    public void shown(Context context, Account account, Card.CardId cardId) {
        // Runs on display as well as on dismissal, so putting one offline card on screen
        // immediately retires the other two.
        dismissOtherOfflineNbCards(account, cardId);

        if (cardId == Card.CardId.OFFLINE_NOTEBOOK_UPSELL_REMINDER) {
            // The reminder card is only eligible while a pending reminder is stored (see
            // wantToShow), so clearing it once the card is shown stops it from reappearing for the
            // same reminder.
            AppSettings.OfflineSettings.setPendingReminder(null);
        }
        if (cardId == Card.CardId.QUICK_NOTE_NOTIFICATION_CARD) {
            // Only the quick-note card logs a shown event here.
            Tracker.EventTracker2.trackEvent("card_intro", "notification_quick_note_widget", "shown", 0L);
        }
    }

    @Override
    public void dismissed(Context context, Account account, Card.CardId cardId, boolean userDismiss) {
        dismissOtherOfflineNbCards(account, cardId);

        if (cardId == Card.CardId.OFFLINE_NOTEBOOK_UPSELL_REMINDER) {
            // Dismissing the reminder card also clears the stored reminder, just as showing it
            // does.
            AppSettings.OfflineSettings.setPendingReminder(null);
        }
    }

    @Override
    public boolean wantToShow(Context context, Account account, Card.CardId cardId) {

        SharedPreferences prefs = PreferenceUtil.getPreferences(context);
        // The user-wide "tips off" preference overrides every per-card rule, and is checked before
        // the account.
        boolean hideCards = prefs.getBoolean("USER_EDUCATION_TIPS_OFF", false);
        if (hideCards) {
            return false;
        }
        if (account == null) {
            return false;
        }

        switch (cardId) {
            case PASSCODE_CARD:
                // Shown only until a PIN lock exists on the device.
                return !PinLockHelper.isPinSet(context);
            case OFFLINE_NOTEBOOK_UPSELL:
                return !AppGlobals.features().isEnabled(Features.Feature.OFFLINE_NOTEBOOK, account);
            case OFFLINE_NOTEBOOK_UPSELL_OFFLINE_VER:
                // The offline-version card is only shown while offline, and the reminder card is only
                // shown while online. Together they never overlap at one time.
                return !AppGlobals.features().isEnabled(Features.Feature.OFFLINE_NOTEBOOK, account) && DisplayUtils.isOffline(context);
            case OFFLINE_NOTEBOOK_UPSELL_REMINDER:
                // Needs the offline feature to be missing, the device to be online, and a stored
                // pending reminder. Clearing the reminder in shown or dismissed therefore makes it
                // ineligible.
                return !AppGlobals.features().isEnabled(Features.Feature.OFFLINE_NOTEBOOK, account) && !DisplayUtils.isOffline(context) && (AppSettings.OfflineSettings.getPendingReminder() != null);
            case NB_SHARING_CARD:
                // If the user has more than one notebook and fewer than 3 notes
                return (account.info().getNotebookCount() > 1) && (account.getNotebookStats().getNoteCount() < 3);
            case CONTEXT_INTRO_CARD:
            case CONTEXT_FAILED:
                // Show the context cards if we have context support
                return AppGlobals.features().isEnabled(Features.Feature.CONTEXT, account);
            case BUSINESS_CARD_CAMERA_CARD:
                //Only show if feature is enabled
                return AppGlobals.features().isEnabled(Features.Feature.BUSINESS_CARD_CAMERA, account);
            case QUICK_NOTE_NOTIFICATION_CARD:
                // Eligible until the widget introduction is marked complete.
                return !AppSettings.FeatureFlags.isWidgetIntroCompleted();
            case FINGERPRINT_CARD:
                // Needs the fingerprint feature for the account and no fingerprint set up yet.
                return AppGlobals.features().isEnabled(Features.Feature.FINGERPRINT, account)
                        && !AppSettings.FingerprintSettings.isFingerprintSetUp();
            default:
                // Any card id without a rule here is always eligible once the preference and
                // account checks pass.
                return true;
        }
    }

    @Override
    public int getIcon(Context context, Account account, Card.CardId cardId) {
        // No icon, title, body, custom view or highlight text is supplied here; all of these
        // getters return 0 or null.
        return 0;
    }

    @Override
    public String getTitle(Context context, Account account, Card.CardId cardId) {
        return null;
    }

    @Override
    public String getBody(Context context, Account account, Card.CardId cardId) {
        return null;
    }

    @Override
    public CustomCard getCustomCard(Activity activity, Account account, Card.CardId cardId) throws Exception {
        return null;
    }

    @Override
    public String getHighlightableBodyText(Context context, Account account, Card.CardId cardId) {
        return null;
    }

    @Override
    public void updateStatus(MessageManager messageManager, Account account, Card.CardEvent event, Context context) {
        if (account == null) {
            return;
        }
        // Only CardId events are handled; any other event kind is ignored.
        if (event instanceof Card.CardId) {
            final Card.CardId cardId = (Card.CardId) event;
            final Card.CardState state = messageManager.getCardState(event);
            // A completed card never changes state again.
            if (state == Card.CardState.COMPLETE) {
                return;
            }
            if (state == Card.CardState.DISMISSED || state == Card.CardState.USER_DISMISSED) {
                // if the shown count was at the max, don't update
                int shownCount = messageManager.getShownCount(event);
                // Example: with a max count of 3, a dismissed card shown 3 times stays dismissed,
                // while one shown once is re-evaluated below and may return to NOT_SHOWN.
                if (shownCount >= cardId.getMaxCount()) {
                    return;
                }
            }
            // Cards without a case keep their current state.
            switch (cardId) {
                case QUICK_NOTE_NOTIFICATION_CARD:
                    messageManager.setCardState(cardId,
                            AppSettings.FeatureFlags.isWidgetIntroCompleted() ? Card.CardState.COMPLETE : Card.CardState.NOT_SHOWN, false);
                    break;
                case NB_SHARING_CARD:
                    messageManager.setCardState(cardId,
                            (account.info().getNotebookCount() > 1) && (account.getNotebookStats().getNoteCount() < 3) ?
                                    Card.CardState.NOT_SHOWN : Card.CardState.BLOCKED, false);
                    break;
                case BUSINESS_CARD_CAMERA_CARD:
                    // The notebook timestamp read here is 0 or below when it is absent, which
                    // counts as no recent update.
                    final long businessCardNbUpdated = account.getTimestamps()
                            .getLong(ContentClass.NOTEBOOK_TIMESTAMP_KEY);
                    // Only show the camera card if the business card notebook wasn't updated within the last 30 days
                    boolean userHasBusinessCardNotebook = businessCardNbUpdated > 0 &&
                            businessCardNbUpdated >= System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30);
                    messageManager.setCardState(cardId,
                            userHasBusinessCardNotebook ? Card.CardState.BLOCKED : Card.CardState.NOT_SHOWN, false);
                    break;
            }
        }
    }
}
