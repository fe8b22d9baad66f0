package com.evernote.messages

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import com.evernote.client.Account
import com.evernote.messages.promo.PromotionsProducer
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R

/**
 * Keeps the state of every card and dialog message, the cards scheduled to show, and the screens
 * that hold cards.
 */
class MessageManager private constructor() {

    /** The note list screens, as cards are targeted at them. */
    enum class Screen { ALL_NOTES, TAG_NOTE_LIST, NOTEBOOK_NOTE_LIST, SEARCH, ALL_LINKED_NOTES, ALL_BUSINESS_NOTES, UNKNOWN }

    /** A screen that shows cards. */
    interface MessageListener {
        val listMessageType: Screen

        fun refreshCardViews()
    }

    /** A screen that shows one card of its own and is told when its messages change. */
    interface MessageCallback {
        fun onMessagesChanged()

        val listener: MessageListener?
    }

    private val holders = LinkedHashMap<MessageListener, Boolean>()
    private val shownCards = HashMap<MessageListener, ViewGroup>()
    private val scheduled = ArrayList<Card.CardId>()
    private var batchMode = false
    private var showing = false
    private var dialogsEnabled = true

    private fun prefs() = AppGlobals.appContext.getSharedPreferences("messages", Context.MODE_PRIVATE)

    fun getCardState(event: Card.CardEvent): Card.CardState =
        Card.CardState.valueOf(prefs().getString(event.name(), Card.CardState.NOT_SHOWN.name)!!)

    /** Saves the state; with [notify] the screens holding cards show the change. */
    fun setCardState(event: Card.CardEvent, state: Card.CardState, notify: Boolean) {
        prefs().edit().putString(event.name(), state.name).apply()
        if (state != Card.CardState.NOT_SHOWN && state != Card.CardState.SHOWING) {
            synchronized(scheduled) { scheduled.remove(event) }
        }
        if (notify && !batchMode) {
            refresh()
        }
    }

    /** While on, state changes don't refresh the screens; switching it off refreshes them once. */
    fun setBatchMode(batch: Boolean) {
        batchMode = batch
        if (!batch) {
            refresh()
        }
    }

    /** Marks that cards are being shown; switching it on has the screens show the scheduled cards. */
    fun setShowing(show: Boolean) {
        showing = show
        if (show) {
            refresh()
        }
    }

    /** Dismisses the card, as the user's doing with [byUser], and takes it off the screens. */
    fun setCardDismissed(account: Account, id: Card.CardId, byUser: Boolean) =
        setCardState(id, if (byUser) Card.CardState.USER_DISMISSED else Card.CardState.DISMISSED, true)

    /** How many times the card was shown. */
    fun getImpressionCount(id: Card.CardId): Int = prefs().getInt(id.name + "_impressions", 0)

    fun recordImpression(id: Card.CardId, account: Account) {
        prefs().edit().putInt(id.name + "_impressions", getImpressionCount(id) + 1).apply()
    }

    /** When the card was last shown (0: never). */
    fun getLastShownTime(id: Card.CardEvent): Long = prefs().getLong(id.name() + "_last_shown", 0L)

    fun setLastShownTime(id: Card.CardEvent, time: Long) {
        prefs().edit().putLong(id.name() + "_last_shown", time).apply()
    }

    /** Puts the cards (with [cards]) and the dialogs (with [dialogs]) back to not shown, with no showings counted. */
    fun resetMessages(cards: Boolean, dialogs: Boolean) {
        val events = (if (cards) Card.CardId.values().toList() else emptyList<Card.CardEvent>()) +
            (if (dialogs) Card.CardType.values().toList() else emptyList())
        events.forEach {
            setShownCount(it, 0)
            setCardState(it, Card.CardState.NOT_SHOWN, false)
        }
        refresh()
    }

    /** The view of cards the screen shows now, null when it shows none. */
    fun getCardContainer(activity: Activity, account: Account, holder: MessageListener): ViewGroup? =
        synchronized(holders) { shownCards[holder] }

    /** The scheduled cards that have their text and were not dismissed or blocked, in order. */
    fun getCards(activity: Activity, account: Account): List<BaseCard> {
        val res = activity.resources
        val gone = GONE
        return synchronized(scheduled) { scheduled.toList() }.filter {
            getCardState(it) !in gone &&
                res.getIdentifier("card_${it.getId()}_title", "string", activity.packageName) != 0
        }.map { id ->
            BaseCard(activity, account,
                res.getIdentifier("card_${id.getId()}_title", "string", activity.packageName),
                res.getIdentifier("card_${id.getId()}_body", "string", activity.packageName), 0, 0)
                .apply { setDismissAction { dismissCard(id, account) } }
        }
    }

