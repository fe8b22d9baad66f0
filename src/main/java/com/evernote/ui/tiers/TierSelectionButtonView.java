/*
 * Turns a LinearLayout with a price TextView and a sub TextView into a tier button in one of
 * several looks. Most public setters call bindViews first, so any of them can be the first call.
 * setFromItunesTips and setTextColor use the fields directly, so an earlier setter must have bound
 * them. Priced variants go through applySharedSetup, which builds a styled per-period string
 * around the price. State variants write a fixed label and hide the sub text. Each setter then
 * applies a per-tier background tint or bordered drawable.
 */
package com.evernote.ui.tiers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.evernote.client.gtm.tests.TiersVisualChangesTest;
import billing2.ServiceLevel;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.util.StringUtils2;
import com.evernote.util.ViewUtils;
import com.obnevio.verse.R;

public class TierSelectionButtonView extends LinearLayout {

    protected static final Logger2 logger = new Logger2(TierSelectionButtonView.class.getSimpleName(), null);

    /**
     * Both fields are null until bindViews runs, and later calls rebind them.
     */
    private TextView subTextView;
    private TextView priceTextView;

    public TierSelectionButtonView(final Context context) {
        super(context);
    }

    public TierSelectionButtonView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public TierSelectionButtonView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Rebinds both children on every call and sets the price size by passing the
     * DisplayUtils.toPixelSize(20) result as raw pixels. Both children are made visible, which
     * undoes any GONE left by an earlier setter, so callers that want a hidden sub text must hide
     * it after this runs.
     */
    private void bindViews() {
        priceTextView = findViewById(R.id.price_text_view);
        subTextView = findViewById(R.id.sub_text_view);
        priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.toPixelSize(20));
        priceTextView.setVisibility(View.VISIBLE);
        subTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Passes null for both style ids, so applySharedSetup uses the default button price and period
     * styles.
     */
    private void setupPurchaseButton(Context context, String price, int billingPeriod, String total) {
        applySharedSetup(context, price, billingPeriod, total, null, null);
    }

    /**
     * A null price becomes "" with a warning, so the period string is still built. A null total
     * hides the sub text; otherwise it shows the total. The whole per-period string, the price
     * substring and both spans go to StringUtils2.setStyledText. For example, billingPeriod 0 and
     * price "$3.99" format R.string.per_month with "$3.99".
     */
    private void applySharedSetup(Context context,
                                  final String price, int billingPeriod, final String total,
                                  @Nullable Integer priceStyleRedId, @Nullable Integer periodStyleRedId) {
        bindViews();
        final String textToDisplayOnPriceTextView;
        if (price == null) {
            logger.warn("doPlusAndPremiumSharedSetup - price is null; setting it to empty string", null);
            textToDisplayOnPriceTextView = "";
        } else {
            textToDisplayOnPriceTextView = price;
        }

        if (total == null) {
            subTextView.setVisibility(GONE);
        } else {
            subTextView.setText(total);
        }

        // Both children get full-width, wrap-content params from this LinearLayout, replacing
        // whatever the layout inflated.
        priceTextView.setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        subTextView.setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Resources resources = context.getResources();
        // 0 selects the monthly wording, anything else the yearly one
        String per = resources.getString(billingPeriod == 0 ? R.string.per_month : R.string.per_year, textToDisplayOnPriceTextView);

        // Only the NoTracks setters pass their own styles; every other caller gets these defaults.
        if (priceStyleRedId == null) {
            priceStyleRedId = R.style.tier_selection_button_price_style;
        }

        if (periodStyleRedId == null) {
            periodStyleRedId = R.style.tier_selection_button_price_period_style;
        }

        // The spans use the view's own getContext(), while the context argument is used only for
        // the resource lookup above.
        TextAppearanceSpan clickListenerForPrice =
                new TextAppearanceSpan(getContext(), priceStyleRedId);

        TextAppearanceSpan clickListenerForPeriod =
                new TextAppearanceSpan(getContext(), periodStyleRedId);

        final float dipPadding = 5;
        final int minimumLinesRequired = 0;
        final int widthVerticalPadding = 10;
        StringUtils2.setStyledText(priceTextView, per, textToDisplayOnPriceTextView,
                clickListenerForPeriod, clickListenerForPrice, dipPadding,
                minimumLinesRequired, widthVerticalPadding);
    }

