/*
 * Renders one summary card for the PLUS or PREMIUM tier with a name, description, image, hidden
 * price line and select button. prepareForServiceLevel must run first: it binds the child views,
 * themes them with the tier's color and hides the price and button. addMonthlyPrice later reveals
 * them with a monthly price, while showLearnMore reveals only the button with a learn-more label.
 * setOnPurchaseClickListener attaches the handler to the button area.
 */
package com.evernote.ui.tiers;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evernote.billing.prices.Price;
import billing2.ServiceLevel;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.widget.SvgImageView;
import com.evernote.util.ViewUtils;
import com.obnevio.verse.R;

public class TierSummaryListItem extends LinearLayout {

    protected static final Logger2 logger = new Logger2(TierSummaryListItem.class.getSimpleName(), null);

    private TextView nameTextView;
    private TextView descriptionTextView;
    private TextView priceTextView;
    private SvgImageView imageView;

    private View selectTierView;
    private TextView selectTierTextView;

    public TierSummaryListItem(final Context context) {
        super(context);
    }

    public TierSummaryListItem(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public TierSummaryListItem(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A null context logs a warning and changes nothing, but a null price with a non-null context
     * throws at getPriceString. For example, a price string "$3.99" is formatted into
     * R.string.per_month, and the price and button are then shown.
     */
    public void addMonthlyPrice(Context baseContext, Price monthlyPlusPrice) {
        if (baseContext != null) {
            String priceString = baseContext.getString(R.string.per_month, monthlyPlusPrice.getPriceString());
            priceTextView.setText(priceString);
            priceTextView.setVisibility(View.VISIBLE);
            selectTierView.setVisibility(View.VISIBLE);
            selectTierTextView.setVisibility(View.VISIBLE);
        } else {
            logger.warn("addMonthlyPrice - context and/or monthlyPlusPrice is null; aborting!", null);
        }
    }

    /**
     * BASIC throws before any view is bound. Any other non-null level except PLUS, such as PRO,
     * falls into the PREMIUM branch. A null level passes the BASIC check and then throws at the
     * switch.
     */
    public void prepareForServiceLevel(final android.content.Context context, final ServiceLevel serviceLevel)
            throws Exception{

        if (ServiceLevel.BASIC.equals(serviceLevel)) {
            throw new RuntimeException("prepareForServiceLevel does not support ServiceLevel.BASIC");
        }

        imageView = findViewById(R.id.tier_image_view);
        nameTextView = findViewById(R.id.tier_name_text_view);
        descriptionTextView = findViewById(R.id.tier_description_text_view);
        priceTextView = findViewById(R.id.tier_price_text_view);
        selectTierView = findViewById(R.id.select_tier_view);
        selectTierTextView = findViewById(R.id.select_tier_text_view);

        final Resources resources = context.getResources();
        // One color resource themes the name, price, button tint and image corners, so a tier's
        // palette changes in one place.
        final int primaryColorId;
        switch (serviceLevel) {
            case PLUS:
                nameTextView.setText(context.getString(R.string.plus));
                descriptionTextView.setText(resources.getString(R.string.plus_description_gnome));
                selectTierTextView.setText(context.getString(R.string.get_plus));
                imageView.setRawResourceId(R.raw.il_tier_plus);
                primaryColorId = R.color.plus_purchase_button_yearly;
                break;
            case PREMIUM:
            default:
                nameTextView.setText(context.getString(R.string.premium));
                descriptionTextView.setText(resources.getString(R.string.premium_description_gnome));
                selectTierTextView.setText(context.getString(R.string.go_premium));
                imageView.setRawResourceId(R.raw.il_tier_premium);
                primaryColorId = R.color.premium_purchase_button_yearly;
                break;
        }

        nameTextView.setTextColor(resources.getColor(primaryColorId));
        ViewUtils.applyBackgroundTint(selectTierView, resources.getColor(primaryColorId));
        priceTextView.setTextColor(resources.getColor(primaryColorId));

        // The image gets rounded corners in the tier color with a radius of
        // DisplayUtils.toPixels(3); the four flags are passed as given.
        ViewUtils.applyRoundedCorners(imageView, resources.getColor(primaryColorId), DisplayUtils.toPixels(3),
                true, false, false, true);

        // The card itself gets a white rounded background with the same radius.
        ViewUtils.applyRoundedBackground(this, resources.getColor(R.color.yxcommon_day_ffffff), DisplayUtils.toPixels(3));
        // The price and button stay hidden until addMonthlyPrice or showLearnMore reveals them.
        priceTextView.setVisibility(View.GONE);
        selectTierView.setVisibility(View.GONE);
        selectTierTextView.setVisibility(View.GONE);
    }

    /**
     * Needs prepareForServiceLevel first. It keeps the price hidden and reuses the select button
     * with a learn-more label.
     */
    public void showLearnMore(Context context) {
        priceTextView.setVisibility(View.GONE);
        selectTierTextView.setText(context.getString(R.string.learn_more));
        selectTierView.setVisibility(View.VISIBLE);
        selectTierTextView.setVisibility(View.VISIBLE);
    }

    /**
     * The listener goes on selectTierView only, not on its text view or the whole card.
     */
    public void setOnPurchaseClickListener(OnClickListener l) {
        selectTierView.setOnClickListener(l);
    }
}