    /**
     * The view of the card [id] when it is scheduled, has its text and was not dismissed or blocked; else null.
     * Dismissing it tells [callback].
     */
    fun getCardView(activity: Activity, account: Account, callback: MessageCallback, id: Card.CardId): ViewGroup? {
        val res = activity.resources
        val title = res.getIdentifier("card_${id.getId()}_title", "string", activity.packageName)
        if (title == 0 || getCardState(id) in GONE || synchronized(scheduled) { id !in scheduled }) {
            return null
        }
        val card = BaseCard(activity, account, title,
            res.getIdentifier("card_${id.getId()}_body", "string", activity.packageName), 0, 0)
        card.setDismissAction { dismissCard(id, account); callback.onMessagesChanged() }
        return card.createView(activity, account.getInfo(), null)
    }

    @JvmOverloads
    fun updateCardState(event: Card.CardEvent, state: Card.CardState, notify: Boolean = true) =
        setCardState(event, state, notify)

    fun dismissCard(id: Card.CardId, account: Account) = setCardState(id, Card.CardState.DISMISSED, true)

    fun markCardSeen(account: Account, id: Card.CardId, seen: Boolean) {
        if (seen) {
            setCardState(id, Card.CardState.SHOWN, false)
        }
    }

    /** Queues the card for the screens that hold cards. */
    fun scheduleCard(id: Card.CardId, account: Account) {
        synchronized(scheduled) {
            if (!scheduled.contains(id)) {
                scheduled.add(id)
            }
        }
    }

    /** Dismisses the cards the given producer offers. */
    fun dismissCards(account: Account, producer: Class<*>) {
        for ((provider, ids) in PRODUCED) {
            if (producer.isInstance(provider)) {
                ids.forEach { setCardState(it, Card.CardState.DISMISSED, false) }
            }
        }
        refresh()
    }

    /** The provider of the card, null when no provider offers it. */
    fun getCardProducer(id: Card.CardId): CardProvider? = PRODUCED.entries.firstOrNull { id in it.value }?.key

    /** How many times the message was shown (for a card, its impressions). */
    fun getShownCount(event: Card.CardEvent): Int = prefs().getInt(event.name() + "_impressions", 0)

    fun setShownCount(event: Card.CardEvent, count: Int) {
        prefs().edit().putInt(event.name() + "_impressions", count).apply()
    }

    /**
     * Puts up the dialog of the given type, or with no type the first one due, whose producer wants
     * to show at this trigger; a dialog that is complete, blocked or dismissed for good is skipped.
     * Returns whether a dialog was shown.
     */
    fun showDialog(context: Context, account: Account?, type: Card.CardType?, trigger: DialogProducer.DialogTrigger): Boolean {
        if (!dialogsEnabled) {
            return false
        }
        val finished = setOf(Card.CardState.COMPLETE, Card.CardState.BLOCKED, Card.CardState.DISMISSED_FOREVER)
        for ((cardType, producer) in DIALOGS) {
            if ((type != null && cardType != type) || getCardState(cardType) in finished) {
                continue
            }
            if (producer.wantToShow(context, account, trigger) && producer.showDialog(context, account, null)) {
                setShownCount(cardType, getShownCount(cardType) + 1)
                setLastShownTime(cardType, System.currentTimeMillis())
                return true
            }
        }
        return false
    }

    /** While off, no dialog is put up (a screen that must not be covered turns them off while shown). */
    fun setDialogsEnabled(enabled: Boolean) {
        dialogsEnabled = enabled
    }

    /** Resets the message: its state, how many times it was shown and when it was last shown. */
    fun setCardState(event: Card.CardEvent, state: Card.CardState, shownCount: Int, lastShownTime: Long) {
        setShownCount(event, shownCount)
        prefs().edit().putLong(event.name() + "_last_shown", lastShownTime).apply()
        setCardState(event, state, true)
    }

    /** The producer that builds the notification and answers its taps, null when none does. */
    fun getNotificationProducer(card: Card.NotificationCard): CardNotifier? = NOTIFIERS[card]

    /** Builds the notification with its producer and posts it under the card's notification id. */
    fun showNotification(account: Account?, card: Card.NotificationCard) {
        val context = AppGlobals.appContext
        val notification = getNotificationProducer(card)?.buildNotification(context, account, card) ?: return
        NotificationManagerCompat.from(context).notify(card.getNotificationId(), notification)
        setCardState(card, Card.CardState.SHOWN, false)
    }

