package com.evernote.ui.tiers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import shared.helpers.common.text.ErrorLogger;
import com.evernote.PreferenceUtil.PriceFormatter;
import com.evernote.features.FeatureItem;
import billing2.ServiceLevel;
import com.evernote.font.icon.FontFace;
import com.evernote.ui.helper.DisplayUtils;
import com.obnevio.verse.R;

/**
 * This represents a list item for a feature in a ServiceLevel chart.
 * Each list item should contain a textview with the name of the feature
 * as well as an icon on the left that displays the color related to the servicelevel.
 */
public class BaseFeatureListItem extends LinearLayout {

    /**
     * Horizontal padding is converted from 26dp to pixels once, when the class loads, and used for
     * both the left and right sides in bindFeature.
     */
    private static final int horizontalPadding = DisplayUtils.dpToPx(26.0F);
    private TextView iconTextView;
    private TextView descriptionTextView;
    private TextView verboseDescriptionTextView;
    private TextView newBadgeTextView;

    public BaseFeatureListItem(Context context) {
        super(context);
    }

    public BaseFeatureListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFeatureListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Binds one feature row for a service level. Views are looked up again on every call, so a
     * reused row works. The icon, verbose description and badge views may be absent from the
     * layout and are null-checked. The description view is required.
     */
    public void bindFeature(final ServiceLevel serviceLevel, final FeatureItem feature, final String highlightedFeature) {
        descriptionTextView = (TextView) findViewById(R.id.feature_description_text_view);
        iconTextView = (TextView) findViewById(R.id.feature_icon_text_view);
        verboseDescriptionTextView = (TextView) findViewById(R.id.feature_verbose_description_text_view);
        newBadgeTextView = (TextView) findViewById(R.id.feature_description_new);

        final Context context = getContext();
        // Set description
        if (feature.type.equals("QUOTA_LEVEL")) {
            descriptionTextView.setText(context.getString(feature.titleRes, PriceFormatter.formatQuota(serviceLevel)));
        } else {
            descriptionTextView.setText(context.getString(feature.titleRes));
        }

        // Set icon
        if (iconTextView != null) {
            iconTextView.setText(context.getString(feature.iconRes));
        }

        // Background and padding are set on every bind, so a reused row keeps no earlier styling.
        // Top and bottom padding are zero.
        setBackgroundColor(context.getResources().getColor(R.color.yxcommon_day_ffffff));
        setPadding(horizontalPadding, 0, horizontalPadding, 0);

        // Set verbose description if it exists. Also set its color
        if(verboseDescriptionTextView != null) {
            // A resource id of 0 or less means the feature has no verbose text. The view is then
            // GONE so it takes no space.
            if (feature.verboseDescriptionRes > 0) {
                // Set verbose description
                if (feature.type.equals("QUOTA_LEVEL")) {
                    verboseDescriptionTextView.setText(context.getString(feature.verboseDescriptionRes, PriceFormatter.formatQuota(serviceLevel)));
                } else {
                    verboseDescriptionTextView.setText(context.getString(feature.verboseDescriptionRes));
                }
                ErrorLogger.setTextColorRes(context, R.color.black_54_alpha, verboseDescriptionTextView);
                verboseDescriptionTextView.setVisibility(VISIBLE);
            } else {
                verboseDescriptionTextView.setVisibility(GONE);
            }
        }

        // The badge is hidden whenever the view exists and the feature is not new, so a reused row
        // never keeps an old badge.
        if(newBadgeTextView != null && feature.isNew) {
            newBadgeTextView.setVisibility(VISIBLE);
        } else if (newBadgeTextView != null) {
            newBadgeTextView.setVisibility(GONE);
        }

        // Tier colors are picked by the position of the service level in its enum
        switch (serviceLevel.ordinal()) {
            case 0:
                applyTierStyle(context, feature, highlightedFeature,
                        R.color.black_87_alpha, R.color.basic_tier_black);
                break;
            case 1:
                applyTierStyle(context, feature, highlightedFeature,
                        R.color.black_87_alpha, R.color.plus_tier_blue);
                break;
            case 2:
                applyTierStyle(context, feature, highlightedFeature,
                        R.color.black_87_alpha, R.color.premium_tier_green);
                break;
            case 4:
                applyTierStyle(context, feature, highlightedFeature,
                        R.color.black_87_alpha, R.color.pro_tier_ship_gray);
                break;
        }
    }

    /**
     * The description takes the tier color only when this feature is the highlighted one. The icon
     * always gets the tier color and the icon font.
     */
    private void applyTierStyle(
            Context context,
            FeatureItem feature,
            String highlightedFeature,
            final int description_default,
            final int text_icon_default) {

        // Get font color
        if(FeatureItem.isType(feature, highlightedFeature)) {
            // If the current feature is the highlighted feature we set its color to the tiers color
            ErrorLogger.setTextColorRes(context, text_icon_default, descriptionTextView);
        } else {
            // Set the font color of the description to the default color
            ErrorLogger.setTextColorRes(context, description_default, descriptionTextView);
        }

        // Set icon color and icon font
        if (iconTextView != null) {
            ErrorLogger.setTextColorRes(context, text_icon_default, iconTextView);
            iconTextView.setTypeface(FontFace.PUCK.getTypeface(context));
        }
    }
}
