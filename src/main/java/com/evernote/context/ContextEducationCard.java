/*
 * The education card that introduces the related-content feature. prepareForDisplay binds the
 * child views, picks the background and title by version, and builds body text ending in a
 * tappable "learn more" link. Taps on that link and on the dismiss icon go to a Callback set via
 * setInterface. The Callback is held only weakly, so taps do nothing before setInterface runs or
 * after the callback object is collected.
 */
package com.evernote.context;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.util.ImageLoaderHelper;
import com.evernote.util.LocaleUtil;
import com.evernote.util.ViewUtils;
import com.obnevio.verse.R;

import java.lang.ref.WeakReference;

public class ContextEducationCard extends FrameLayout {

    protected static final Logger2 logger = new Logger2(ContextEducationCard.class.getSimpleName(), null);

    public interface Callback {
        void onDismiss();
        void onLearnMore();
    }

    /**
     * Weak so the card does not keep its host alive. It stays null until setInterface is called.
     */
    protected WeakReference<Callback> interfaceReference;

    private ImageView backgroundImageView;
    private TextView titleTextView;
    private TextView bodyTextView;
    private ImageView illustrationImageView;
    private ImageView dismissImageView;

    public ContextEducationCard(Context context) {
        super(context);
    }

    public ContextEducationCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContextEducationCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks up the child views on every call, so the card's layout must already be inflated. The
     * link text is always appended after a space, whichever body variant is chosen.
     */
    public void prepareForDisplay(Context context, boolean isPostPremiumVersion) {
        backgroundImageView = (ImageView) findViewById(R.id.education_card_background_image_view);
        titleTextView = (TextView) findViewById(R.id.context_education_title_text_view);
        illustrationImageView = (ImageView) findViewById(R.id.context_education_image_view);
        bodyTextView = (TextView) findViewById(R.id.context_education_text_view);
        dismissImageView = (ImageView) findViewById(R.id.dismiss_image_view);

        if (isPostPremiumVersion) {
            ViewUtils.setDrawable(backgroundImageView, getResources().getDrawable(R.drawable.education_dialog));
            titleTextView.setText(R.string.context_education_post_premium_title);
        } else {
            ViewUtils.setDrawable(backgroundImageView, getResources().getDrawable(R.drawable.context_description_dropper));
            titleTextView.setText(R.string.stay_informed_context);
        }

        ImageLoaderHelper.loadRawImage(illustrationImageView, R.raw.context_illo, context);

        // Setup bodyTextView to have a clickable "learn more" span

        String finalBodyText = "";
        String clickableSpanText = getResources().getString(R.string.learn_more_period);

        // Body text is chosen in this order: the isYxbj variant first, then the Japanese-locale
        // variant, then the default.
        boolean isYxbj = ViewUtils.accountFor(this).info().isYxbj();
        if (isPostPremiumVersion) {
            if (isYxbj) {
                finalBodyText = (getResources().getString(R.string.context_education_post_premium_yxbj) + " " +
                        clickableSpanText);
            } else if (LocaleUtil.isJapanese()) {
                finalBodyText = (getResources().getString(R.string.context_education_post_premium_jp) + " " +
                        clickableSpanText);
            } else {
                finalBodyText = (getResources().getString(R.string.context_education_post_premium) + " " +
                        clickableSpanText);
            }

        } else {
            if (isYxbj) {
                finalBodyText = (getResources().getString(R.string.context_education_yxbj) + " " + clickableSpanText);
            } else if (LocaleUtil.isJapanese()) {
                finalBodyText = (getResources().getString(R.string.context_education_jp) + " " + clickableSpanText);
            } else {
                finalBodyText = (getResources().getString(R.string.context_education) + " " + clickableSpanText);
            }
        }

        SpannableString finalBodyTextSpannable = new SpannableString(finalBodyText);

        ClickableSpan clickableLearnMore = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                logger.debug("prepareForDisplay/clickableSpan/onClick - called", null);
                if (interfaceReference == null) {
                    logger.warn("prepareForDisplay/clickableSpan/onClick - mInterfaceReference is " +
                            "null", null);
                    return;
                }
                Callback callbackFromReference = interfaceReference.get();
                if (callbackFromReference != null) {
                    callbackFromReference.onLearnMore();
                } else {
                    logger.warn("prepareForDisplay/clickableSpan/onClick - weak reference does not contain interface", null);
                }
            }
        };

        // The link runs from the first occurrence of the link text to the end. For example, body
        // "Read this." plus " Learn more." makes characters 11 onward tappable. If the body
        // already contains the link text, the span starts at that earlier occurrence instead.
        finalBodyTextSpannable.setSpan(clickableLearnMore, finalBodyText.indexOf(clickableSpanText),
                finalBodyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        bodyTextView.setText(finalBodyTextSpannable);
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpan.
        bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // The dismiss path checks both the reference and its target, like the link path, but stays
        // silent when either is missing.
        dismissImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                logger.debug("prepareForDisplay/mDismissImageView/onClick - called", null);

                if (interfaceReference == null) {
                    return;
                }

                Callback callbackFromReference = interfaceReference.get();

                if (callbackFromReference != null) {
                    callbackFromReference.onDismiss();
                }
            }
        });
    }

    public void setInterface(Callback theInterface) {
        this.interfaceReference = new WeakReference<>(theInterface);
    }
}
