/*
 * Supplies a promotion card whose content (link URL, image URLs, name and pid) comes from the
 * NotebookItem singleton. getCustomCard builds the card view only when the account may show
 * promotions and the URL is non-empty. The view loads the card image with Glide. Both the close
 * button and a tap on the image go through dismissPromotionCard, which dismisses the card, blocks
 * it and stores the dismissed pid. The static shouldShown flag is set and cleared by
 * getCustomCard, the view constructor and dismissal. The title, body and icon methods return null
 * or 0 because the card draws its own layout.
 */
package com.evernote.messages.promo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evernote.AppSettings;
import com.evernote.client.Account;
import com.evernote.client.AccountInfo2;
import com.evernote.client.EvernoteService;
import com.evernote.client.NotebookItem;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.messages.BaseCard;
import com.evernote.messages.Card;
import com.evernote.messages.CustomCard;
import com.evernote.messages.CardProvider;
import com.evernote.messages.MessageManager;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.WebActivity;
import com.evernote.ui.phone.IntentUtil;
import com.evernote.util.DeviceUtil;
import com.evernote.links.DeepLinks;
import com.obnevio.verse.R;

public class PromotionCardProducer implements CardProvider {
    protected final static Logger2 LOGGER = Logger2.getLogger(PromotionCardProducer.class);
    public static final String PROMOTION_CARD_CN = "promotion_card_cn";
    /**
     * True after a card is built with a URL and a non-zero pid. It is set false on an empty URL, a
     * zero pid or dismissal; getCustomCard sets it true first, and the view constructor can reset
     * it.
     */
    public static boolean shouldShown = false;

    /**
     * Dismisses the card, records its state as BLOCKED and saves the current pid as the dismissed
     * one, then clears shouldShown.
     */
    public void dismissPromotionCard(Account account) {
        MessageManager.getInstance().dismissCard(account, Card.CardId.PROMOTION_CARD, true);
        MessageManager.getInstance().updateCardState(Card.CardId.PROMOTION_CARD, Card.CardState.BLOCKED, false);
        AppSettings.dismissedPromotionPid.set(NotebookItem.getInstance().getPid());
        shouldShown = false;
    }

