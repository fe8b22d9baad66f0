/*
 * Builds a configurable banner by inflating en_banner into a separate tree and adding it as this
 * LinearLayout's only child. The constructor sets up that tree from XML attributes: style, image
 * placement, text arrangement, hidden text parts, up to two buttons, a dismiss icon and an
 * optional custom layout. It reads the attributes, sets paddings, calls applyStyle and then
 * setImageLayoutType, and only then places the text area, because that placement reads the
 * layoutType stored by setImageLayoutType. One shared clickListener forwards clicks on the whole
 * banner, its buttons and the dismiss icon to a single BannerClickListener. Static helpers create
 * dismiss, note-size and over-quota banners through builder classes and show them in a parent
 * through ViewUtils.
 */
package com.evernote.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evernote.client.AccountInfo2;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.font.icon.FontFace;
import com.evernote.ui.landing.base.BetterFragmentActivity;
import com.evernote.ui.EvernoteFragment;
import com.evernote.util.ColorUtils;
import com.evernote.util.DeviceUtil;
import com.evernote.util.StringUtils;
import com.evernote.util.ViewUtils;
import helper.android.display.DensityUtils;
import com.obnevio.verse.R;

public class EvernoteBanner extends LinearLayout {

    /**
     * Override this for click event when user clicks on the banner.
     */
    public interface BannerClickListener {
        /**
         * Receives the view that was clicked. The banner itself, the left and right buttons, the
         * dismiss icon and the fallback secondary lower button all share clickListener, so this
         * argument is how a listener tells them apart.
         */
        public void onBannerClick(View banner);
    }

    /**
     * Held in dismissListener by setOnDismissListener; the static helpers attach one to the
     * banners they build.
     */
    public interface DismissListener {
        public void onDismiss();
    }

    private LayoutInflater inflater;
    private final ViewGroup mainLayout;
    private final View shadowView;
    private final TextView titleView;
    /**
     * Public, so callers can read or restyle the description directly; the constructor and
     * applyStyle also change its appearance and layout params.
     */
    public final TextView descriptionView;
    private final TextView actionView;
    private final ImageView imageView;
    private final ViewGroup textArea;
    private final ImageView dismissButton;
    private final View buttonsArea;
    private final Button leftButton;
    private final Button rightButton;
    private final View midDivider;
    private final LinearLayout lowerBanner;
    private final LinearLayout textButtonsContainer;
    private final TextView lowerPositiveButton;
    private final TextView lowerSecondaryButton;
    private final View dismissLowerBorder;
    private final LinearLayout editingLayout;
    /**
     * Container for extra content: it is hidden when no custom layout id is given, and otherwise
     * receives inflated or passed views, which are appended and never removed here.
     */
    private ViewGroup customLayout;
    /**
     * The tree inflated from en_banner without a parent; it is this view's single child and what
     * getRootView and getBannerLayout return.
     */
    private ViewGroup rootView;
    /**
     * The last placement passed to setImageLayoutType (0 none, 1 left, 2 right, 3 top). It is read
     * when the text area is placed, when image visibility is decided and on every layout pass.
     */
    private int layoutType;
    /**
     * Intrinsic size of the last drawable loaded by setImage with a positive id, used as the
     * image's layout width and height; it stays 0 until such a call.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Text appearance overrides read from XML. A value of 0 makes applyStyle use the style's own
     * default, so these must be set before applyStyle runs.
     */
    private int titleStyleRes;
    private int descriptionStyleRes;
    protected BannerClickListener bannerClickListener;
    /**
     * Read at click time by the lower positive button's handler, so replacing it takes effect
     * without registering a new handler.
     */
    protected BannerClickListener lowerActionListener;
    protected DismissListener dismissListener;
    private final Context context;
    private final ViewGroup upperBanner;