    /**
     * Resolves the color resource and tints this view's background through ViewUtils rather than
     * replacing it. setPadding takes raw pixels, so this sets 4px left and right and replaces any
     * padding from the layout.
     */
    private void applyBackgroundColor(Context context, int colorResId) {
        ViewUtils.applyBackgroundTint(this, context.getResources().getColor(colorResId));
        setPadding(4, 0, 4, 0);
    }

    /**
     * Picks the continue label when canContinueBasic is true and the current-plan label otherwise.
     * It hides the sub text after bindViews has made it visible.
     */
    public void setBasicState(final Context context, final boolean canContinueBasic) {
        bindViews();
        Resources resources = context.getResources();
        if (canContinueBasic) {
            priceTextView.setText(resources.getString(R.string.continue_with_basic));
        } else {
            priceTextView.setText(resources.getString(R.string.your_current_plan));
        }
        subTextView.setVisibility(GONE);
        applyBackgroundColor(context, R.color.basic_purchase_button);
    }

    /**
     * A billingPeriod of 0 gives the monthly color and any other value gives the yearly one, the
     * same split applySharedSetup uses for the wording.
     */
    @SuppressLint("ResourceAsColor")
    public void setPlusPurchase(Context context, String price, int billingPeriod, String total) {
        setupPurchaseButton(context, price, billingPeriod, total);
        if (billingPeriod == 0) {
            applyBackgroundColor(context, R.color.plus_purchase_button_monthly);
        } else {
            applyBackgroundColor(context, R.color.plus_purchase_button_yearly);
        }
    }

    /**
     * Always applies the plus yearly color. The sub text color comes from
     * TiersVisualChangesTest.showUpsellsNoTracks(): the premium green when it is true, white
     * otherwise.
     */
    public void setPlusYearlyButton(Context context, String price, String total) {
        setupPurchaseButton(context, price, 0, total);
        applyBackgroundColor(context, R.color.plus_purchase_button_yearly);
        if (TiersVisualChangesTest.showUpsellsNoTracks()) {
            subTextView.setTextColor(getResources().getColor(R.color.premium_tier_green));
        } else {
            subTextView.setTextColor(getResources().getColor(R.color.yxcommon_day_ffffff));
        }
    }

    /**
     * Passes null as the total, so the sub text is always hidden here. It still gets the plus blue
     * color for any later call that shows it.
     */
    public void setPlusTierNoTracks(Context context, String price, int billingPeriod) {
        @StyleRes int priceStyle = R.style.plus_tier_selection_button_price_no_tracks_style;
        @StyleRes int pricePeriodStyle = R.style.plus_tier_selection_button_price_period_no_tracks_style;
        applySharedSetup(context, price, billingPeriod, null, priceStyle, pricePeriodStyle);
        // setBackground replaces the whole background with the bordered drawable instead of
        // tinting it like applyBackgroundColor does.
        setBackground(getResources().getDrawable(R.drawable.blue_border_background));
        if (subTextView != null) {
            subTextView.setTextColor(getResources().getColor(R.color.plus_tier_blue));
        }
    }

    @SuppressLint("ResourceAsColor")
    public void setPremiumPurchase(Context context, String price, int billingPeriod, String total) {
        setupPurchaseButton(context, price, billingPeriod, total);
        if (billingPeriod == 0) {
            applyBackgroundColor(context, R.color.premium_purchase_button_monthly);
        } else {
            applyBackgroundColor(context, R.color.premium_purchase_button_yearly);
        }
    }

    /**
     * Always uses the premium yearly color and white sub text.
     */
    public void setPremiumYearly(Context context, String price, String total) {
        setupPurchaseButton(context, price, 0, total);
        applyBackgroundColor(context, R.color.premium_purchase_button_yearly);
        subTextView.setTextColor(getResources().getColor(R.color.yxcommon_day_ffffff));
    }

    /**
     * Passes the total through, unlike the plus and pro NoTracks setters, so the sub text shows
     * whenever total is non-null.
     */
    public void setPremiumTierNoTracks(Context context, String price, int billingPeriod, String total) {
        @StyleRes int priceStyle = R.style.premium_tier_selection_button_price_no_tracks_style;
        @StyleRes int pricePeriodStyle = R.style.premium_tier_selection_button_price_period_no_tracks_style;
        applySharedSetup(context, price, billingPeriod, total, priceStyle, pricePeriodStyle);
        setBackground(getResources().getDrawable(R.drawable.green_border_background));
        if (subTextView != null) {
            subTextView.setTextColor(getResources().getColor(R.color.premium_tier_green));
        }
    }

