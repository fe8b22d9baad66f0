/*
 * The prompt asking a user to sign in as a subscriber to see more content. prepareForShowing binds
 * the two text views and hides both for isYxbj accounts. Otherwise it picks the explanation text
 * by locale and wires the caller's click listener to the sign-in text.
 */
package com.evernote.context;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.util.LocaleUtil;
import com.evernote.util.ViewUtils;
import com.obnevio.verse.R;

public class ContextSubscribeForMoreView extends LinearLayout {

    private static final Logger2 logger = new Logger2(ContextSubscribeForMoreView.class.getSimpleName(), null);

    private TextView signInAsSubscriberTextView;
    private TextView signInExplanationTextView;

    public ContextSubscribeForMoreView(Context context) {
        super(context);
    }

    public ContextSubscribeForMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContextSubscribeForMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run after the layout is inflated, because it binds the views with findViewById on each
     * call.
     */
    public void prepareForShowing(View.OnClickListener clickListener) {
        signInAsSubscriberTextView = (TextView) findViewById(R.id.sign_in_as_subscriber_text_view);
        signInExplanationTextView = (TextView) findViewById(R.id.sign_in_explanation_text_view);

        // For isYxbj accounts, both texts are hidden and the click listener is never attached.
        if (ViewUtils.accountFor(this).info().isYxbj()) {
            logger.error("prepareForShowing - this view SHOULD NOT be used by YXBJ customers", null);
            signInAsSubscriberTextView.setVisibility(GONE);
            signInExplanationTextView.setVisibility(GONE);
        } else {
            if (LocaleUtil.isJapanese()) {
                signInExplanationTextView.setText(getResources().getString(R.string.context_sign_in_subscriber_benefits_jp));
            } else {
                signInExplanationTextView.setText(getResources().getString(R.string.context_sign_in_subscriber_benefits));
            }
            // Only the sign-in text is clickable; the explanation text gets no listener.
            signInAsSubscriberTextView.setOnClickListener(clickListener);
            signInAsSubscriberTextView.setVisibility(VISIBLE);
            signInExplanationTextView.setVisibility(VISIBLE);
        }
    }
}
