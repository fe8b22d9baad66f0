package com.evernote.messages;

import java.util.Locale;

/**
 * The in-app messages: cards in lists and dialogs, and the states they go through.
 */
public interface Card {

    /** A message whose state is kept: a card or a dialog type. */
    interface CardEvent {
        String name();
    }

    enum CardState {
        NOT_SHOWN,
        SHOWING,
        SHOWN,
        FORCE_SHOWN,
        DISMISSED,
        USER_DISMISSED,
        DISMISSED_FOREVER,
        BLOCKED,
        COMPLETE
    }

    enum CardId implements CardEvent {
        ACCOUNT_SECURITY,
        ACTIVATE_BUNDLE_DEAL,
        BUSINESS_CARD_CAMERA_CARD,
        BUSINESS_PAYWALL_DOWNSELL,
        BUSINESS_PAYWALL_EXPIRED,
        BUSINESS_PAYWALL_INFO,
        BUSINESS_PAYWALL_NO_ACTION,
        COLLECT_FLE_CARD,
        CONTEXT_FAILED,
        CONTEXT_INTRO_CARD,
        DESKTOP_EDUCATION_DOWNLOAD_LINK,
        DESKTOP_EDUCATION_SEND_EMAIL,
        DESKTOP_EDUCATION_STACKED_1,
        EMAIL_CARD,
        EXPLORE_FORMATTING_EDUCATION,
        FINGERPRINT_CARD,
        FREE_TRIAL_CARD,
        HVA_CAMERA_CARD_EXISTING,
        HVA_CAROUSEL_INTRO_CARD,
        HVA_CLIP_CARD_EXISTING,
        HVA_DESKTOP_CARD_EXISTING,
        HVA_PHOTOS_LIBRARY_CARD_EXISTING,
        INSPIRE_1,
        INSPIRE_2,
        INSPIRE_3,
        NB_SHARING_CARD,
        NEAR_QUOTA_BASIC,
        NEAR_QUOTA_PLUS,
        NEAR_QUOTA_PREMIUM,
        NO_COVER_INSPIRE_1,
        NO_COVER_INSPIRE_2,
        NO_COVER_INSPIRE_3,
        OFFLINE_NOTEBOOK_UPSELL,
        OFFLINE_NOTEBOOK_UPSELL_OFFLINE_VER,
        OFFLINE_NOTEBOOK_UPSELL_REMINDER,
        PASSCODE_CARD,
        PLUS_ABOUT_TO_EXPIRE,
        PLUS_EXPIRED,
        PREMIUM_ABOUT_TO_EXPIRE,
        PREMIUM_EXPIRED,
        PROMOTION_CARD,
        PRO_ABOUT_TO_EXPIRE,
        PRO_EXPIRED,
        QUICK_NOTE_NOTIFICATION_CARD,
        QUOTA_REACHED_BASIC,
        QUOTA_REACHED_PLUS,
        RATE_OVERALL,
        SEARCH_ATTACHMENTS_EDUCATION,
        SEARCH_ATTACHMENTS_UPSELL,
        SHARE_NOTEBOOK_INVITE,
        SHOW_ME_HOW,
        TUTORIAL_PIN_LOCK,
        TUTORIAL_QUICK_NOTE_WIDGET,
        UPDATE_AVAILABLE,
        UPDATE_TO_LATEST,
        WEB_CLIPPER_EDUCATION,
        WELCOME_CAMERA,
        WELCOME_INTRO_CARD,
        WELCOME_WEB_CLIPPER,
        WELCOME_WIDGET;

        /** The card's id in stored state and in the views it is shown in: its name in lower case. */
        public String getId() {
            return name().toLowerCase(Locale.US);
        }

        /** The card's title: the string resource card_<id>_title, 0 when there is none. */
        public int getTitle() {
            android.content.Context context = com.obnevio.login.AppGlobals.getAppContext();
            return context.getResources().getIdentifier("card_" + getId() + "_title", "string", context.getPackageName());
        }

        /** The label analytics events of the card carry. */
        public String getGaEventTag() {
            return getId();
        }
    }

    enum CardType implements CardEvent {
        APP_UPDATE_DIALOG,
        CHURN_REDUCTION,
        EVERNOTE_EMPLOYEE,
        FLE_PROMOTION,
        PROMO_PAGE,
        QUOTA_UPSELL,
        SEARCH_UPSELL,
        SUBSCRIPTION_REMINDER_DIALOG,
        TIER_SELECTION_DIALOG,
        WC_TUTORIAL_EXISTING,
        WORK_CHAT_LOADING;

        /** Handed to the producer that shows a dialog of this type. */
        public interface CardTypeCallback {
        }
    }

    /**
     * The system notifications the messages send, each with its notification id. The churn
     * notifications go in (expired, expiring) pairs for Pro, Premium and Plus at ordinals 6 to 11,
     * which their producer switches on.
     */
    enum NotificationCard implements CardEvent {
        NEW_CHAT_MESSAGE(10),
        MESSAGE_SEND_FAIL(11),
        OFFLINE_NOTEBOOK_UPSELL_REMINDER(12),
        EMAIL_CONFIRMATION(13),
        WELCOME_CAMERA(23),
        SUBSCRIPTION_REMINDER(14),
        PRO_EXPIRED(15),
        PRO_EXPIRING(16),
        PREMIUM_EXPIRED(17),
        PREMIUM_EXPIRING(18),
        PLUS_EXPIRED(19),
        PLUS_EXPIRING(20);

        private final int notificationId;

        NotificationCard(int notificationId) {
            this.notificationId = notificationId;
        }

        public int getNotificationId() {
            return notificationId;
        }

        /** The producer that builds this notification and answers its taps. */
        public CardNotifier getNotificationProducer() {
            return MessageManager.getInstance().getNotificationProducer(this);
        }

        /** The notification card with the given notification id, null when none has it. */
        public static NotificationCard getNotificationById(int id) {
            for (NotificationCard card : values()) {
                if (card.notificationId == id) {
                    return card;
                }
            }
            return null;
        }
    }

    /** The cards a screen asks for by kind. */
    enum Type {
        SHARE_NOTEBOOK,
        SHARE_BUSINESS_NOTEBOOK
    }
}
