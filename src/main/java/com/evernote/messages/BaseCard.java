package com.evernote.messages;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evernote.client.Account;
import com.evernote.client.AccountInfo;

/** A message card: a title, a body and the buttons its actions give. */
public class BaseCard extends CustomCard {
    protected final Context context;
    protected final Account account;
    private final int titleRes;
    private final int bodyRes;
    private final int mediaRes;
    private final int colorRes;
    private boolean dismissible = true;
    private int iconMode;
    private int cardType;
    private CardActions.Callback actions;
    private Runnable dismissAction;
    protected Card.CardId cardId;
    /** The provider of a card it draws from its texts and buttons, and those buttons. */
    protected CardProvider provider;
    protected CustomCard.CardAction cardActions;

    public BaseCard(Context context, Account account, int titleRes, int bodyRes, int mediaRes, int colorRes) {
        this.context = context;
        this.account = account;
        this.titleRes = titleRes;
        this.bodyRes = bodyRes;
        this.mediaRes = mediaRes;
        this.colorRes = colorRes;
    }

    /** A card known by its id: the search attachments cards, with the search upsell texts. */
    public BaseCard(Context context, Account account, Card.CardId cardId) {
        this(context, account, com.obnevio.verse.R.string.search_upsell_dialog_title,
                cardId == Card.CardId.SEARCH_ATTACHMENTS_UPSELL
                        ? com.obnevio.verse.R.string.search_premium_upsell_body : com.obnevio.verse.R.string.search_upsell_dialog_text,
                0, 0);
        this.cardId = cardId;
    }

    public Card.CardId getCardId() {
        return cardId;
    }

    /** The card's view; a card with a layout of its own overrides this. */
    public View getView(Context context, com.evernote.client.AccountInfo2 info, ViewGroup parent) {
        return createView(context, null, parent);
    }

    /** The card's view in a list, which may reuse [recycledView]. */
    public View getView(Context context, com.evernote.client.AccountInfo2 info, View recycledView, ViewGroup parent) {
        return createView(context, info, recycledView, parent);
    }

    /** The standard card; a card with a layout of its own overrides this. */
    public View createView(Context context, com.evernote.client.AccountInfo2 info, View recycledView, ViewGroup parent) {
        return createView(context, (AccountInfo) null, parent);
    }

    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    public boolean isDismissible() {
        return dismissible;
    }

    public void setActions(CardActions.Callback actions) {
        this.actions = actions;
    }

    /** Buttons given as a card action; used when no CardActions.Callback is set. */
    public void setActions(CustomCard.CardAction actions) {
        this.cardActions = actions;
    }

    /** How the card shows its icon (0: the standard icon). */
    public void setIconMode(int iconMode) {
        this.iconMode = iconMode;
    }

    /** The card's kind (0: a message card, 1: a tip inside a list). */
    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public ViewGroup createView(Context context, ViewGroup parent) {
        return createView(context, (AccountInfo) null, parent);
    }

    public void setDismissAction(Runnable dismissAction) {
        this.dismissAction = dismissAction;
    }

    public int getMediaRes() {
        return mediaRes;
    }

    /** Builds the card's view; a button's click that returns false dismisses the card. */
    public ViewGroup createView(Context context, AccountInfo info, ViewGroup parent) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        if (colorRes != 0) {
            card.setBackgroundColor(context.getResources().getColor(colorRes));
        }
        TextView title = new TextView(context);
        title.setText(titleRes);
        card.addView(title);
        TextView body = new com.evernote.ui.widget.EvernoteTextView(context);
        body.setId(com.obnevio.verse.R.id.body);
        body.setText(bodyRes);
        card.addView(body);
        LinearLayout buttons = new LinearLayout(context);
        int count = actions != null ? actions.size() : cardActions != null ? cardActions.size() : 0;
        for (int i = 0; i < count; i++) {
            final int index = i;
            Button button = new Button(context);
            button.setText(actions != null ? actions.getLabel(i) : cardActions.getLabel(i));
            button.setOnClickListener(v -> {
                if (!(actions != null ? actions.onAction(index) : cardActions.onAction(index))) {
                    dismiss(card);
                }
            });
            buttons.addView(button);
        }
        if (dismissible) {
            Button close = new Button(context);
            close.setText(com.obnevio.verse.R.string.card_not_now);
            close.setOnClickListener(v -> dismiss(card));
            buttons.addView(close);
        }
        card.addView(buttons);
        return card;
    }

    private void dismiss(View card) {
        if (card.getParent() instanceof ViewGroup) {
            ((ViewGroup) card.getParent()).removeView(card);
        }
        if (dismissAction != null) {
            dismissAction.run();
        }
    }
}