    @Override
    public CustomCard getCustomCard(Activity activity, Account account, Card.CardId cardId) throws Exception {
        // The promotion permission is checked before the card id, so it applies to every id.
        if (!account.info().canShowPromotions()) {
            return null;
        }
        if (cardId == Card.CardId.PROMOTION_CARD) {
            // TextUtils.isEmpty treats a null URL and an empty URL alike.
            if (TextUtils.isEmpty(NotebookItem.getInstance().getUrl())) {
                shouldShown = false;
                return null;
            } else {
                shouldShown = true;
                return new PromotionCardView(activity, account, cardId);
            }
        }
        return null;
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
    public String getHighlightableBodyText(Context context, Account account, Card.CardId cardId) {
        return null;
    }

    @Override
    public CustomCard.CardAction getCardActions(Activity activity, Account account, Card.CardId cardId) {
        return null;
    }

    @Override
    public int getIcon(Context context, Account account, Card.CardId cardId) {
        return 0;
    }

    @Override
    public void updateStatus(MessageManager messageManager, Account account, Card.CardEvent cardEvent, Context context) {
    }

    @Override
    public boolean wantToShow(Context context, Account account, Card.CardId cardId) {
        // Only a null URL is refused here, so an empty URL passes this check, and getCustomCard
        // then returns null for it.
        LOGGER.info("PROMOTION wantToShow", null);
        if (account == null) {
            return false;
        }
        return NotebookItem.getInstance().getUrl() != null;
    }

    @Override
    public void dismissed(Context context, Account account, Card.CardId cardId, boolean negativeAction) {

    }

    @Override
    public void shown(Context context, Account account, Card.CardId cardId) {
    }

    /**
     * An inner class, not a static one, so click handlers can call the producer's
     * dismissPromotionCard.
     */
    private class PromotionCardView extends BaseCard {
        private Context context;

        public PromotionCardView(Activity parentContext, Account accountInfo, Card.CardId cardId) throws Exception {
            super(parentContext, accountInfo, cardId);

            LOGGER.info("PROMOTION produce", null);
            EvernoteService.forAccount(accountInfo);
            // A pid of 0 means no promotion is loaded: the flag is cleared and no show event is
            // logged.
            if (NotebookItem.getInstance().getPid() == 0) {
                shouldShown = false;
            } else {
                shouldShown = true;
                LOGGER.info("PromotionCard produce successfully", null);
                LOGGER.info("Promotion pid is " + NotebookItem.getInstance().getPid(), null);
                EventTracker2.logEvent("perk_card", "show_perk_card", NotebookItem.getInstance().getName(), null);


            }
        }

        @Override
        public View createView(Context context, final AccountInfo2 accountInfo, ViewGroup dialogContainer) {
            // Keeps the card's context in a field for use by the click listeners.
            this.context = this.mContext;
            final View rootView = View.inflate(context, R.layout.promotion_card_layout, null);
            // Any exception while setting up the images is printed, and the card still gets its
            // close and click handlers.
            try {
                // Loads the bundled image first; the remote logo below targets the same ImageView,
                // so the later Glide request takes that view over.
                Glide.with(this.context).asDrawable().load(R.raw.promotion_main_image)
                        .into((ImageView) rootView.findViewById(R.id.promotion_main_image));

                // Corners are rounded by 10 dp, converted to pixels for this device.
                final RequestOptions rectWithRadiusOptions = RequestOptions.bitmapTransform(new RoundedCorners(IntentUtil.dpToPx(context, 10.0F)));
                String logoUrl = NotebookItem.getInstance().getImageUrl();
                final String alternateLogoUrl = NotebookItem.getInstance().getAlternateImageUrl();
                // The alternate logo is used only when the device asks for alternate assets and an
                // alternate URL is present; otherwise the default image URL is kept.
                if (DeviceUtil.useAlternateAssets() && !TextUtils.isEmpty(alternateLogoUrl)) {
                    logoUrl = alternateLogoUrl;
                }

                RequestBuilder<Drawable> requestBuilder = Glide.with(this.context).asDrawable();
                requestBuilder.load(Uri.parse(logoUrl));
                requestBuilder.apply(rectWithRadiusOptions).into((ImageView) rootView.findViewById(R.id.promotion_main_image));

            } catch (Exception e) {
                e.printStackTrace();
            }

            final View closeButton = rootView.findViewById(R.id.promotion_card_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPromotionCard(accountInfo.getAccount());
                    EventTracker2.logEvent("perk_card", "close_perk_card", NotebookItem.getInstance().getName(), null);
                }
            });
            final View promotionImage = rootView.findViewById(R.id.promotion_main_image);
            promotionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LOGGER.info("PROMOTION CARD is clicked and url is " + NotebookItem.getInstance().getUrl(), null);
                    EventTracker2.logEvent("perk_card", "click_btn_perk_card", NotebookItem.getInstance().getName(), null);

                    Intent mainImageIntent = null;
                    // With a null URL a tap only logs. Otherwise a deep link is turned into an
                    // in-app intent, and any other URL opens WebActivity with the promotion name
                    // as its title.
                    if (NotebookItem.getInstance().getUrl() != null) {
                        String deepLinkUrl = NotebookItem.getInstance().getUrl();

                        if (DeepLinks.isDeepLink(deepLinkUrl)) {
                            mainImageIntent = DeepLinks.buildIntent(accountInfo.getAccount(), PromotionCardView.this.context, deepLinkUrl);
                        } else {
                            mainImageIntent = WebActivity.newTitledIntent(PromotionCardView.this.context, Uri.parse(NotebookItem.getInstance().getUrl()), NotebookItem.getInstance().getName());
                        }

                        // remove the card once it is clicked
                        dismissPromotionCard(accountInfo.getAccount());

                        // A deep link that yields no intent still dismisses the card but launches
                        // nothing.
                        if (mainImageIntent != null) {
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the stored
                            // context is not an Activity.
                            mainImageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            PromotionCardView.this.context.startActivity(mainImageIntent);
                        } else {
                            LOGGER.info("PromotionMainImageClick - deep link branch returned a null intent", null);
                        }
                    }
                }
            });
            return rootView;
        }
    }
}
