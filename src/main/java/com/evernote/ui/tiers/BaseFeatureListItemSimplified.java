package com.evernote.ui.tiers;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.evernote.client.gtm.tests.TiersVisualChangesTest;
import com.evernote.features.FeatureItem;
import com.evernote.features.FeatureList;
import billing2.ServiceLevel;
import com.evernote.font.icon.FontFace;
import com.evernote.util.ErrorReporter;
import com.evernote.PreferenceUtil.PriceFormatter;
import com.obnevio.verse.R;

/**
 * This represents a list item for a feature in a ServiceLevel chart.
 * Each list item should contain a textview with the name of the feature
 * as well as an icon on the left that displays the color related to the servicelevel.
 */
public class BaseFeatureListItemSimplified extends LinearLayout {

    /**
     * Both views are found once in onFinishInflate. bindFeature relies on them, so it must run
     * after inflation has finished.
     */
    private TextView checkMarkTextView;
    private TextView descriptionTextView;
    /**
     * this method realigns the checkmark for features that display
     * information that's not required to be checked.
     */
    private void alignCheckMark() {
        checkMarkTextView.setVisibility(VISIBLE);
        checkMarkTextView.setTypeface(FontFace.ROBOTO_MEDIUM.getTypeface(getContext()));
        // Make the check mark the same size as the description so that it looks aligned.
        checkMarkTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, descriptionTextView.getTextSize());
        // The cast requires the parent to give the check mark margin layout params.
        MarginLayoutParams lp = (MarginLayoutParams) checkMarkTextView.getLayoutParams();
        // Both the right and end margins are cleared so the alignment also holds in right-to-left
        // layouts.
        lp.rightMargin = 0;
        ErrorReporter.supportsMarginEnd();
        lp.setMarginEnd(0);
    }

    public BaseFeatureListItemSimplified(Context context) {
        super(context);
    }

    public BaseFeatureListItemSimplified(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFeatureListItemSimplified(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bindFeature(final ServiceLevel serviceLevel, final FeatureItem feature, final String highlightedFeature, final boolean hasTracks) {
        final Context context = getContext();

        // Set description
        if (feature.type.equals("QUOTA_LEVEL")) {
            descriptionTextView.setText(context.getString(feature.titleRes, PriceFormatter.formatQuota(serviceLevel)));
        } else {
            descriptionTextView.setText(context.getString(feature.titleRes));
        }

        // Compares the numeric level values. A level supports a feature when its value is at least
        // the value of the feature's required level.
        boolean serviceLevelSupportsFeature = serviceLevel.getValue() >= feature.requiredServiceLevel.getValue();

        if(serviceLevelSupportsFeature) {
            checkMarkTextView.setVisibility(VISIBLE);
            descriptionTextView.setTextColor(Color.BLACK);
        } else {
            // INVISIBLE rather than GONE keeps the check mark's space, so descriptions stay
            // aligned across rows.
            checkMarkTextView.setVisibility(INVISIBLE);
            descriptionTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_b8));
        }

        // Device-count and quota rows replace the tick with text. The call to alignCheckMark makes
        // the mark visible even when the branch above hid it.
        if (FeatureItem.isType(feature, "DEVICE_COUNT")) {
            alignCheckMark();
            checkMarkTextView.setText(serviceLevel == ServiceLevel.BASIC ? R.string.up_to_2 : R.string.unlimited);
        } else if (FeatureItem.isType(feature, "QUOTA_LEVEL")) {
            alignCheckMark();
            checkMarkTextView.setText(PriceFormatter.formatQuota(serviceLevel));

        }

        // The highlight color overrides the supported and unsupported colors set above, but only
        // when the level includes the feature.
        if(FeatureItem.isType(feature, highlightedFeature)) {
            if (FeatureList.isFeatureIncluded(serviceLevel, feature.type)) {
                ServiceLevel color = serviceLevel;
                // When the account has no tracks and the test flag is on, the highlight uses the
                // PREMIUM color whatever level is shown.
                if (!hasTracks && TiersVisualChangesTest.showUpsellsNoTracks()) {
                    color = ServiceLevel.PREMIUM;
                }

                @ColorInt int tierColor = FeatureList.getTierColor(color);
                checkMarkTextView.setTextColor(tierColor);
                descriptionTextView.setTextColor(tierColor);
            }
        }

        // use the tag to show what service level the feature item represents
        setTag(feature.requiredServiceLevel);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        descriptionTextView = (TextView) findViewById(R.id.feature_description_text_view);
        checkMarkTextView = (TextView) findViewById(R.id.feature_check_mark);
    }
}