    /** Takes the notification down and records it as dismissed. */
    fun dismissNotification(card: Card.NotificationCard) {
        NotificationManagerCompat.from(AppGlobals.appContext).cancel(card.getNotificationId())
        setCardState(card, Card.CardState.DISMISSED, false)
    }

    /** Takes down every notification the messages posted; those that were up are recorded as dismissed. */
    fun dismissAllNotifications() {
        Card.NotificationCard.values().forEach {
            if (getCardState(it) == Card.CardState.SHOWN) {
                dismissNotification(it)
            } else {
                NotificationManagerCompat.from(AppGlobals.appContext).cancel(it.getNotificationId())
            }
        }
    }

    /** The app reached a trigger point outside the main screen (a notification, a deep link). */
    fun triggerDialogs(context: Context, account: Account?, trigger: DialogProducer.DialogTrigger): Boolean =
        showDialog(context, account, null, trigger)

    /** A screen opened from outside (the widget) shows the dialog due at its trigger. */
    fun showPendingDialog(activity: Activity, account: Account?, type: Card.CardType?, trigger: DialogProducer.DialogTrigger): Boolean =
        showDialog(activity, account, type, trigger)

    /** Shows the cards queued for the trigger in the screens that hold cards. */
    fun showCards(activity: Activity, account: Account, trigger: CardScheduler.Trigger) = refresh()

    /** The screen refreshes (the note list): each producer brings its messages' states up to date. */
    fun checkMessages() = updateStatuses(false)

    /** The device restarted: the messages are checked again, as nothing showed them while it was off. */
    fun onBootCompleted() = updateStatuses(true)

    /**
     * Runs each producer's updateStatus for each of its messages, for the signed-in account, off the main
     * thread (some ask the service), then has the screens show the states. In the background ([background]:
     * at boot) a promotion dialog runs its update only when it asks to be updated from there.
     */
    private fun updateStatuses(background: Boolean) {
        val context = AppGlobals.appContext
        Thread {
            val account = AppGlobals.accountManager().account
            if (account.isLoggedIn()) {
                PRODUCED.forEach { (producer, ids) -> ids.forEach { producer.updateStatus(this, account, it, context) } }
                DIALOGS.forEach { (type, producer) ->
                    if (!background || producer !is PromotionsProducer || producer.shouldUpdateFromBackgroundTask()) {
                        producer.updateStatus(this, account, type, context)
                    }
                }
                NOTIFIERS.forEach { (card, notifier) -> notifier.updateStatus(this, account, card, context) }
            }
            Handler(Looper.getMainLooper()).post { refresh() }
        }.start()
    }

    /** Has every active card holder rebuild its cards. */
    fun refresh() {
        val active = synchronized(holders) { holders.filterValues { it }.keys.toList() }
        active.forEach { it.refreshCardViews() }
    }

    fun setActiveCardHolder(holder: MessageListener, active: Boolean) {
        synchronized(holders) {
            holders[holder] = active
            if (!active) {
                holders.remove(holder)
            }
        }
    }

    fun isCardHolderEmpty(holder: MessageListener): Boolean = synchronized(holders) { shownCards[holder] == null }

    /** The card of the given kind for the screen, null when it was dismissed. */
    fun createCard(activity: Activity, account: Account, holder: MessageListener, type: Card.Type): ViewGroup? {
        val id = Card.CardId.NB_SHARING_CARD
        if (getCardState(id) == Card.CardState.DISMISSED) {
            return null
        }
        val card = BaseCard(activity, account,
            if (type == Card.Type.SHARE_BUSINESS_NOTEBOOK) R.string.fd_share_notebook_dlg_title else R.string.puck_share_notebook,
            R.string.fd_share_notebook_dlg_txt, 0, 0)
        card.setDismissAction { dismissCard(id, account) }
        return show(holder, card.createView(activity, account.getInfo(), null))
    }

    /** The first scheduled card that has its text, null when none is due. */
    fun createNextCard(activity: Activity, account: Account, holder: MessageListener): ViewGroup? {
        val res = activity.resources
        val next = synchronized(scheduled) { scheduled.toList() }.firstOrNull {
            getCardState(it) !in GONE &&
                res.getIdentifier("card_${it.getId()}_title", "string", activity.packageName) != 0
        } ?: return show(holder, null)
        val card = BaseCard(activity, account,
            res.getIdentifier("card_${next.getId()}_title", "string", activity.packageName),
            res.getIdentifier("card_${next.getId()}_body", "string", activity.packageName), 0, 0)
        card.setDismissAction { dismissCard(next, account) }
        setCardState(next, Card.CardState.SHOWING, false)
        return show(holder, card.createView(activity, account.getInfo(), null))
    }

