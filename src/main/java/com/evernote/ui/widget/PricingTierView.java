/*
 * Draws three pricing tiers (BASIC, PLUS, PREMIUM) as stacked circles joined by line views, and
 * reports taps on a tier. The constructor inflates the layout into view fields, reads colors,
 * sizes and three styleable booleans, then calls refresh, which passes the account's service level
 * to drawTiers. tierStates holds bit flags per tier, indexed by ServiceLevel value: 1 not
 * selected, 2 selected, 4 disabled. drawTiers sets bit 4 on tiers below the drawn level, then
 * restyles each tier from its flags and colorTheme (0 light, 1 dark, 2 gray). A tap maps the view
 * to a level, moves the selection bits with setSelectedLevel, redraws and notifies the listener.
 */
package com.evernote.ui.widget;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evernote.client.Account;
import com.evernote.client.AccountInfo2;
import com.evernote.client.gtm.tests.TiersNoPlusTest;
import billing2.ServiceLevel;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.font.icon.FontFace;
import com.evernote.ui.EvernotePreferenceActivity;
import com.evernote.ui.animation.AnimatorEndAdapter;
import com.evernote.util.ArrayUtils;
import com.evernote.util.ColorUtils;
import account.ThreadUtils;
import com.evernote.util.ViewUtils;
import com.obnevio.verse.R;
import shared.helpers.common.text.ErrorLogger;

public class PricingTierView extends RelativeLayout {

    /**
     * drawTiers uses this logger to warn when there is no root layout.
     */
    private static final Logger2 LOG;

    static {
        String simpleName = PricingTierView.class.getSimpleName();
        LOG = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
    }

    /**
     * These fonts are applied to the labels only when showTypefaces is true. A tier whose flags
     * equal exactly 2 gets the medium font, and every other tier gets the regular one.
     */
    private FontFace regularFont = FontFace.ROBOTO_REGULAR;
    private FontFace mediumFont = FontFace.ROBOTO_MEDIUM;
    
    /**
     * getTierViews builds a fresh bundle on every call, pointing at the shared view fields.
     * leftLine and rightLine stay null for BASIC, which has no lines leading into it.
     */
    private class TierViews {
        public String tierName;
        public int tierColor;
        public int tierAltColor;
        public View bottomCircle;
        public View middleCircle;
        public View topCircle;
        public View leftLine;
        public View rightLine;
        public TextView label;
        public ViewGroup container;
    }

    /**
     * Used for every resource lookup, so the constructor must set it before the first getColorRes
     * call.
     */
    private Context context;
    /**
     * Holds the source of the service level that refresh draws. While it is null, refresh does
     * nothing.
     */
    private AccountInfo2 accountInfo;

    private int whiteColor;
    private int alphaWhiteColor;
    private int transparentColor;
    private int basicColor;
    private int basicColorAlpha;
    private int plusColor;
    private int plusColorAlpha;
    private int premiumColor;
    private int premiumColorAlpha;
    /**
     * Pixel sizes are read once in the constructor. strokeWidth is tripled for the filled middle
     * circle of a disabled tier in the light theme, and activatedInset pads the check mark on the
     * dark theme's top circle.
     */
    private int strokeWidth;
    private int activatedInset;

    /**
     * Holds the inflated tier layout, which contains every view field of this class. The
     * constructor adds it as this layout's child.
     */
    private ViewGroup rootView;
    /**
     * When true, taps on disabled tiers are accepted, and disabled tiers keep their normal or
     * selected styling (faded in the dark theme) instead of the disabled look.
     */
    protected boolean allowDisabledSelection = false;

    private boolean showCheckMark = true;
    private boolean showTypefaces;

    /**
     * Holds the level last passed to drawTiers. It decides which tier gets the check mark,
     * separately from which tier carries the selected bit.
     */
    private ServiceLevel selectedLevel = ServiceLevel.BASIC;

    private ViewGroup tiersCircleSection;
    private View basicCircleBottom;
    private View basicCircleMiddle;
    private View basicCircleTop;
    /** The carousel's title, when its layout has one. */
    public TextView titleTextView;
    protected TextView basicText;
    protected ViewGroup basicContainer;

    private View plusCircleBottom;
    private View plusCircleMiddle;
    private View plusCircleTop;
    protected TextView plusText;
    protected ViewGroup plusContainer;
    private View plusTextContainer;
    private View plusLayout;