    @SuppressLint("ResourceAsColor")
    public void setProPurchase(Context context, String price, int billingPeriod, String total) {
        setupPurchaseButton(context, price, billingPeriod, total);
        if (billingPeriod == 0) {
            applyBackgroundColor(context, R.color.pro_purchase_button_monthly);
        } else {
            applyBackgroundColor(context, R.color.pro_purchase_button_yearly);
        }
    }

    /**
     * Reuses the premium NoTracks text styles but applies its own grey border and sub color. Null
     * is passed for the total, so the sub text stays hidden whatever total the caller gives.
     */
    public void setProTierNoTracks(Context context, String price, int billingPeriod, String total) {
        @StyleRes int priceStyle = R.style.premium_tier_selection_button_price_no_tracks_style;
        @StyleRes int pricePeriodStyle = R.style.premium_tier_selection_button_price_period_no_tracks_style;
        applySharedSetup(context, price, billingPeriod, null, priceStyle, pricePeriodStyle);
        setBackground(getResources().getDrawable(R.drawable.ship_grey_border_background));
        if (subTextView != null) {
            subTextView.setTextColor(getResources().getColor(R.color.pro_tier_ship_gray));
        }
    }

    /**
     * The sub text stays visible because bindViews has just shown it, and it displays the free
     * string in upper case using the default locale.
     */
    @SuppressLint("ResourceAsColor")
    public void setFreeTier(Context context) {
        bindViews();
        Resources resources = context.getResources();
        priceTextView.setText(resources.getString(R.string.continue_with_basic));
        subTextView.setText(resources.getString(R.string.free).toUpperCase());
        applyBackgroundColor(context, R.color.basic_purchase_button);
    }

    /**
     * Shows the extend label when the current level is PLUS or PREMIUM; for example, a BASIC or
     * null level gets the get_plus label.
     */
    public void setPlusTierState(Context context, ServiceLevel currentServiceLevel) {
        bindViews();
        boolean isExtend = currentServiceLevel == ServiceLevel.PLUS || currentServiceLevel == ServiceLevel.PREMIUM;
        Resources resources = context.getResources();
        final int stringId = isExtend ? R.string.extend : R.string.get_plus;
        String text = resources.getString(stringId);
        priceTextView.setText(text);
        subTextView.setVisibility(GONE);
        applyBackgroundColor(context, R.color.plus_purchase_button_yearly);
    }

    /**
     * Only a PREMIUM level gets the extend label, so a PLUS user sees go_premium.
     */
    public void setPremiumTierState(Context context, ServiceLevel currentServiceLevel) {
        bindViews();
        boolean isExtend = currentServiceLevel == ServiceLevel.PREMIUM;
        Resources resources = context.getResources();
        final int stringId = isExtend ? R.string.extend : R.string.go_premium;
        String text = resources.getString(stringId);
        priceTextView.setText(text);
        subTextView.setVisibility(GONE);
        applyBackgroundColor(context, R.color.premium_purchase_button_yearly);
    }

    /**
     * Only a PRO level gets the extend label; every other level sees go_pro.
     */
    public void setProTierState(Context context, ServiceLevel currentServiceLevel) {
        bindViews();
        boolean isExtend = currentServiceLevel == ServiceLevel.PRO;
        Resources resources = context.getResources();
        final int stringId = isExtend ? R.string.extend : R.string.go_pro;
        String text = resources.getString(stringId);
        priceTextView.setText(text);
        subTextView.setVisibility(GONE);
        applyBackgroundColor(context, R.color.pro_purchase_button_yearly);
    }

    /**
     * Does not call bindViews, so a bound setter must run first. It shows only the sub text,
     * filled with the tip string formatted with the platform wording chosen by isIos.
     */
    public void setFromItunesTips(boolean isIos) {
        applyBackgroundColor(getContext(), R.color.black_54_alpha);
        priceTextView.setVisibility(GONE);
        subTextView.setVisibility(VISIBLE);
        int textId = isIos ? R.string.itunes_ios : R.string.itunes_mac;
        subTextView.setText(getResources().getString(R.string.itunes_tip, getResources().getString(textId)));
    }

    /**
     * Plain text replaces any styled price text; bindViews also resets the size and shows both
     * children.
     */
    public void setPriceText(String price) {
        bindViews();
        priceTextView.setText(price);
    }

    /**
     * Applies the same color to both children and relies on views already bound by an earlier
     * setter.
     */
    public void setTextColor(@ColorRes int colorId) {
        priceTextView.setTextColor(getResources().getColor(colorId));
        subTextView.setTextColor(getResources().getColor(colorId));
    }
}