    private fun show(holder: MessageListener, view: ViewGroup?): ViewGroup? {
        synchronized(holders) {
            if (view == null) shownCards.remove(holder) else shownCards[holder] = view
        }
        return view
    }

    companion object {
        private val INSTANCE = MessageManager()

        /** The states of a card that is not shown. */
        private val GONE = setOf(Card.CardState.DISMISSED, Card.CardState.USER_DISMISSED, Card.CardState.DISMISSED_FOREVER,
            Card.CardState.BLOCKED, Card.CardState.COMPLETE)

        /** The card providers and the cards each offers. */
        private val PRODUCED: Map<CardProvider, List<Card.CardId>> by lazy {
            mapOf(
                InspirationalCards() to listOf(Card.CardId.INSPIRE_1, Card.CardId.INSPIRE_2,
                    Card.CardId.INSPIRE_3, Card.CardId.NO_COVER_INSPIRE_1, Card.CardId.NO_COVER_INSPIRE_2,
                    Card.CardId.NO_COVER_INSPIRE_3),
                HvaCards() to listOf(Card.CardId.HVA_DESKTOP_CARD_EXISTING, Card.CardId.HVA_CLIP_CARD_EXISTING,
                    Card.CardId.HVA_CAMERA_CARD_EXISTING, Card.CardId.HVA_PHOTOS_LIBRARY_CARD_EXISTING),
                com.evernote.help.TutorialCards() to listOf(Card.CardId.WEB_CLIPPER_EDUCATION, Card.CardId.EXPLORE_FORMATTING_EDUCATION),
                com.evernote.help.WelcomeCards() to listOf(Card.CardId.WELCOME_CAMERA, Card.CardId.WELCOME_WEB_CLIPPER,
                    Card.CardId.WELCOME_WIDGET, Card.CardId.SHOW_ME_HOW))
        }

        /** The dialogs the app puts up, by type, in the order they are offered. */
        private val DIALOGS: Map<Card.CardType, DialogProducer> by lazy {
            linkedMapOf(
                Card.CardType.FLE_PROMOTION to FLEPromotionDialogActivity.FLEPromotionDialogProducer(),
                Card.CardType.CHURN_REDUCTION to com.evernote.messages.promo.ChurnReductionProducer(),
                Card.CardType.SUBSCRIPTION_REMINDER_DIALOG to SubscriptionReminderProducer(),
                Card.CardType.QUOTA_UPSELL to UpsellDialogActivity.QuotaUpsellDialogProducer(),
                Card.CardType.SEARCH_UPSELL to UpsellDialogActivity.SearchUpsellDialogProducer(),
                Card.CardType.APP_UPDATE_DIALOG to AppUpdateDialogProducer(),
                Card.CardType.TIER_SELECTION_DIALOG to com.evernote.messages.promo.TSDProducer(),
                Card.CardType.WC_TUTORIAL_EXISTING to com.evernote.messaging.tutorial.WorkChatTutorial.WorkChatTutorialProducer(),
                Card.CardType.WORK_CHAT_LOADING to WorkChatLoadingActivity.WorkChatLoadingDialogProducer(),
                Card.CardType.EVERNOTE_EMPLOYEE to EvernoteEmployeeDialogProducer())
        }

        /** The producers of the notifications, by card. */
        private val NOTIFIERS: Map<Card.NotificationCard, CardNotifier> by lazy {
            val churn = com.evernote.messages.promo.ChurnReductionProducer()
            mapOf(
                Card.NotificationCard.MESSAGE_SEND_FAIL to com.evernote.messaging.MessageFailedNotificationUtil(),
                Card.NotificationCard.OFFLINE_NOTEBOOK_UPSELL_REMINDER to OfflineNotebooksUpsellNotificationProducer(),
                Card.NotificationCard.WELCOME_CAMERA to WelcomeNotificationsUtil(),
                Card.NotificationCard.EMAIL_CONFIRMATION to com.evernote.util.EmailConfirmationUtil(),
                Card.NotificationCard.SUBSCRIPTION_REMINDER to SubscriptionReminderNotificationProducer(),
                Card.NotificationCard.PRO_EXPIRED to churn, Card.NotificationCard.PRO_EXPIRING to churn,
                Card.NotificationCard.PREMIUM_EXPIRED to churn, Card.NotificationCard.PREMIUM_EXPIRING to churn,
                Card.NotificationCard.PLUS_EXPIRED to churn, Card.NotificationCard.PLUS_EXPIRING to churn)
        }

        @JvmStatic
        fun getInstance(): MessageManager = INSTANCE
    }
}