    private View premiumCircleBottom;
    private View premiumCircleMiddle;
    private View premiumCircleTop;
    protected TextView premiumText;
    protected ViewGroup premiumContainer;

    public ViewGroup textSection;

    private View subwayLinePlus1;
    private View subwayLinePlus2;
    private View subwayLinePremium1;
    private View subwayLinePremium2;

    private boolean lightTheme;
    private boolean useCircleTheme;
    /**
     * 0 is light, 1 is dark and 2 is gray. The constructor and setColorTheme set it from
     * lightTheme, and only applyGrayTheme sets it to 2.
     */
    private int colorTheme;

    //States
    protected int[] tierStates = new int[]{0, 1, 1, 1, 1};

    // Listeners
    public interface OnPricingTierClickListener {
        /**
         * Called when the basic tier is clicked on
         */
        void onBasicSelected();

        /**
         * Called when the plus tier is clicked on
         */
        void onPlusSelected();

        /**
         * Called when the premium tier is clicked on
         */
        void onPremiumSelected();
    }

    /**
     * Optional listener, called only after a tap is accepted and refresh has been called.
     */
    protected OnPricingTierClickListener onTierClickListener;

    private DisplayMetrics displayMetrics;

    public PricingTierView(Context _context) {
        this(_context, null);
    }

    public PricingTierView(Context _context, AttributeSet _attrs) {
        this(_context, _attrs, 0);
    }

