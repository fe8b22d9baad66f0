/*
 * The upgrade prompt for the related-content feature. The child views are looked up lazily, on the
 * first call to showUpsell or setOnClickListener. showUpsell configures the illustration, button
 * text and explanation text, the explanation varying by isYxbj account and then by Japanese
 * locale. Click handling is spread over the prompt's child views instead of being set on the
 * layout itself.
 */
package com.evernote.context;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evernote.util.ImageLoaderHelper;
import com.evernote.util.LocaleUtil;
import com.evernote.util.ViewUtils;
import com.obnevio.verse.R;

import java.util.ArrayList;

public class ContextUpsellView extends LinearLayout {

    private ImageView premiumContextImageView;
    private TextView premiumPuckTextView;
    private TextView explanationTextView;
    private TextView goPremiumTextView;
    private TextView dismissTextView;

    public ContextUpsellView(Context context) {
        super(context);
    }

    public ContextUpsellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContextUpsellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews() {
        premiumContextImageView = (ImageView) findViewById(R.id.premium_context_image_view);
        premiumPuckTextView = (TextView) findViewById(R.id.premium_puck_text_view);
        explanationTextView = (TextView) findViewById(R.id.context_explanation_text_view);
        goPremiumTextView = (TextView) findViewById(R.id.go_premium_text_view);
        dismissTextView = (TextView) findViewById(R.id.dismiss_text_view);
    }

    /**
     * Hides the puck and dismiss views on every call, so setDismissListener's target is never
     * visible after this.
     */
    public void showUpsell(Context context) {

        if (premiumContextImageView == null) {
            initViews();
        }

        ImageLoaderHelper.loadRawImage(premiumContextImageView, R.raw.context_illo, context);

        premiumContextImageView.setVisibility(View.VISIBLE);
        premiumPuckTextView.setVisibility(View.GONE);
        dismissTextView.setVisibility(View.GONE);
        goPremiumTextView.setText(R.string.upgrade_to_premium);
        // Caps are applied in code, so the string resource can stay in normal case.
        goPremiumTextView.setAllCaps(true);

        if (ViewUtils.accountFor(this).info().isYxbj()) {

            explanationTextView.setText(getResources().getString(R.string.context_premium_upsell_for_yxbj));

        } else if (LocaleUtil.isJapanese()) {

            explanationTextView.setText(getResources().getString(R.string.context_premium_upsell_jp));
        }else {
            explanationTextView.setText(getResources().getString(R.string.context_premium_upsell));
        }
    }

    /**
     * Uses dismissTextView without initViews, so showUpsell or setOnClickListener must have run
     * first or this throws on a null view.
     */
    public void setDismissListener(OnClickListener listener) {
        dismissTextView.setOnClickListener(listener);
    }

    /**
     * Does not call super, so the layout itself never becomes clickable. The listener goes to the
     * illustration, the puck and the go-premium text, but not to the dismiss text.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {

        if (premiumContextImageView == null) {
            initViews();
        }

        ArrayList<View> clickViews = new ArrayList<>();
        clickViews.add(premiumContextImageView);
        clickViews.add(premiumPuckTextView);
        clickViews.add(goPremiumTextView);

        for (View clickView : clickViews) {
            clickView.setOnClickListener(listener);
        }
    }
}
