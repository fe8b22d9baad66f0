/*
 * Shows a cart-abandonment upsell dialog for the Plus or Premium tier, chosen from the promotion
 * id stored under "latest_selected_promotion_id". onCreate reads that id, reports the promotion as
 * shown, tracks the upsell impression and wires up both buttons. onStart subscribes to price
 * events from the billing fragment and fills in the title, message and cover art for the tier,
 * finishing at once if the id matches neither tier. Accepting tries a direct purchase of the
 * matching SKU and falls back to the tier carousel when the billing fragment, prices or SKU are
 * missing. onStop drops the price subscription and, when finishing, marks the reminder card
 * dismissed.
 */
package com.evernote.messages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evernote.PreferenceUtil;
import com.evernote.billing.BillingFragmentInterface;
import com.evernote.billing.BillingUtil;
import com.evernote.billing.prices.Price;
import com.evernote.client.Tracker;
import com.evernote.model.promotion.PromotionDetails;
import billing2.ServiceLevel;
import com.evernote.promotions.PromotionsHelper;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.BetterFragmentActivity;
import com.evernote.ui.TierCarouselActivity;
import com.obnevio.verse.R;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SubscriptionReminderDialogActivity extends BetterFragmentActivity {
    protected static final Logger2 LOGGER = Logger2.create(SubscriptionReminderDialogActivity.class);

    /**
     * This is only a default until onCreate overwrites it from preferences. The value then decides
     * the tier, SKU and tracking context in every other method.
     */
    protected String selectedPromotionId = "selected_plus_mo";
    private io.reactivex.disposables.Disposable priceSubscription;
    private FrameLayout coverLayout;
    private ImageView coverImage;
    private TextView infoButton;
    /**
     * Latest SKU-to-price map from the billing fragment's price events. It stays null until the
     * first event, and while null purchaseSelectedItem falls back to the carousel.
     */
    private Map<String, Price> prices;
    private BillingFragmentInterface billingFragment;
    /**
     * These callbacks only log the outcome of reporting the promotion as shown; they never change
     * the dialog.
     */
    private PromotionsHelper.PromotionsShownListener promotionsShownListener = new PromotionsHelper.PromotionsShownListener() {
        @Override
        public void onErrorReported() {
            SubscriptionReminderDialogActivity.LOGGER.error("mPromotionsShownInterface/errorReportingPromotionsShown - called", null);
        }

        @Override
        public void onPromotionsShown(List<PromotionDetails> promotions) {
            SubscriptionReminderDialogActivity.LOGGER.info("mPromotionsShownInterface/promotionShownSucceeded - called", null);
        }
    };

    /**
     * Any id that isPlusPromotion rejects, including an empty one, opens the carousel at the
     * Premium level.
     */
    protected void openTierCarousel() {
        startActivity(PromotionsHelper.isPlusPromotion(selectedPromotionId)
                ? TierCarouselActivity.createTierIntent(getAccount(), this, true, ServiceLevel.PLUS, "ctxt_cartabandon_dialog_plus")
                : TierCarouselActivity.createTierIntent(getAccount(), this, true, ServiceLevel.PREMIUM, "ctxt_cartabandon_dialog_premium"));
    }

    protected void purchaseSelectedItem() {
        String sku;

        // Maps the four known promotion ids to SKUs. For example, "selected_plus_yr" becomes
        // "plus_1year", while any other id leaves sku null and leads to the carousel below.
        switch (selectedPromotionId) {
            case "selected_plus_mo":
                sku = "plus_1mon";
                break;
            case "selected_plus_yr":
                sku = "plus_1year";
                break;
            case "selected_premium_mo":
                sku = "premium_1mon";
                break;
            case "selected_premium_yr":
                sku = "premium_1year";
                break;
            default:
                sku = null;
                break;
        }

        // If we can't find SKU prices fallback to the expected purchasing path
        if (billingFragment == null || prices == null || sku == null || !prices.containsKey(sku)) {
            openTierCarousel();
            return;
        }

        // This is reached only when the SKU has an entry in the latest price map.
        billingFragment.purchaseItem(sku, this);
    }

    /**
     * The view for resId must be a TextView in the current layout; otherwise the cast throws.
     */
    protected void setTextAndShow(int resId, CharSequence text) {
        View view = findViewById(resId);
        TextView textView = (TextView) view;
        textView.setText(text);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards activity results so the billing fragment can handle the outcome of a purchase
        // started with purchaseItem(sku, this).
        if (billingFragment != null) {
            billingFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        setContentView(R.layout.subscription_reminder_dialog);
        coverLayout = (FrameLayout) findViewById(R.id.dialog_cover);
        coverImage = (ImageView) findViewById(R.id.dialog_cover_image);

        infoButton = (TextView) findViewById(R.id.info_button);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTierCarousel();
            }
        });

        // The billing fragment is created before the promotion id is read, so it always gets the
        // Plus context string, whatever the tier.
        billingFragment = BillingUtil.getBillingFragment(this, b, null, "ctxt_cartabandon_dialog_plus");
        // An id that is neither Plus nor Premium skips the shown report below, and onStart then
        // finishes the activity.
        selectedPromotionId = PreferenceUtil.getString("latest_selected_promotion_id", "");
        String gaEventName = null;
        if (PromotionsHelper.isPlusPromotion(selectedPromotionId)) {
            gaEventName = "msg_cartAbandon_plus_mobile";
        } else if (PromotionsHelper.isPremiumPromotion(selectedPromotionId)) {
            gaEventName = "msg_cartAbandon_premium_mobile";
        }
        if (gaEventName != null) {
            PromotionsHelper.reportPromotionsShown(getAccount(), Collections.singletonList(gaEventName), promotionsShownListener);
        }

        // Any id that is not a Plus promotion is tracked with the Premium context, including ids
        // that onStart will reject.
        String version = PromotionsHelper.isPlusPromotion(selectedPromotionId) ? "ctxt_cartabandon_dialog_plus" : "ctxt_cartabandon_dialog_premium";
        Tracker.EventTracker2.trackEvent("upgrade_basic", "saw_upsell", version, 0L);

        final View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recomputed at click time from the current field rather than captured in
                // onCreate.
                String version = PromotionsHelper.isPlusPromotion(selectedPromotionId) ? "ctxt_cartabandon_dialog_plus" : "ctxt_cartabandon_dialog_premium";
                Tracker.EventTracker2.trackEvent("upgrade_basic", "set_reminder", version, 0L);
                // Finishing here makes onStop mark the card dismissed.
                finish();
            }
        };
        setTextAndShow(R.id.negative_button, getString(R.string.card_not_now));
        findViewById(R.id.negative_button).setOnClickListener(dismiss);

        final View.OnClickListener accept = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String version = PromotionsHelper.isPlusPromotion(selectedPromotionId) ? "ctxt_cartabandon_dialog_plus" : "ctxt_cartabandon_dialog_premium";
                Tracker.EventTracker2.trackEvent("upgrade_basic", "accepted_upsell", version, 0L);
                // The activity is not finished here, so it remains in place after starting the
                // purchase or the carousel.
                purchaseSelectedItem();
            }
        };
        setTextAndShow(R.id.positive_button, getString(R.string.upgrade));
        findViewById(R.id.positive_button).setOnClickListener(accept);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The subscription is made in onStart and disposed in onStop, so prices refresh only
        // between those calls. Each emission replaces the whole map.
        if (billingFragment != null) {
            priceSubscription = billingFragment.observePriceEvents()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Unchecked cast: the emitted object is assumed to be a map from SKU
                            // to Price.
                            SubscriptionReminderDialogActivity.this.prices = (Map<String, Price>) o;
                        }
                    }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
        }

        // Both tier branches edit these layout params in place.
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) coverImage.getLayoutParams();

        if (PromotionsHelper.isPlusPromotion(selectedPromotionId)) {
            setTextAndShow(R.id.title, getString(R.string.subscription_reminder_dialog_title_plus));
            coverLayout.setBackgroundColor(getResources().getColor(R.color.plus_tier_blue));
            setTextAndShow(R.id.message, getString(R.string.plus_description_gnome));

            coverImage.setImageResource(R.drawable.vd_tiers_plus_horizontal);
            lp.width = (int) getResources().getDimension(R.dimen.subscription_reminder_dialog_cover_image_width_plus);
            lp.height = (int) getResources().getDimension(R.dimen.subscription_reminder_dialog_cover_image_height);
            coverImage.setLayoutParams(lp);
        } else if (PromotionsHelper.isPremiumPromotion(selectedPromotionId)) {
            setTextAndShow(R.id.title, getString(R.string.subscription_reminder_dialog_title_premium));
            coverLayout.setBackgroundColor(getResources().getColor(R.color.new_evernote_green));
            setTextAndShow(R.id.message, getString(R.string.premium_description_gnome));

            coverImage.setImageResource(R.drawable.vd_tiers_premium_horizontal);
            lp.width = (int) getResources().getDimension(R.dimen.subscription_reminder_dialog_cover_image_width_premium);
            lp.height = (int) getResources().getDimension(R.dimen.subscription_reminder_dialog_cover_image_height_premium);
            lp.setMargins(0, 0, 0, 0);
        } else {
            // The selected promotion is not good for this dialog.
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (priceSubscription != null) {
            priceSubscription.dispose();
            priceSubscription = null;
        }

        // Only a real finish, from the dismiss button, an unsupported id or leaving the screen,
        // marks the card dismissed. A stop caused by opening the purchase flow or the carousel
        // leaves the card state unchanged.
        if (isFinishing()) {
            MessageManager.getInstance().updateCardState(Card.CardType.SUBSCRIPTION_REMINDER_DIALOG, Card.CardState.DISMISSED);
        }
    }

    @Override
    public boolean isPinLockable() {
        return false;
    }

    @Override
    public String getGAName() {
        return "SubscriptionReminderDialogActivity";
    }
}