    /**
     * The two shorter constructors delegate here, and the order of steps matters. context is
     * stored before any color is resolved. The layout is inflated before setOnClickListener and
     * refresh use its views. Attributes are read before refresh so the first draw uses the styled
     * theme.
     */
    public PricingTierView(Context _context, AttributeSet _attrs, int _defStyle) {
        super(_context, _attrs, _defStyle);
        this.context = _context;

        // Account info is taken from the host only when it is an EvernotePreferenceActivity with
        // an account; otherwise it stays null until setAccountInfo is called.
        if (context instanceof EvernotePreferenceActivity) {
            Account account = ((EvernotePreferenceActivity) context).getAccount();
            if (account != null) {
                accountInfo = account.getSettings();
            }
        }

        whiteColor = getColorRes(R.color.yxcommon_day_ffffff);
        alphaWhiteColor = getColorRes(R.color.white_alpha);
        transparentColor = getColorRes(R.color.transparent);

        basicColor = getColorRes(R.color.basic_tier_gray);
        basicColorAlpha = getColorRes(R.color.basic_tier_gray_alpha);

        plusColor = getColorRes(R.color.plus_tier_blue);
        plusColorAlpha = getColorRes(R.color.plus_tier_blue_alpha);

        premiumColor = getColorRes(R.color.premium_tier_green);
        premiumColorAlpha = getColorRes( R.color.premium_tier_green_alpha);

        strokeWidth =context.getResources().getDimensionPixelOffset(R.dimen.pricing_stroke_width);
        activatedInset = context.getResources().getDimensionPixelOffset(R.dimen.pricing_activated_state_inner_bounds);

        displayMetrics = new DisplayMetrics();
        ArrayUtils.getWindowManager(context).getDefaultDisplay()
                                                .getMetrics(displayMetrics);

        ThisisforDemo((LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        // clickListener is set by a field initializer, so it is already assigned when this line
        // runs. The override also attaches it to the three containers and labels.
        setOnClickListener(clickListener);

        TypedArray _a = _context.obtainStyledAttributes(_attrs, R.styleable.PricingTierView);
        // Attributes are read by index within R.styleable.PricingTierView: 0 showTypefaces, 1
        // useCircleTheme, 2 lightTheme.
        showTypefaces = _a.getBoolean(0, false);
        lightTheme = _a.getBoolean(2, true);
        useCircleTheme = _a.getBoolean(1, true);
        // The attribute defaults give the light theme (0), circle styling and unchanged typefaces.
        colorTheme = lightTheme ? 0 : 1;
        _a.recycle();

        refresh();
        // The root was inflated without a parent, so its size is given here as wrap content in
        // both directions.
        addView(rootView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Gets a bunch of tier related views associated with a level of service
     */
    private TierViews getTierViews(int _serviceLevel) {
        // For a value that matches none of the three levels, every view field stays null and both
        // colors stay 0. Callers touch the circles right away, so only BASIC, PLUS or PREMIUM
        // values may be passed.
        TierViews tierViews = new TierViews();
        if (_serviceLevel == ServiceLevel.BASIC.getValue()) {
            tierViews.tierName = "BASIC";
            tierViews.tierColor = basicColor;
            tierViews.tierAltColor = basicColorAlpha;
            tierViews.bottomCircle = basicCircleBottom;
            tierViews.middleCircle = basicCircleMiddle;
            tierViews.topCircle = basicCircleTop;
            tierViews.label = basicText;
            tierViews.container = basicContainer;
        } else if (_serviceLevel == ServiceLevel.PLUS.getValue()) {
            tierViews.tierName = "PLUS";
            tierViews.tierColor = plusColor;
            tierViews.tierAltColor = plusColorAlpha;
            tierViews.bottomCircle = plusCircleBottom;
            tierViews.middleCircle = plusCircleMiddle;
            tierViews.topCircle = plusCircleTop;
            tierViews.leftLine = subwayLinePlus1;
            tierViews.rightLine = subwayLinePlus2;
            tierViews.label = plusText;
            tierViews.container = plusContainer;
        } else if (_serviceLevel == ServiceLevel.PREMIUM.getValue()) {
            tierViews.tierName = "PREMIUM";
            tierViews.tierColor = premiumColor;
            tierViews.tierAltColor = premiumColorAlpha;
            tierViews.bottomCircle = premiumCircleBottom;
            tierViews.middleCircle = premiumCircleMiddle;
            tierViews.topCircle = premiumCircleTop;
            tierViews.leftLine = subwayLinePremium1;
            tierViews.rightLine = subwayLinePremium2;
            tierViews.label = premiumText;
            tierViews.container = premiumContainer;
        }
        return tierViews;
    }

    /**
     * Applies the circle and label colors of a tier for the current color theme
     */
    private void applyTierState(final int _targetLevel, final boolean _isDisabled) {
        // Light theme: draws the bottom and middle circles, with white or transparent bodies
        // depending on useCircleTheme and the middle one stroked in the tier color. It also colors
        // the label and paints the incoming lines, and _isDisabled is not read. Dark theme: uses
        // transparent circles with a white middle outline, faded to 0.54 alpha when disabled. Gray
        // theme: changes nothing, leaving the circles as drawTiers hid them.
        final TierViews tierViews = getTierViews(_targetLevel);

        if (colorTheme == 0) {
            if (useCircleTheme) {
                setColorAndStroke(tierViews.bottomCircle, whiteColor, strokeWidth, whiteColor);
                setColorAndStroke(tierViews.middleCircle, whiteColor, strokeWidth, tierViews.tierColor);
            } else {
                setColorAndStroke(tierViews.bottomCircle, transparentColor, strokeWidth, transparentColor);
                setColorAndStroke(tierViews.middleCircle, transparentColor, strokeWidth, tierViews.tierColor);
            }

            tierViews.bottomCircle.setVisibility(VISIBLE);
            tierViews.middleCircle.setVisibility(VISIBLE);
            tierViews.label.setTextColor(tierViews.tierColor);

            // Gradient for the lines leading to this tier, blending from the previous tier's color
            if (tierViews.leftLine != null && tierViews.rightLine != null) {

                int leftColor;
                float gradientPosition = 0.5f;
                final int rightColor = tierViews.tierColor;
                // ColorUtils.blendColors mixes a center color from the previous tier's color and
                // this tier's color, using gradientPosition. The left line runs from the previous
                // color to the center, and the right line from the center to this tier's color.
                // For PREMIUM the previous tier is PLUS, whose color is used. For PLUS the
                // previous tier is BASIC, which supplies its alt color, or a disabled gray with
                // the position moved to 0.4 when BASIC has bit 4.
                int prevLevelIndex = _targetLevel - 1;

                if (prevLevelIndex == ServiceLevel.BASIC.getValue()) {
                    boolean isDisabled = (tierStates[prevLevelIndex] & 4) > 0;
                    if (isDisabled) {
                        leftColor = getColorRes(R.color.basic_tier_gray_disabled_gradient);
                        gradientPosition = .4f;
                    } else {
                        leftColor = getTierViews(prevLevelIndex).tierAltColor;
                    }
                } else {
                    leftColor = getTierViews(prevLevelIndex).tierColor;
                }

                final int centerColor = ColorUtils.blendColors(leftColor, rightColor, gradientPosition);
                final GradientDrawable leftGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{leftColor, centerColor});
                final GradientDrawable rightGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{centerColor, rightColor});
                ViewUtils.setBackground(tierViews.leftLine, leftGradient);
                ViewUtils.setBackground(tierViews.rightLine, rightGradient);
            }
        } else if (colorTheme == 1) {
            int disabledColor = transparentColor;
            setColorAndStroke(tierViews.bottomCircle, disabledColor, strokeWidth, disabledColor);
            setColorAndStroke(tierViews.middleCircle, transparentColor, strokeWidth, whiteColor);
            tierViews.bottomCircle.setVisibility(VISIBLE);
            tierViews.middleCircle.setVisibility(VISIBLE);
            if (_isDisabled) {
                tierViews.bottomCircle.setAlpha(.54f);
                tierViews.middleCircle.setAlpha(.54f);
            } else {
                tierViews.bottomCircle.setAlpha(1f);
                tierViews.middleCircle.setAlpha(1f);
            }
        }
    }

    /**
     * Draws the tier's normal state first. In the dark theme it then adds a filled white top
     * circle, faded to 0.54 when disabled. In the light theme the result is the same as
     * applyTierState.
     */
    private void applyActiveIndicator(int _targetLevel, boolean _isDisabled) {
        final TierViews tierViews = getTierViews(_targetLevel);
        applyTierState(_targetLevel, _isDisabled);

        // Filled white top circle on the selected tier
        if (colorTheme == 1) {
            int color = whiteColor;
            GradientDrawable topCircleOutline = new GradientDrawable();
            topCircleOutline.setShape(GradientDrawable.OVAL);
            topCircleOutline.setColor(color);
            ViewUtils.setBackground(tierViews.topCircle, topCircleOutline);
            tierViews.topCircle.setVisibility(VISIBLE);

            if (_isDisabled) {
                tierViews.topCircle.setAlpha(.54f);
            } else {
                tierViews.topCircle.setAlpha(1f);
            }
        }
    }

    /**
     * Starts an animation pulsing on the top circle
     */
    private void animateTierPulse(final int _targetLevel, long _startDelay) {
        // Cancelling first makes a repeated call restart the pulse instead of stacking a second
        // one. The circle is reset to a white oval at alpha 0, rises to 0.5 over 750 ms after
        // _startDelay, then the end listener fades it back to 0 over 750 ms. The listener is
        // cleared and the delay set to 0 because a ViewPropertyAnimator keeps both for later
        // animations of the same view. The circle keeps this background until drawTiers restyles
        // it.
        final TierViews tierViews = getTierViews(_targetLevel);
        tierViews.topCircle.animate().cancel();
        tierViews.topCircle.setVisibility(VISIBLE);
        setColorAndStroke(tierViews.topCircle, whiteColor, strokeWidth, whiteColor);
        tierViews.topCircle.setAlpha(0f);

        tierViews.topCircle.animate()
                .alpha(.5f)
                .setDuration(750)
                .setStartDelay(_startDelay)
                .setListener(new AnimatorEndAdapter() {
                    @Override
                    public void onAnimationEnd(Animator _animation) {
                        tierViews.topCircle.animate()
                                .setListener(null)
                                .setStartDelay(0)
                                .alpha(0f)
                                .setDuration(750)
                                .start();
                    }
                }).start();
    }

    /**
     * Each call builds a new oval and replaces the view's whole background, so any earlier
     * drawable or check mark on that view is dropped.
     */
    public static void setColorAndStroke(View v, int bodyColor, int strokeSize, int strokeColor) {
        GradientDrawable gd;
        gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setColor(bodyColor);
        gd.setStroke(strokeSize, strokeColor);
        ViewUtils.setBackground(v, gd);
    }

    /** Redraws the tiers for the service level of the current account info */
    public void refresh() {
        // Skipped in the layout editor or while accountInfo is null, so theme setters and taps
        // change state without redrawing until account info is set. When it runs, the account's
        // level, not a tapped tier, becomes selectedLevel.
        if (!isInEditMode() && accountInfo != null) {
            drawTiers(accountInfo.getServiceLevel());
        }
    }

    /**
     * Redraws the states of the tiers based on the passed level
     */
    public void drawTiers(ServiceLevel targetLevel) {
        // Nothing to draw in the layout editor
        if (isInEditMode()) { return; }

        if (rootView == null) {
            LOG.warn("drawTiers - mRootView is null; aborting!", null);
            return;
        }

        // Only bit 4 is derived from this level; bits 1 and 2 come from setSelectedLevel.
        selectedLevel = targetLevel;

        // Mark the tiers below the target level as disabled
        for (int i = ServiceLevel.BASIC.getValue(); i < selectedLevel.getValue(); i++) {
            // Example: with PREMIUM as the target, BASIC and PLUS gain bit 4, while PREMIUM and
            // every later slot lose it. With BASIC as the target, no tier is disabled.
            tierStates[i] |= 4;
        }

        // Clear the disabled flag from the remaining tiers
        for (int i = selectedLevel.getValue(); i < tierStates.length; i++) {
            tierStates[i] &= ~4;
        }

        // If we're showing typefaces, emphasize the selected tier
        if (showTypefaces) {
            final TextView[] labels = new TextView[]{basicText, plusText, premiumText};
            for (int i = 0; i < labels.length; ) {
                // The pre-increment reads tierStates at indexes 1, 2 and 3 for labels 0, 1 and 2.
                // Only a state of exactly 2 gets the medium font, so a selected and disabled tier
                // (state 6) keeps the regular one.
                if (tierStates[++i] == 2) {
                    labels[i - 1].setTypeface(mediumFont.getTypeface(getContext()));
                } else {
                    labels[i - 1].setTypeface(regularFont.getTypeface(getContext()));
                }
            }
        }


        // While the flag is set, the plus views are hidden on every draw, and nothing in this
        // class shows them again.
        if (TiersNoPlusTest.disablePlusTier()) {
            plusLayout.setVisibility(GONE);
            plusTextContainer.setVisibility(GONE);
        }


        // Adjust for colorstate
        if (colorTheme == 0) {
            // LIGHT THEME
            basicText.setTextColor(basicColor);
            plusText.setTextColor(plusColor);
            premiumText.setTextColor(premiumColor);
        } else if (colorTheme == 1) {
            //DARK THEME
            basicText.setTextColor(whiteColor);
            plusText.setTextColor(whiteColor);
            premiumText.setTextColor(whiteColor);

            // The dark theme gives all four lines a thin height and a flat translucent white
            // background. The height is written straight into their existing layout params.
            int height =context.getResources().getDimensionPixelOffset(R.dimen.pricing_tier_line_height_thin);

            subwayLinePlus1.getLayoutParams().height = height;
            subwayLinePlus1.setBackgroundColor(alphaWhiteColor);
            subwayLinePlus2.getLayoutParams().height = height;
            subwayLinePlus2.setBackgroundColor(alphaWhiteColor);

            subwayLinePremium1.getLayoutParams().height = height;
            subwayLinePremium1.setBackgroundColor(alphaWhiteColor);
            subwayLinePremium2.getLayoutParams().height = height;
            subwayLinePremium2.setBackgroundColor(alphaWhiteColor);
        } else if (colorTheme == 2) {
            // The gray theme keeps only the text section, with gray labels, and hides the
            // containers and circle row. The per-tier pass below still runs.
            setTextSectionColor();
            basicContainer.setVisibility(GONE);
            plusContainer.setVisibility(GONE);
            premiumContainer.setVisibility(GONE);
            tiersCircleSection.setVisibility(INVISIBLE);
        }

        // First lets hide everything and size it back to default
        for (int i = ServiceLevel.BASIC.getValue(); i <= ServiceLevel.PREMIUM.getValue(); i++) {
            // Each draw starts by hiding all three circles and zeroing the container margins,
            // which removes the side margins the check-mark pass gave the previously marked tier.
            TierViews tierViews = getTierViews(i);
            tierViews.bottomCircle.setVisibility(View.INVISIBLE);
            tierViews.middleCircle.setVisibility(View.INVISIBLE);
            tierViews.topCircle.setVisibility(View.INVISIBLE);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tierViews.container.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);

            int state = tierStates[i];

            boolean isDisabled;
            // Bit 1 is tested before bit 2. setSelectedLevel leaves exactly one of them set on
            // each tier, and a tier with neither bit stays hidden.
            if (allowDisabledSelection) {
                // disabled tiers keep their normal or selected look, only faded
                if ((state & 1) > 0) {
                    isDisabled = (state & 4) > 0;
                    applyTierState(i, isDisabled);
                } else if ((state & 2) > 0) {
                    isDisabled = (state & 4) > 0;
                    applyActiveIndicator(i, isDisabled);
                }

            } else if ((state & 4) > 0) {

                // Without allowDisabledSelection, a disabled tier ignores its selection bits.
                // Light theme: after the normal styling, the middle circle is refilled with the
                // tier's alt color (a separate gray for BASIC) and a triple-width transparent
                // stroke, and the label takes that color. Dark theme: only a translucent white
                // middle circle is shown, with the bottom circle hidden.
                final TierViews tierViews2 = getTierViews(i);
                if (colorTheme == 0) {
                    applyTierState(i, true);
                    if (i == ServiceLevel.BASIC.getValue()) {
                        // different colors for basic in case gray selects
                        int basicColor = getColorRes(R.color.basic_tier_gray_disabled);
                        setColorAndStroke(tierViews2.middleCircle, basicColor , strokeWidth * 3, transparentColor);
                        tierViews2.label.setTextColor(basicColor);
                    } else {
                        setColorAndStroke(tierViews2.middleCircle, tierViews2.tierAltColor, strokeWidth * 3, transparentColor);
                        tierViews2.label.setTextColor(tierViews2.tierAltColor);
                    }
                    tierViews2.middleCircle.setVisibility(VISIBLE);
                } else if (colorTheme == 1) {
                    setColorAndStroke(tierViews2.middleCircle, alphaWhiteColor, strokeWidth, transparentColor);
                    tierViews2.bottomCircle.setVisibility(INVISIBLE);
                    tierViews2.middleCircle.setVisibility(VISIBLE);
                    tierViews2.label.setTextColor(alphaWhiteColor);
                }
            } else {

                // This branch runs only when bit 4 is clear, so isDisabled is always false here.
                if ((state & 1) > 0) {
                    isDisabled = (state & 4) > 0;
                    applyTierState(i, isDisabled);
                } else if ((state & 2) > 0) {
                    isDisabled = (state & 4) > 0;
                    applyActiveIndicator(i, isDisabled);
                }
            }

            if (showCheckMark) {
                // The check mark follows selectedLevel, which after a tap can be a different tier
                // from the one holding the selected bit.
                if (selectedLevel.getValue() == i) {
                    final TierViews tierViews3 = getTierViews(i);
                    Drawable tierCheck = context.getResources().getDrawable(R.drawable.ic_tier_check);
                    Drawable tierCircleCheck = context.getResources().getDrawable(R.drawable.circle_transp_checkmark);

                    if (colorTheme == 0) {
                        if (useCircleTheme) {
                            // center the check inside the middle circle
                            ColorUtils.tintDrawable(tierCircleCheck, whiteColor, false);
                            // Light circle theme: the tinted check drawable becomes the middle
                            // circle's background. The bottom circle becomes a white oval outlined
                            // in the tier color, or in the alt color for BASIC.
                            ColorUtils.tintDrawable(tierCircleCheck, tierViews3.tierColor, false);
                            ViewUtils.setBackground(tierViews3.middleCircle, tierCircleCheck);
                            tierViews3.middleCircle.setVisibility(VISIBLE);

                            // white bottom circle outlined in the tier color
                            GradientDrawable bottomCircleOutline = new GradientDrawable();
                            bottomCircleOutline.setShape(GradientDrawable.OVAL);
                            bottomCircleOutline.setColor(whiteColor);
                            if (i == ServiceLevel.BASIC.getValue()) {
                                bottomCircleOutline.setStroke(strokeWidth , tierViews3.tierAltColor);
                            } else {
                                bottomCircleOutline.setStroke(strokeWidth, tierViews3.tierColor);
                            }
                            ViewUtils.setBackground(tierViews3.bottomCircle, bottomCircleOutline);

                            // widen the selected tier's container
                            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) tierViews3.container.getLayoutParams();
                            // These side margins last until the loop zeroes them at the start of
                            // the next draw.
                            marginLayoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.pricing_circle_margin_leftright);
                            marginLayoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.pricing_circle_margin_leftright);
                        }
                    } else if (colorTheme == 1) {
                        if (useCircleTheme) {
                            // Dark circle theme: when the state is exactly 2 (selected, not
                            // disabled), the circle check drawable fills the top circle directly.
                            // Otherwise the plain check is shown inset by activatedInset on every
                            // side, through a one-layer LayerDrawable.
                            Drawable tierCheckMark = (tierStates[i] == 2) ? tierCircleCheck : tierCheck;
                            // put a white check inset inside the top white circle
                            ColorUtils.tintDrawable(tierCheckMark, whiteColor, false);
                            LayerDrawable tierTopLayer = new LayerDrawable(new Drawable[]{tierCheckMark});
                            tierTopLayer.setLayerInset(0, activatedInset, activatedInset, activatedInset, activatedInset);

                            if (tierStates[i] == 2) {
                                ViewUtils.setBackground(tierViews3.topCircle, tierCheckMark);
                            } else {
                                ViewUtils.setBackground(tierViews3.topCircle, tierTopLayer);
                            }
                            tierViews3.topCircle.setVisibility(VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Switches to the gray look, but nothing is redrawn while accountInfo is null.
     */
    public void applyGrayTheme() {
        colorTheme = 2;
        refresh();
    }

    /**
     * Attaches the listener to this root and to the three containers and labels. Passing null
     * clears only the root's listener, and the children keep theirs.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        if (l != null) {
            View[] views = new View[]{basicContainer, plusContainer, premiumContainer, basicText, plusText, premiumText};
            for (View v : views) {
                v.setOnClickListener(l);
            }
        }
    }

    /**
     * Resolves the color from the stored context's resources, without a theme.
     */
    public int getColorRes(int colorId) {
        return context.getResources().getColor(colorId);
    }

    /**
     * Maps the tapped view to its level and ignores any other view, this root included. Unless
     * allowDisabledSelection is set, a tier with bit 4 does nothing. An accepted tap moves the
     * selection bits, calls refresh, then calls the matching listener method, even if refresh drew
     * nothing.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View tierView) {
            ServiceLevel targetLevel;

            // Determine which tier was clicked
            if (tierView == basicContainer || tierView == basicText) {
                targetLevel = ServiceLevel.BASIC;
            } else if (tierView == plusContainer || tierView == plusText) {
                targetLevel = ServiceLevel.PLUS;
            } else if (tierView == premiumContainer || tierView == premiumText) {
                targetLevel = ServiceLevel.PREMIUM;
            } else {
                return;
            }

            // If allowDisabledSelection is true, then tiers should always respond, whether or not they are disabled.
            if (allowDisabledSelection || (tierStates[targetLevel.getValue()] & 4) == 0) {
                setSelectedLevel(targetLevel);
                refresh();

                if (onTierClickListener != null) {
                    if (targetLevel == ServiceLevel.BASIC) {
                        onTierClickListener.onBasicSelected();
                    } else if (targetLevel == ServiceLevel.PLUS) {
                        onTierClickListener.onPlusSelected();
                    } else if (targetLevel == ServiceLevel.PREMIUM) {
                        onTierClickListener.onPremiumSelected();
                    }
                }
            }
        }
    };

    /**
     * The pulses are staggered by 500 ms. With a delay of 200, BASIC starts at 200, PLUS at 700
     * and PREMIUM at 1200, and each pulse lasts 1500 ms.
     */
    public void animateTiers(long delay) {
        animateTierPulse(ServiceLevel.BASIC.getValue(), delay);
        animateTierPulse(ServiceLevel.PLUS.getValue(), delay + 500);
        animateTierPulse(ServiceLevel.PREMIUM.getValue(), delay + 1000);
    }

    public void setAccountInfo(AccountInfo2 _info) {
        // Setting the same instance again schedules no redraw.
        if (accountInfo == _info) {
            return;
        }
        // The new info is stored at once, but the redraw is posted through ThreadUtils.runDelayed
        // instead of running here.
        accountInfo = _info;

        // Redraw after a short delay
        ThreadUtils.runDelayed(10, true, new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    /**
     * Masking with 4 keeps only the disabled bit, then the target gains 2 and the other tiers gain
     * 1. For example, a disabled PLUS at 5 becomes 6 when chosen. Nothing is redrawn here, so
     * callers follow this with refresh.
     */
    public void setSelectedLevel(ServiceLevel targetLevel) {
        for (int i = ServiceLevel.BASIC.getValue(); i <= ServiceLevel.PREMIUM.getValue(); i++) {
            tierStates[i] &= 4;
            if (i == targetLevel.getValue()) {
                tierStates[i] |= 2;
            } else {
                tierStates[i] |= 1;
            }
        }
    }

    /**
     * The new value takes effect on the next drawTiers; nothing is redrawn here.
     */
    public void setShowCheckMark(boolean showCheckMark) {
        this.showCheckMark = showCheckMark;
    }

    public void setOnPricingTierViewClickListener(OnPricingTierClickListener _listener) {
        onTierClickListener = _listener;
    }

    /**
     * Chooses light (0) or dark (1) and calls refresh, which also replaces the gray theme.
     */
    public void setColorTheme(boolean lightTheme) {
        this.lightTheme = lightTheme;
        colorTheme = lightTheme ? 0 : 1;
        refresh();
    }

    /**
     * The new value is read at the next tap and the next drawTiers; nothing is redrawn here.
     */
    public void setAllowDisabledSelection(boolean _allow) {
        allowDisabledSelection = _allow;
    }

    /**
     * Runs the same path as a tap on the tier's container, including the disabled check and the
     * listener call. Any other value is ignored.
     */
    public void clickTier(ServiceLevel serviceLevel) {
        if (serviceLevel == ServiceLevel.BASIC) {
            clickListener.onClick(basicContainer);
        } else if (serviceLevel == ServiceLevel.PLUS) {
            clickListener.onClick(plusContainer);
        } else if (serviceLevel == ServiceLevel.PREMIUM) {
            clickListener.onClick(premiumContainer);
        }
    }

    /**
     * Inflates the tier layout without a parent, so the XML root's own layout attributes are not
     * applied. It then stores every child view the drawing and click code use, so it must run
     * before setOnClickListener or drawTiers.
     */
    private void ThisisforDemo(LayoutInflater inflater) {

        rootView = (ViewGroup) inflater.inflate(R.layout.pricing_tiers_map, null);

        tiersCircleSection = (ViewGroup) rootView.findViewById(R.id.tiers_circle_section);

        basicCircleBottom = rootView.findViewById(R.id.basic_circle_bottom);
        basicCircleMiddle = rootView.findViewById(R.id.basic_circle_middle);
        basicCircleTop = rootView.findViewById(R.id.basic_circle_top);
        basicText = (TextView) rootView.findViewById(R.id.basic_text);
        basicContainer = (ViewGroup) rootView.findViewById(R.id.basic_container);

        plusCircleBottom = rootView.findViewById(R.id.plus_circle_bottom);
        plusCircleMiddle = rootView.findViewById(R.id.plus_circle_middle);
        plusCircleTop = rootView.findViewById(R.id.plus_circle_top);
        plusText = (TextView) rootView.findViewById(R.id.plus_text);
        plusContainer = (ViewGroup) rootView.findViewById(R.id.plus_container);
        plusTextContainer = rootView.findViewById(R.id.plus_text_container);
        plusLayout = rootView.findViewById(R.id.plus_layout);

        premiumCircleBottom = rootView.findViewById(R.id.premium_circle_bottom);
        premiumCircleMiddle = rootView.findViewById(R.id.premium_circle_middle);
        premiumCircleTop = rootView.findViewById(R.id.premium_circle_top);
        premiumText = (TextView) rootView.findViewById(R.id.premium_text);
        premiumContainer = (ViewGroup) rootView.findViewById(R.id.premium_container);

        textSection = (ViewGroup) rootView.findViewById(R.id.text_section);

        subwayLinePlus1 = rootView.findViewById(R.id.subway_line_plus1);
        subwayLinePlus2 = rootView.findViewById(R.id.subway_line_plus2);

        subwayLinePremium1 = rootView.findViewById(R.id.subway_line_premium1);
        subwayLinePremium2 = rootView.findViewById(R.id.subway_line_premium2);

    }

    /**
     * Sets all three labels to the same gray, and drawTiers calls it for the gray theme.
     */
    public void setTextSectionColor() {
        basicText.setTextColor(getColorRes(R.color.gray_9a));
        plusText.setTextColor(getColorRes(R.color.gray_9a));
        premiumText.setTextColor(getColorRes(R.color.gray_9a));
    }
}