    /**
     * Reads bannerClickListener at click time, so a listener set after construction still receives
     * clicks; with no listener set, the click is ignored.
     */
    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            BannerClickListener l = bannerClickListener;
            if (l != null) {
                l.onBannerClick(v);
            }
        }
    };

    public EvernoteBanner(Context context) {
        this(context, null);
    }

    public EvernoteBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvernoteBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent drops the XML layout params of the root, which is why
        // explicit MATCH_PARENT/WRAP_CONTENT params are supplied when the tree is added at the
        // end.
        rootView = (ViewGroup) inflater.inflate(R.layout.en_banner, null);
        mainLayout = (ViewGroup) rootView.findViewById(R.id.banner_main_layout);
        shadowView = rootView.findViewById(R.id.banner_shadow);
        titleView = (TextView) rootView.findViewById(R.id.title);
        descriptionView = (TextView) rootView.findViewById(R.id.description);
        actionView = (TextView) rootView.findViewById(R.id.action);
        imageView = (ImageView) rootView.findViewById(R.id.image);
        textArea = (ViewGroup) rootView.findViewById(R.id.text_area);
        dismissButton = (ImageView) rootView.findViewById(R.id.dismiss);
        buttonsArea = rootView.findViewById(R.id.buttons_area);
        leftButton = (Button) rootView.findViewById(R.id.left_button);
        rightButton = (Button) rootView.findViewById(R.id.right_button);
        midDivider = rootView.findViewById(R.id.button_mid_divider);
        lowerBanner = (LinearLayout) rootView.findViewById(R.id.lower_banner);
        textButtonsContainer = (LinearLayout) rootView.findViewById(R.id.text_buttons_container);
        lowerPositiveButton = (TextView) rootView.findViewById(R.id.lower_positive_text_button);
        lowerSecondaryButton = (TextView) rootView.findViewById(R.id.lower_secondary_text_button);
        dismissLowerBorder = rootView.findViewById(R.id.dismiss_lower_border);
        editingLayout = (LinearLayout) rootView.findViewById(R.id.editing_layout);
        customLayout = (ViewGroup) rootView.findViewById(R.id.banner_custom_layout);

        // These defaults apply when there is no AttributeSet or an attribute is absent: style 0
        // (white inline), text centered below the image (2), image on top (3), nothing hidden, and
        // no buttons, image, dismiss icon or custom layout.
        titleStyleRes = 0;
        descriptionStyleRes = 0;
        int style = 0;
        int textArrangement = 2;
        int imageLayoutType = 3;
        boolean titleHidden = false;
        boolean actionHidden = false;
        boolean descriptionHidden = false;
        String leftButtonText = null;
        String rightButtonText = null;
        int imageRes = 0;
        int dismissRes = 0;
        String titleText = null;
        String descriptionText = null;
        String actionText = null;
        int customLayoutId = 0;

        if (attrs != null) {
            // Each value is read by its styleable index and falls back to the default above;
            // getString returns null for an absent attribute, which later hides the matching
            // button. recycle releases the array once every value has been copied out.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EvernoteBanner);
            style = typedArray.getInt(1, style);
            textArrangement = typedArray.getInt(13, textArrangement);
            imageLayoutType = typedArray.getInt(10, imageLayoutType);
            titleHidden = typedArray.getBoolean(8, titleHidden);
            actionHidden = typedArray.getBoolean(6, actionHidden);
            descriptionHidden = typedArray.getBoolean(7, descriptionHidden);
            titleStyleRes = typedArray.getResourceId(15, titleStyleRes);
            descriptionStyleRes = typedArray.getResourceId(4, descriptionStyleRes);
            leftButtonText = typedArray.getString(11);
            rightButtonText = typedArray.getString(12);
            imageRes = typedArray.getResourceId(9, imageRes);
            dismissRes = typedArray.getResourceId(5, dismissRes);
            titleText = typedArray.getString(14);
            descriptionText = typedArray.getString(3);
            actionText = typedArray.getString(0);
            customLayoutId = typedArray.getResourceId(2, 0);
            typedArray.recycle();
        }

        Resources res = context.getResources();
        final int paddingPixel = res.getDimensionPixelSize(R.dimen.banner_padding);

        upperBanner = (ViewGroup) rootView.findViewById(R.id.upper_banner);
        // Without a dismiss icon the upper banner gets the full top padding; with one, the top
        // padding is 0. A right-side image (type 2) drops the right padding. Example: with a
        // banner_padding of 16px, a dismiss icon and a left image, the padding becomes (16, 0, 16,
        // 0).
        int topPadding = dismissRes == 0 ? paddingPixel : 0;
        int rightPadding = imageLayoutType == 2 ? 0 : paddingPixel;
        upperBanner.setPadding(paddingPixel, topPadding, rightPadding, 0);

        // The buttons area follows the same padding rule as the upper banner.
        int btmTopPadding = dismissRes == 0 ? paddingPixel : 0;
        int btmRightPadding = imageLayoutType == 2 ? 0 : paddingPixel;
        buttonsArea.setPadding(paddingPixel, btmTopPadding, btmRightPadding, 0);

        // applyStyle runs before image and text placement; for style 0 it replaces the top padding
        // just set on upperBanner, along with the text area's padding.
        applyStyle(style, dismissRes);
        // This stores layoutType, which the text-arrangement branches below depend on. imageWidth
        // and imageHeight are still 0 here because setImage runs later; onLayout reapplies the
        // params once the real size is stored.
        setImageLayoutType(imageLayoutType);

        // The text area sits in a RelativeLayout, so each arrangement only adds positioning rules
        // relative to imageView or the parent.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textArea.getLayoutParams();
        // Arrangement 0 puts the text right of a left image, and otherwise against the parent's
        // left edge.
        if (textArrangement == 0) {
            if (layoutType == 1) { // image LEFT
                layoutParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
        } else if (textArrangement == 1) {
            // Arrangement 1 keeps the text left of a right image; with any other image placement,
            // the text sits right of the image and against the parent's right edge.
            if (layoutType == 2) { // image RIGHT
                layoutParams.addRule(RelativeLayout.LEFT_OF, imageView.getId());
            } else {
                layoutParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        } else { // text centered below the image
            // Centering happens only with the image on top; with any other placement, arrangement
            // 2 adds no rule at all.
            if (layoutType == 3) { // image TOP
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.BELOW, imageView.getId());

                // Title, description and action are children of a LinearLayout inside the text
                // area, so each is centered through its gravity; the description also gets a top
                // margin from resources.
                LayoutParams titlelp = (LayoutParams) titleView.getLayoutParams();
                titlelp.gravity = Gravity.CENTER_HORIZONTAL;
                titleView.setLayoutParams(titlelp);

                LayoutParams desclp = (LayoutParams) descriptionView.getLayoutParams();
                desclp.gravity = Gravity.CENTER_HORIZONTAL;
                desclp.topMargin = getResources().getDimensionPixelOffset(R.dimen.banner_description_margin_top);
                descriptionView.setLayoutParams(desclp);
                descriptionView.setGravity(Gravity.CENTER_HORIZONTAL);

                LayoutParams actionlp = (LayoutParams) actionView.getLayoutParams();
                actionlp.gravity = Gravity.CENTER_HORIZONTAL;
                actionView.setLayoutParams(actionlp);
            }
        }

        // Hiding only sets GONE; showTitle makes the title visible again.
        if (titleHidden) {
            titleView.setVisibility(View.GONE);
        }

        if (descriptionHidden) {
            descriptionView.setVisibility(View.GONE);
        }

        if (actionHidden) {
            actionView.setVisibility(View.GONE);
        }

        // The buttons area appears when at least one button text is non-empty; an empty string
        // counts as absent.
        boolean hasButtons = !TextUtils.isEmpty(leftButtonText) || !TextUtils.isEmpty(rightButtonText);
        buttonsArea.setVisibility(hasButtons ? View.VISIBLE : View.GONE);
        if (hasButtons) {
            // Becomes true when either button is hidden, so the mid divider shows only when both
            // buttons are visible.
            boolean firstButtonHidden = false;
            if (TextUtils.isEmpty(leftButtonText)) {
                leftButton.setVisibility(View.GONE);
                // Clearing the listener stops a hidden button from forwarding clicks.
                leftButton.setOnClickListener(null);
                firstButtonHidden = true;
            } else {
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(leftButtonText);
                leftButton.setOnClickListener(clickListener);
            }

            if (TextUtils.isEmpty(rightButtonText)) {
                rightButton.setVisibility(View.GONE);
                rightButton.setOnClickListener(null);
                firstButtonHidden = true;
            } else {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(rightButtonText);
                rightButton.setOnClickListener(clickListener);
            }
            midDivider.setVisibility(firstButtonHidden ? GONE : VISIBLE);
        }

        // These calls run after the layout setup: setImage stores the image size and updates
        // visibility, and setCustomLayout hides the action text when it is given an id.
        setImage(imageRes);
        setTitle(titleText);
        setDescription(descriptionText);
        setAction(actionText);
        setCustomLayout(customLayoutId);

        // Removes any existing children so the inflated tree is the only child, then routes clicks
        // on the whole banner through clickListener.
        removeAllViews();
        addView(rootView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(clickListener);
    }

    public ViewGroup getCustomLayout() {
        return customLayout;
    }

    public ViewGroup getBannerLayout() {
        return rootView;
    }

    /**
     * Also removes the click listener, so the hidden icon forwards nothing.
     */
    public void hideDismissButton() {
        dismissButton.setVisibility(View.GONE);
        dismissButton.setOnClickListener(null);
    }

    public void hideUpperBanner(){
        upperBanner.setVisibility(View.GONE);
    }

    public void showTitle() {
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Besides showing the icon, this moves the image and text down by the dismiss top padding. The
     * text area keeps its bottom padding but loses its left and right padding.
     */
    public void showDismissButton(){
        dismissButton.setVisibility(View.VISIBLE);
        dismissButton.setOnClickListener(clickListener);

        Resources res = context.getResources();
        int topPadding = res.getDimensionPixelSize(R.dimen.banner_dismiss_button_padding_top);
        imageView.setPadding(0, topPadding, 0, 0);

        textArea.setPadding(0, topPadding, 0, textArea.getPaddingBottom());

    }

    /**
     * Returns the inflated banner tree rather than the top of the window's view hierarchy, so
     * getRootView on this banner returns the same object as getBannerLayout.
     */
    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * Set the image arrangement
     * @param type 0 for no image, 1 for left, 2 for right, 3 for top
     */
    public void setImageLayoutType(int type) {
        // The params are rebuilt on each call, so rules from an earlier type never carry over. For
        // types outside 0 to 3, the image gets plain WRAP_CONTENT params with no rules.
        RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int paddingPx = context.getResources().getDimensionPixelSize(R.dimen.banner_image_padding);
        // Type 0 only hides the image and leaves its params unchanged; making it visible again is
        // left to updateImageVisibility.
        if (type == 0) {
            imageView.setVisibility(View.GONE);
        } else if (type == 1) {
            imgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // The margin on the side facing the text keeps the image and text apart. Example: a
            // left image with a banner_image_padding of 8px gets a right margin of 8px and no
            // other margins.
            imgLayoutParams.setMargins(0, 0, paddingPx, 0);
            imgLayoutParams.width = imageWidth;
            imgLayoutParams.height = imageHeight;
        } else if (type == 2) {
            imgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imgLayoutParams.setMargins(paddingPx, 0, 0, 0);
            imgLayoutParams.width = imageWidth;
            imgLayoutParams.height = imageHeight;
        }else if(type==3){
            imgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            imgLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imgLayoutParams.setMargins(0,0,0,0);
            imgLayoutParams.width = imageWidth;
            imgLayoutParams.height = imageHeight;
        }

        // The params and a 1dp bottom padding are applied for any non-zero type, including unknown
        // ones.
        if (type != 0) {
            imageView.setLayoutParams(imgLayoutParams);
            imageView.setPadding(0, 0, 0, DensityUtils.dpToPx(getContext(), 1));
        }
        // Stored even for unknown types; onLayout passes it back in on every layout pass.
        layoutType = type;
    }

    /**
     * Apply the banner style for this banner.
     * @param style 0 for white inline, 1 for overlay, 2 for dark home page
     * @param iconRes The RES ID for the close image.
     */
    public void applyStyle(int style, int iconRes) {
        // With no icon, the dismiss button is hidden and unclickable, and the image and text area
        // lose all padding.
        if (iconRes == 0) {
            // don't show a close button
            dismissButton.setVisibility(View.GONE);
            dismissButton.setOnClickListener(null);
            imageView.setPadding(0, 0, 0, 0);
            textArea.setPadding(0, 0, 0, 0);
        } else {
            // Only the white inline style tints the icon, using yxcommon_day_737373; the other
            // styles use the drawable as it is.
            if (style == 0) {
                Drawable drawable = ContextCompat.getDrawable(context, iconRes);
                ColorUtils.tint(drawable, ContextCompat.getColor(context, R.color.yxcommon_day_737373), false);
                dismissButton.setImageDrawable(drawable);
            } else {
                dismissButton.setImageResource(iconRes);
            }
            dismissButton.setVisibility(View.VISIBLE);
            dismissButton.setOnClickListener(clickListener);
            Resources res = context.getResources();
            // Gives the text area top padding to clear the dismiss icon; for style 0, the block
            // below replaces this padding.
            int dismissPadding = res.getDimensionPixelSize(R.dimen.banner_padding);
            textArea.setPadding(0, dismissPadding, 0, 0);
        }
        // Style 0 sets a white background with a visible shadow, inline top padding for the upper
        // banner, the inline text appearances unless overridden, and zero bottom margins.
        if (style == 0) {

            mainLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.yxcommon_day_ffffff));
            shadowView.setVisibility(View.VISIBLE);

            upperBanner.setPadding(upperBanner.getPaddingLeft(),
                    getResources().getDimensionPixelOffset(R.dimen.banner_inline_padding_top),
                    upperBanner.getPaddingRight(), upperBanner.getPaddingBottom());

            textArea.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.banner_text_layout_padding_top), 0,
                    getResources().getDimensionPixelOffset(R.dimen.banner_text_layout_padding_bottom));

            // A positive titleStyleRes from XML wins over the style's default. The typeface is set
            // after the appearance so that the appearance does not replace it.
            titleView.setTextAppearance(context, titleStyleRes > 0 ? titleStyleRes : R.style.inline_banner_title);
            titleView.setTypeface(FontFace.ROBOTO_REGULAR.getTypeface(getContext()));

            descriptionView.setTextAppearance(context, descriptionStyleRes > 0 ? descriptionStyleRes :
                    R.style.inline_banner_description);
            buttonsArea.setBackgroundResource(R.drawable.banner_blue_btn_bg);

            actionView.setTextAppearance(context, R.style.banner_green_action_text);
            leftButton.setTextAppearance(context, R.style.banner_gray_button_text);
            rightButton.setTextAppearance(context, R.style.banner_gray_button_text);

            // The layout params are read, changed and set back so that the zero bottom margin
            // takes effect.
            MarginLayoutParams paramsMargin = (MarginLayoutParams)upperBanner.getLayoutParams();
            paramsMargin.bottomMargin = 0;
            upperBanner.setLayoutParams(paramsMargin);

            LinearLayout.LayoutParams paramsLA = (LinearLayout.LayoutParams)dismissLowerBorder.getLayoutParams();
            paramsLA.bottomMargin = 0;
            dismissLowerBorder.setLayoutParams(paramsLA);

            // The background is set only when an icon exists, since otherwise the button is
            // hidden.
            if (iconRes != 0) {
                dismissButton.setBackgroundResource(R.drawable.bg_primary_light_only);
            }
            midDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.yxcommon_day_e6e6e6));

        } else if (style == 1) {

            // Style 1 (overlay) keeps the paddings set earlier and changes only the background,
            // text appearances, button visuals and divider color.
            mainLayout.setBackgroundResource(R.drawable.en_banner_bg_overlay);

            titleView.setTextAppearance(context, titleStyleRes > 0 ? titleStyleRes : R.style.overlay_banner_title);
            descriptionView.setTextAppearance(context, descriptionStyleRes > 0 ? descriptionStyleRes :
                    R.style.overlay_banner_text_small);
            buttonsArea.setBackgroundResource(R.drawable.banner_blue_btn_bg);
            leftButton.setTextAppearance(context, R.style.banner_blue_button_text);
            rightButton.setTextAppearance(context, R.style.banner_blue_button_text);

            if(iconRes!=0) {
                dismissButton.setBackgroundResource(R.drawable.state_list_blue);
            }
            midDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.yxcommon_day_e6e6e6));

        } else if (style == 2) {
            // Style 2 (dark home) changes the button backgrounds instead of the buttons area, and
            // sets the dismiss background even when no icon is shown. Any other style value only
            // applies the icon handling above.
            mainLayout.setBackgroundResource(R.drawable.banner_home_background);

            titleView.setTextAppearance(context, titleStyleRes > 0 ? titleStyleRes : R.style.home_banner_title);
            descriptionView.setTextAppearance(context, descriptionStyleRes > 0 ? descriptionStyleRes :
                    R.style.home_banner_text_small);
            leftButton.setBackgroundResource(R.drawable.en_banner_state_list_dark);
            rightButton.setBackgroundResource(R.drawable.en_banner_state_list_dark);
            leftButton.setTextAppearance(context, R.style.home_banner_button_text);
            rightButton.setTextAppearance(context, R.style.home_banner_button_text);

            dismissButton.setBackgroundResource(R.drawable.en_banner_state_list_dark);
        }
    }

    /**
     * The image is hidden for layout type 0 and, whatever the layout type, on a phone in landscape;
     * in any other case it is made visible.
     */
    private void updateImageVisibility() {
        // Called from setImage and onConfigurationChanged, so rotating a phone hides or shows the
        // image without rebuilding the banner.
        if (layoutType == 0 || (DensityUtils.isLandscape(context) && !DeviceUtil.isTablet())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows nothing unless the activity is non-null and the fragment is attached. The fragment
     * must be non-null because the check dereferences it. The listener is attached after build and
     * before the banner is shown.
     */
    public static <T extends BetterFragmentActivity> void showDismissableBanner(final T activity,
            final EvernoteFragment fragment, final ViewGroup bannerParent, DismissListener listener) {
        if (activity != null && fragment.isAttachedToActivity()) {
            DismissBannerBuilder<T> b = new DismissBannerBuilder<T>(activity, fragment, bannerParent, false);
            EvernoteBanner banner = b.build();
            banner.setOnDismissListener(listener);
            ViewUtils.showBanner(bannerParent, banner);
        }
    }

    /**
     * The account settings are read before the guard, so the fragment and its account must exist
     * even when the activity is null. The saw_upsell event is tracked only when the banner is
     * actually shown.
     */
    public static <T extends BetterFragmentActivity> void showNoteSizeBanner(final T activity,
                                                                             final EvernoteFragment fragment, final ViewGroup bannerParent, boolean allowDismiss) {
        final AccountInfo2 accountInfo = fragment.getAccount().getSettings();
        if (activity != null && fragment.isAttachedToActivity()) {
            NoteSizeBannerBuilder<T> b = new NoteSizeBannerBuilder<T>(activity, fragment, bannerParent, allowDismiss);
            EvernoteBanner banner = b.build();
            ViewUtils.showBanner(bannerParent, banner);
            EventTracker2.trackEvent(EventTracker2.forAccount(accountInfo), "saw_upsell",
                    "ctxt_notesize_banner_exceeded", 0L);
        }
    }

    /**
     * Unlike showOverQuotaBanner, this attaches a dismiss listener, passes false where
     * allowDismiss would go and tracks no event.
     */
    public static <T extends BetterFragmentActivity> void showOverQuotaBannerWithListener(final T activity,
            final EvernoteFragment fragment, final ViewGroup bannerParent, DismissListener listener) {
        if(activity!=null && fragment.isAttachedToActivity()) {
            OverQuotaBannerBuilder<T> b = new OverQuotaBannerBuilder<T>(activity, fragment, bannerParent, false, null,
                    null);
            EvernoteBanner banner = b.build();
            banner.setOnDismissListener(listener);
            ViewUtils.showBanner(bannerParent, banner);
        }
    }

    /**
     * Follows the same flow as showNoteSizeBanner, but with the over-quota builder, two null
     * trailing builder arguments and its own event context.
     */
    public static <T extends BetterFragmentActivity> void showOverQuotaBanner(final T activity,
            final EvernoteFragment fragment, final ViewGroup bannerParent, boolean allowDismiss) {
        final AccountInfo2 accountInfo = fragment.getAccount().getSettings();
        if (activity != null && fragment.isAttachedToActivity()) {
            OverQuotaBannerBuilder<T> b = new OverQuotaBannerBuilder<T>(activity, fragment, bannerParent, allowDismiss,
                    null, null);
            EvernoteBanner banner = b.build();
            ViewUtils.showBanner(bannerParent, banner);
            EventTracker2.trackEvent(EventTracker2.forAccount(accountInfo), "saw_upsell",
                    "ctxt_overquota_banner_exceeded", 0L);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Refreshes image visibility before the superclass handles the change, so a phone that
        // turns to landscape hides the image.
        updateImageVisibility();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The constructor's setImageLayoutType call runs before setImage, so this pass is where
        // the image params first get the stored intrinsic size.
        super.onLayout(changed, left, top, right, bottom);

        // Re-apply the image layout params on every layout pass.
        setImageLayoutType(layoutType);
    }

    public void setAction(String action) {
        actionView.setText(StringUtils.toDisplayString(action));
    }

    public void setBannerClickListener(BannerClickListener listener) {
        this.bannerClickListener = listener;
    }

    /**
     * Id 0 hides the container. Any other id is inflated with rootView as parent only to generate
     * layout params, without attaching; the view is then appended to the container and the action
     * text is hidden. Repeated calls keep appending views.
     */
    public void setCustomLayout(int id) {
        if (id == 0) {
            customLayout.setVisibility(View.GONE);
        } else {
            actionView.setVisibility(View.GONE);
            customLayout.setVisibility(View.VISIBLE);

            View customView = inflater.inflate(id, rootView, false);
            ViewGroup.LayoutParams l = customView.getLayoutParams();
            customLayout.addView(customView, l);
        }

    }

    /**
     * Works like the id variant but takes a ready view and uses that view's own layout params; the
     * container is not cleared first.
     */
    public void setCustomLayout(View customView) {
        actionView.setVisibility(View.GONE);
        customLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams l = customView.getLayoutParams();
        customLayout.addView(customView, l);
    }

    public void setDescription(CharSequence description) {
        descriptionView.setText(StringUtils.toDisplayText(description));
    }

    public void setEditorBannerVisibility(int visibility) {
        editingLayout.setVisibility(visibility);
    }

    /**
     * Set image by RES ID.
     * @param imageId The Res ID of the image to set
     */
    public void setImage(int imageId) {
        // Only positive ids load a drawable; 0 or a negative id clears the image but keeps the
        // previous imageWidth and imageHeight. Example: a 48x48px drawable makes the image params
        // 48 by 48 on the next layout pass.
        if (imageId > 0) {
            Drawable d = ContextCompat.getDrawable(context, imageId);
            imageWidth = d.getIntrinsicWidth();
            imageHeight = d.getIntrinsicHeight();
            imageView.setImageDrawable(d);
        } else {
            imageView.setImageDrawable(null);
        }
        // Visibility depends only on layoutType and orientation, so the image view can stay
        // visible with no drawable.
        imageView.setAdjustViewBounds(true);
        updateImageVisibility();
    }

    /**
     * A null text hides the whole lower banner, including any secondary button, and clears the
     * positive button's listener. Any other text shows the lower banner and hides the action text.
     */
    public void setLowerBannerAction(String positiveText, BannerClickListener listener) {
        if (positiveText == null) {
            lowerBanner.setVisibility(View.GONE);
            lowerPositiveButton.setOnClickListener(null);
        } else {
            lowerPositiveButton.setVisibility(View.VISIBLE);
            actionView.setVisibility(View.GONE);
            lowerPositiveButton.setText(positiveText);
            lowerPositiveButton.setTextAppearance(context, R.style.banner_green_action_text);

            // The typeface is set after the appearance so that the appearance does not replace it.
            lowerPositiveButton.setTypeface(FontFace.ROBOTO_MEDIUM.getTypeface(getContext()));
            lowerActionListener = listener;
            // With a null listener, any earlier handler stays on the button, but it reads
            // lowerActionListener at click time and that is now null, so it does nothing.
            if (listener != null) {
                lowerPositiveButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BannerClickListener l = lowerActionListener;
                        if (l != null) {
                            l.onBannerClick(v);
                        }
                    }
                });
            }
            lowerBanner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener is captured directly in a new handler; a null listener falls back to
     * clickListener, which sends clicks to the banner listener. The method also shows the lower
     * banner and hides the action text.
     */
    public void setLowerBannerSecondaryAction(String negaiveText,
            final BannerClickListener listener, int textAppearanceId, boolean allCaps) {
        actionView.setVisibility(View.GONE);
        setLowerBannerSecondaryTextVisibility(View.VISIBLE);
        lowerSecondaryButton.setText(negaiveText);
        lowerSecondaryButton.setTextAppearance(context, textAppearanceId);
        lowerSecondaryButton.setAllCaps(allCaps);
        lowerSecondaryButton.setTypeface(FontFace.ROBOTO_MEDIUM.getTypeface(getContext()));
        if (listener != null) {
            lowerSecondaryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBannerClick(v);
                }
            });
        } else {
            lowerSecondaryButton.setOnClickListener(clickListener);
        }
        lowerBanner.setVisibility(View.VISIBLE);
    }

    /**
     * Only VISIBLE adds the 16dp left padding to the positive button; any other value leaves that
     * padding as it is.
     */
    public void setLowerBannerSecondaryTextVisibility(int visible) {
        lowerSecondaryButton.setVisibility(visible);
        if (visible == View.VISIBLE) {
            // add 16dp padding to primary button if secondary button is visible
            lowerPositiveButton.setPadding(DensityUtils.dpToPx(getContext(), 16), 0, 0, 0);
        }
    }

    /**
     * Sets how the positive and secondary text buttons are aligned inside their shared container.
     */
    public final void setLowerBannerTextButtonsLayoutGravity(int gravity) {
        textButtonsContainer.setGravity(gravity);
    }

    public void setLowerBannerVisibility(int visibility) {
        lowerBanner.setVisibility(visibility);
    }

    public void setOnDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(StringUtils.toDisplayString(title));
    }

    public void setUpperBannerVisibility(int visibility){
        upperBanner.setVisibility(visibility);
    }
}
