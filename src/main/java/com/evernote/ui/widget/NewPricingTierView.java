/*
 * Draws a map of four pricing tiers (basic, plus, premium, pro), each as stacked circle views, a
 * label and connecting line views, and turns taps on a tier into a selection. The constructor
 * inflates the layout, caches every child view and color, reads three styled attributes and picks
 * a color mode. refresh and drawTiers then repaint everything from the shared tierStates bitmasks,
 * selectedLevel, colorMode and outlineStyle. getTierViews hands one tier's views to
 * updateTierColors, updateTierBadge and animateTierPulse. A tap runs setSelectedLevel, then
 * refresh, then the PricingTierListener, so the states change before the redraw reads them.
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import shared.helpers.common.text.ErrorLogger;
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
import com.evernote.util.DeviceUtil;
import account.ThreadUtils;
import com.evernote.util.ViewUtils;
import com.obnevio.verse.R;

public class NewPricingTierView extends RelativeLayout {

    /**
     * Used only by drawTiers, to report a missing root view.
     */
    private static final Logger2 LOG = ErrorLogger.createLogger(NewPricingTierView.class.getSimpleName(), "tag",
            NewPricingTierView.class.getSimpleName(), null);

    // Selects the color mode: true uses MODE_ANDROID_BUSINESS, false MODE_ANDROID_DOWNGRADE
    private boolean darkTheme;

    // When set, circles are filled with the active color instead of being transparent
    private boolean outlineStyle;

    /**
     * Inflated in the constructor; drawTiers refuses to run while it is null.
     */
    private ViewGroup rootView;
    /**
     * The constructor's context, kept for resources, the window manager and the
     * EvernotePreferenceActivity check.
     */
    private Context context;

    /**
     * Applied by drawTiers when useCustomFont is set: the medium face goes to the tier whose state
     * is exactly LEVEL_CURRENT, the regular face to the others.
     */
    private FontFace regularFont = FontFace.ROBOTO_REGULAR;
    private FontFace mediumFont = FontFace.ROBOTO_MEDIUM;

    /**
     * When true, taps on disabled tiers are still accepted, and drawTiers colors tiers by their
     * available and current bits instead of greying disabled ones.
     */
    protected boolean allowDisabledSelection = false;

    /**
     * Bit flags OR-ed into tierStates entries: a slot holds AVAILABLE or CURRENT, plus DISABLED
     * when it lies below the drawn level, e.g. 6 for a tapped BASIC while the account level is
     * PREMIUM.
     */
    private final static int LEVEL_DISABLED = 4;
    private final static int LEVEL_CURRENT = 2;
    private final static int LEVEL_AVAILABLE = 1;

    private DisplayMetrics displayMetrics;
    protected PricingTierListener tierListener;

    /**
     * Values for colorMode: the constructor and setColorTheme choose BUSINESS when darkTheme is
     * true and DOWNGRADE otherwise, and only showNoTiers sets MODE_NO_TIERS.
     */
    private final static int MODE_ANDROID_BUSINESS = 0;
    private final static int MODE_ANDROID_DOWNGRADE = 1;
    // Hides the tier containers and the circle section
    private final static int MODE_NO_TIERS = 2;
    private int colorMode;

    /**
     * Read from styled attribute index 0; turns on the typeface switching in drawTiers.
     */
    private boolean useCustomFont;

    private ViewGroup tiersCircleSection;

    private View basicCircleMiddle;
    private View basicCircleBottom;
    private View basicCircleTop;
    protected TextView basicText;
    protected ViewGroup basicContainer;
    /**
     * Each tier has a full color and an alpha variant; in business mode the alpha one paints
     * disabled tiers and starts the line after an enabled BASIC tier.
     */
    private int basicColor;
    private int basicColorAlpha;

    private View plusCircleBottom;
    private View plusCircleMiddle;
    private View plusCircleTop;
    protected ViewGroup plusContainer;
    protected TextView plusText;
    private int plusColor;
    private int plusColorAlpha;
    private View plusTextContainer;
    private View plusLayout;
    private View subwayLinePlus1;
    private View subwayLinePlus2;

    private View premiumCircleBottom;
    private View premiumCircleMiddle;
    private View premiumCircleTop;
    protected TextView premiumText;
    protected ViewGroup premiumContainer;
    private int premiumColor;
    private int premiumColorAlpha;
    private View subwayLinePremium1;
    private View subwayLinePremium2;

    private View proCircleBottom;
    private View proCircleMiddle;
    private View proCircleTop;
    protected TextView proText;
    protected ViewGroup proContainer;
    private int proColor;
    private int proColorAlpha;
    /**
     * Loaded from pro_light_gold; PRO's badge color in downgrade mode.
     */
    private int proGoldColor;
    private View subwayLinePro1;
    private View subwayLinePro2;

    public ViewGroup textSection;

    /**
     * Source of the level that refresh draws; while it is null, refresh draws nothing.
     */
    private AccountInfo2 accountInfo;

    /**
     * Internal handler put on the four containers and four labels; clickTier calls it directly, so
     * programmatic clicks pass the same disabled check as taps.
     */
    private OnClickListener clickListener;

    private boolean showCheckMark = true;
    /**
     * The level last passed to drawTiers; it decides which slots get DISABLED and which tier gets
     * the check mark, apart from the CURRENT bit that setSelectedLevel moves.
     */
    private ServiceLevel selectedLevel = ServiceLevel.BASIC;

    /**
     * Colors and pixel sizes resolved once in the constructor; strokeWidth is the ring width of
     * every oval, tripled for disabled middle circles in business mode.
     */
    private int activeColor;
    private int lineColor;
    private int transparentColor;
    private int strokeWidth;
    /**
     * Inset in pixels applied on all four sides of the check glyph in downgrade outline mode.
     */
    private int activatedInnerBounds;
    /**
     * Bitmask per tier, indexed directly by ServiceLevel.getValue(), so any level value used here
     * must be below 6; slots 0 and 4 start at 0 and the rest start AVAILABLE.
     */
    protected int[] tierStates = new int[] {0, LEVEL_AVAILABLE, LEVEL_AVAILABLE, LEVEL_AVAILABLE,
            0, LEVEL_AVAILABLE};

    /**
     * Passes null attributes, so every styled attribute takes its default: no custom font, dark
     * theme, outline style.
     */
    public NewPricingTierView(Context context) {
        this(context, null);
    }

    /**
     * Bundle of one tier's views and colors, built fresh on each getTierViews call; lineLeft and
     * lineRight stay null for BASIC, which has no connecting line.
     */
    private class TierViews {
        public View bottomCircle;
        public View middleCircle;
        public View topCircle;
        public View lineLeft;
        public View lineRight;
        public TextView text;
        public ViewGroup container;
        public int color;
        public int alphaColor;
        public String name;
    }

    /**
     * Matches the tier value against each of the four ServiceLevel values; any other value, such
     * as BUSINESS's, yields null views, color 0 and a null name, so callers that use its views
     * must pass one of the four tiers.
     */
    private TierViews getTierViews(int tier) {
        TierViews views = new TierViews();
        if (tier == ServiceLevel.BASIC.getValue()) {
            views.name = "BASIC";
            views.color = basicColor;
            views.alphaColor = basicColorAlpha;
            views.bottomCircle = basicCircleBottom;
            views.middleCircle = basicCircleMiddle;
            views.topCircle = basicCircleTop;
            views.text = basicText;
            views.container = basicContainer;

        } else if (tier == ServiceLevel.PLUS.getValue()) {
            views.name = "PLUS";
            views.color = plusColor;
            views.alphaColor = plusColorAlpha;
            views.bottomCircle = plusCircleBottom;
            views.middleCircle = plusCircleMiddle;
            views.topCircle = plusCircleTop;
            views.lineLeft = subwayLinePlus1;
            views.lineRight = subwayLinePlus2;
            views.text = plusText;
            views.container = plusContainer;

        } else if (tier == ServiceLevel.PREMIUM.getValue()) {
            views.name = "PREMIUM";
            views.color = premiumColor;
            views.alphaColor = premiumColorAlpha;
            views.bottomCircle = premiumCircleBottom;
            views.middleCircle = premiumCircleMiddle;
            views.topCircle = premiumCircleTop;
            views.lineLeft = subwayLinePremium1;
            views.lineRight = subwayLinePremium2;
            views.text = premiumText;
            views.container = premiumContainer;

        } else if (tier == ServiceLevel.PRO.getValue()) {
            views.name = "PRO";
            views.color = proColor;
            views.alphaColor = proColorAlpha;
            views.bottomCircle = proCircleBottom;
            views.middleCircle = proCircleMiddle;
            views.topCircle = proCircleTop;
            views.lineLeft = subwayLinePro1;
            views.lineRight = subwayLinePro2;
            views.text = proText;
            views.container = proContainer;
        }
        return views;
    }

    /**
     * Paints one tier's bottom and middle circles for the current colorMode and, in business mode,
     * its connecting line; in MODE_NO_TIERS neither branch runs and nothing changes. isDisabled
     * only matters in downgrade mode, where it dims both circles to 0.54 alpha.
     */
    private void updateTierColors(int tier, boolean isDisabled) {

        View bottomCircle;
        View middleCircle;
        int color;

        final TierViews tierViews = getTierViews(tier);
        bottomCircle = tierViews.bottomCircle;
        middleCircle = tierViews.middleCircle;
        color = tierViews.color;

        if (colorMode == MODE_ANDROID_BUSINESS) {
            // Android Business OTF Mode
            if (outlineStyle) {
                // Filled with the active color, middle circle outlined with the tier color
                setColorAndStroke(tierViews.bottomCircle, activeColor, strokeWidth, activeColor);
                setColorAndStroke(tierViews.middleCircle, activeColor, strokeWidth, tierViews.color);
            } else {
                // hide main circle
                setColorAndStroke(tierViews.bottomCircle, transparentColor, strokeWidth, transparentColor);
                setColorAndStroke(tierViews.middleCircle, transparentColor, strokeWidth, tierViews.color);
            }

            tierViews.bottomCircle.setVisibility(View.VISIBLE);
            tierViews.middleCircle.setVisibility(View.VISIBLE);

            tierViews.text.setTextColor(tierViews.color);

            // BASIC has no lines, so this runs only for PLUS, PREMIUM and PRO.
            if (tierViews.lineLeft != null && tierViews.lineRight != null) {
                // Create the connecting line between tiers by creating two gradients

                int lineColor2 = 0;
                // Blend factor between the previous tier's color and this tier's color
                float t = 0.5f;

                // The line starts at the color of the index just below; a BASIC predecessor gets
                // its own colors, any other contributes its full color from getTierViews.
                if (tier - 1 == ServiceLevel.BASIC.getValue()) {
                    // A disabled BASIC starts the line at its disabled gray and moves the blend
                    // point to 0.4.
                    final boolean disabled = (LEVEL_DISABLED & tierStates[tier - 1]) > 0 ? true : false;
                    if (disabled) {
                        lineColor2 = getColorRes(R.color.basic_tier_gray_disabled_gradient);
                        t = 0.4f;
                    } else {
                        lineColor2 = getTierViews(tier - 1).alphaColor;
                    }

                } else {
                    lineColor2 = getTierViews(tier - 1).color;
                }

                // lineColor3 is where the two halves meet: with predecessor color A and this color
                // B, lineLeft runs A to the mix and lineRight the mix to B, so the pair reads as
                // one gradient from A to B.
                int lineColor3 = ColorUtils.blend(lineColor2, color, t);

                final GradientDrawable grad1 = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{lineColor2, lineColor3});

                final GradientDrawable grad2 = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{lineColor3, color});

                ViewUtils.setBackground(tierViews.lineLeft, grad1);
                ViewUtils.setBackground(tierViews.lineRight, grad2);
            }

        } else if (colorMode == MODE_ANDROID_DOWNGRADE) {
            // The bottom circle is fully transparent; the middle one is a transparent disc with an
            // activeColor ring.
            setColorAndStroke(bottomCircle, transparentColor, strokeWidth, transparentColor);
            setColorAndStroke(middleCircle, transparentColor, strokeWidth, activeColor);
            bottomCircle.setVisibility(View.VISIBLE);
            middleCircle.setVisibility(View.VISIBLE);

            // Alpha is set in both branches because the same views are reused on every redraw, and
            // a tier dimmed once would otherwise stay dim.
            if (isDisabled) {
                bottomCircle.setAlpha(0.54f);
                middleCircle.setAlpha(0.54f);
            } else {
                bottomCircle.setAlpha(1.0f);
                middleCircle.setAlpha(1.0f);
            }
        }
    }

    /**
     * Draws the current tier: the same circles as updateTierColors, plus, in downgrade mode only,
     * a solid oval top circle in pro gold for PRO or activeColor for the others, dimmed to 0.54
     * when isDimmed.
     */
    private void updateTierBadge(int tier, boolean isDimmed) {

        TierViews tierViews = getTierViews(tier);

        updateTierColors(tier, isDimmed);

        if (colorMode == MODE_ANDROID_DOWNGRADE) {

            proText.setTextColor(tier == ServiceLevel.PRO.getValue() ? proGoldColor : activeColor);

            int badgeColor = tier == ServiceLevel.PRO.getValue() ? proGoldColor : activeColor;

            GradientDrawable gradDrawable = new GradientDrawable();
            gradDrawable.setShape(GradientDrawable.OVAL);
            gradDrawable.setColor(badgeColor);
            ViewUtils.setBackground(tierViews.topCircle, gradDrawable);
            tierViews.topCircle.setVisibility(View.VISIBLE);

            if (isDimmed) {
                tierViews.topCircle.setAlpha(0.54f);
            } else {
                tierViews.topCircle.setAlpha(1.0f);
            }
        }
    }

    /**
     * Flashes one tier's top circle: any running animation is cancelled, the circle is filled with
     * activeColor, faded from alpha 0 to 0.5 over 750 ms after delay, then back to 0 over 750 ms,
     * 1500 ms in all. The circle is left VISIBLE at alpha 0 with the pulse background until
     * drawTiers hides it.
     */
    private void animateTierPulse(final int tier, long delay) {

        final View topCircle;

        final TierViews tierViews = getTierViews(tier);
        topCircle = tierViews.topCircle;

        topCircle.animate().cancel();
        topCircle.setVisibility(View.VISIBLE);
        setColorAndStroke(topCircle, activeColor, strokeWidth, activeColor);
        topCircle.setAlpha(0);
        topCircle.animate().alpha(0.5f).setDuration(750).setStartDelay(delay).setListener(new AnimatorEndAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The ViewPropertyAnimator keeps its listener and start delay for later
                // animations, so both are reset first; otherwise the fade-out would wait delay
                // again and its end would start another fade-out each time.
                topCircle.animate().setListener(null).setStartDelay(0).alpha(0).setDuration(750).start();
            }
        }).start();
    }

    /**
     * Builds a new oval GradientDrawable on each call, so no two views share one drawable.
     */
    public static void setColorAndStroke(View v, int bgColor, int strokeWidth, int strokeColor) {
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(bgColor);
        drawable.setStroke(strokeWidth, strokeColor);
        ViewUtils.setBackground(v, drawable);
    }

    /**
     * Skipped in the layout editor; otherwise redraws from accountInfo's level, so until account
     * info is set, taps change state but nothing is repainted.
     */
    public void refresh() {

        if (this.isInEditMode()) {
            return;
        }
        if (accountInfo != null) {
            drawTiers(accountInfo.getServiceLevel());
        }
    }

    /**
     * Repaints from scratch: stores level as selectedLevel, moves the DISABLED bits, restyles
     * labels and lines for the colorMode, then for each of the four tiers clears its circles and
     * margins, redraws them from its state bits and adds the check mark on the selected tier.
     */
    public void drawTiers(ServiceLevel level) {

        if (this.isInEditMode()) {
            return;
        }

        if (rootView == null) {
            LOG.warn("drawTiers - mRootView is null; aborting!", null);
            return;
        }

        selectedLevel = level;
        // Every slot from BASIC's value up to, not including, the selected value gets DISABLED,
        // and every slot from it upward loses it; e.g. with PREMIUM selected, BASIC and PLUS
        // become disabled while PREMIUM and PRO keep only their AVAILABLE or CURRENT bit.
        for (int i = ServiceLevel.BASIC.getValue(); i < selectedLevel.getValue(); i++) {
            tierStates[i] |= LEVEL_DISABLED;
        }
        for (int i = selectedLevel.getValue(); i < tierStates.length; i++) {
            tierStates[i] &= ~LEVEL_DISABLED;
        }

        if (useCustomFont) {
            // Labels pair with tierStates slots i + 1, that is slots 1, 2, 3 and 5; the null entry
            // stands for slot 4.
            TextView[] tiers = new TextView[] {basicText, plusText, premiumText, null, proText};
            for (int i = 0; i < 5; i++) {
                if (tiers[i] == null) {
                    continue;
                }

                // Exact comparison: a current tier that also carries DISABLED (value 6) gets the
                // regular face.
                if (tierStates[i + 1] == LEVEL_CURRENT) {
                    tiers[i].setTypeface(mediumFont.getTypeface(getContext()));
                } else {
                    tiers[i].setTypeface(regularFont.getTypeface(getContext()));
                }
            }
        }

        // Only ever hides the plus views; nothing here shows them again.
        if (TiersNoPlusTest.disablePlusTier()) {
            plusLayout.setVisibility(View.GONE);
            plusTextContainer.setVisibility(View.GONE);
        }

        if (colorMode == MODE_ANDROID_BUSINESS) {
            // text uses each tier's color

            basicText.setTextColor(basicColor);
            plusText.setTextColor(plusColor);
            premiumText.setTextColor(premiumColor);
            proText.setTextColor(proColor);

        } else if (colorMode == MODE_ANDROID_DOWNGRADE) {

            basicText.setTextColor(activeColor);
            plusText.setTextColor(activeColor);
            premiumText.setTextColor(activeColor);
            proText.setTextColor(activeColor);

            // Downgrade mode thins the connecting lines and paints them flat lineColor, replacing
            // any gradient business mode set.
            final int lineHeight =
                    context.getResources().getDimensionPixelOffset(R.dimen.pricing_tier_line_height_thin);

            subwayLinePlus1.getLayoutParams().height = lineHeight;
            subwayLinePlus1.setBackgroundColor(lineColor);
            subwayLinePlus2.getLayoutParams().height = lineHeight;
            subwayLinePlus2.setBackgroundColor(lineColor);

            subwayLinePremium1.getLayoutParams().height = lineHeight;
            subwayLinePremium1.setBackgroundColor(lineColor);
            subwayLinePremium2.getLayoutParams().height = lineHeight;
            subwayLinePremium2.setBackgroundColor(lineColor);

            subwayLinePro1.getLayoutParams().height = lineHeight;
            subwayLinePro1.setBackgroundColor(lineColor);
            subwayLinePro2.getLayoutParams().height = lineHeight;
            subwayLinePro2.setBackgroundColor(lineColor);

        } else if (colorMode == MODE_NO_TIERS) {
            // The hidden tiers still go through the loop below, which keeps updating their views.
            setTextSectionColor();
            basicContainer.setVisibility(View.GONE);
            plusContainer.setVisibility(View.GONE);
            premiumContainer.setVisibility(View.GONE);
            proContainer.setVisibility(View.GONE);
            tiersCircleSection.setVisibility(View.INVISIBLE);
        }

        // draw

        for (int tier = ServiceLevel.BASIC.getValue(); tier <= ServiceLevel.PRO.getValue(); tier++) {

            // The loop runs by value from BASIC to PRO; BUSINESS's value is skipped because
            // getTierViews has no views for it.
            if (tier == ServiceLevel.BUSINESS.getValue()) {
                continue;
            }

            final TierViews tierViews = getTierViews(tier);

            // clear old state

            tierViews.bottomCircle.setVisibility(View.INVISIBLE);
            tierViews.middleCircle.setVisibility(View.INVISIBLE);
            tierViews.topCircle.setVisibility(View.INVISIBLE);

            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                    tierViews.container.getLayoutParams();
            params.setMargins(0, 0, 0, 0);

            // update state

            final int tierState = tierStates[tier];

            // Here DISABLED only dims: AVAILABLE is tested before CURRENT, and a slot with neither
            // bit stays blank.
            if (allowDisabledSelection) {

                if ((tierState & LEVEL_AVAILABLE) > 0) {
                    updateTierColors(tier, ((tierState & LEVEL_DISABLED) > 0 ? true : false));
                } else if ((tierState & LEVEL_CURRENT) > 0) {
                    updateTierBadge(tier, ((tierState & LEVEL_DISABLED) > 0 ? true : false));
                }
            } else {
                // Otherwise DISABLED wins over the other bits and draws a greyed tier.
                if ((tierState & LEVEL_DISABLED) > 0) {
                    final TierViews tierViews2 = getTierViews(tier);

                    if (colorMode == MODE_ANDROID_BUSINESS) {

                        updateTierColors(tier, true);
                        if (tier == ServiceLevel.BASIC.getValue()) {
                            final int basicDisabled = getColorRes(R.color.basic_tier_gray_disabled);
                            // BASIC uses its own disabled gray and other tiers their alpha color,
                            // with a transparent ring three stroke widths wide; the label takes
                            // the same color.
                            setColorAndStroke(tierViews2.middleCircle, basicDisabled, strokeWidth * 3, transparentColor);
                            tierViews2.text.setTextColor(basicDisabled);
                        } else {
                            setColorAndStroke(tierViews2.middleCircle, tierViews2.alphaColor, strokeWidth * 3,
                                    transparentColor);
                            tierViews2.text.setTextColor(tierViews2.alphaColor);
                        }

                        tierViews2.middleCircle.setVisibility(View.VISIBLE);

                    } else if (colorMode == MODE_ANDROID_DOWNGRADE) {
                        // center pip is outline only, text uses the line color
                        setColorAndStroke(tierViews2.middleCircle, lineColor, strokeWidth, transparentColor);
                        tierViews2.bottomCircle.setVisibility(View.INVISIBLE);
                        tierViews2.middleCircle.setVisibility(View.VISIBLE);
                        tierViews2.text.setTextColor(lineColor);
                    }

                } else if ((tierState & LEVEL_AVAILABLE) > 0) {
                    updateTierColors(tier, false);
                } else if ((tierState & LEVEL_CURRENT) > 0) {
                    updateTierBadge(tier, false);
                }
            }

            // The check mark follows selectedLevel, the level passed to drawTiers, not the CURRENT
            // bit, and each mode below draws it only when outlineStyle is on.
            if (showCheckMark) {
                if (selectedLevel.getValue() == tier) {
                    final TierViews tierViews2 = getTierViews(tier);

                    Drawable check = context.getResources().getDrawable(R.drawable.ic_tier_check);
                    Drawable checkBg = context.getResources().getDrawable(R.drawable.circle_transp_checkmark);

                    if (colorMode == MODE_ANDROID_BUSINESS) {
                        if (outlineStyle) {

                            ColorUtils.tint(checkBg, activeColor, false);
                            ColorUtils.tint(checkBg, tierViews2.color, false);
                            ViewUtils.setBackground(tierViews2.middleCircle, checkBg);
                            tierViews2.middleCircle.setVisibility(View.VISIBLE);

                            // Fill with the active color, outline with the tier color
                            final int bgcolor = activeColor;

                            GradientDrawable gradDrawable = new GradientDrawable();
                            gradDrawable.setShape(GradientDrawable.OVAL);
                            gradDrawable.setColor(bgcolor);
                            // BASIC's ring uses its alpha color, the other tiers their full color.
                            if (tier == ServiceLevel.BASIC.getValue()) {
                                gradDrawable.setStroke(strokeWidth, tierViews2.alphaColor);
                            } else {
                                gradDrawable.setStroke(strokeWidth, tierViews2.color);
                            }
                            ViewUtils.setBackground(tierViews2.bottomCircle, gradDrawable);

                            // set the side margins of the label container
                            final ViewGroup.MarginLayoutParams labelParams = (ViewGroup.MarginLayoutParams)
                                    tierViews2.container.getLayoutParams();
                            labelParams.leftMargin = getResources().getDimensionPixelOffset(
                                    R.dimen.pricing_circle_margin_leftright);
                            labelParams.rightMargin = getResources().getDimensionPixelOffset(
                                    R.dimen.pricing_circle_margin_leftright);
                        }

                    } else if (colorMode == MODE_ANDROID_DOWNGRADE) {
                        if (outlineStyle) {

                            // A slot that is exactly CURRENT swaps the glyph for the check
                            // background and shows it without inset; any other state shows the
                            // check glyph inset by activatedInnerBounds on every side.
                            if (tierStates[tier] == LEVEL_CURRENT) {
                                check = checkBg;
                            }
                            ColorUtils.tint(check, activeColor, false);

                            LayerDrawable layered = new LayerDrawable(new Drawable[] {check});
                            final int inset = activatedInnerBounds;
                            layered.setLayerInset(0, inset, inset, inset, inset);

                            if (tierStates[tier] == LEVEL_CURRENT) {
                                ViewUtils.setBackground(tierViews2.topCircle, check);
                            } else {
                                ViewUtils.setBackground(tierViews2.topCircle, layered);
                            }
                            tierViews2.topCircle.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * The redraw is skipped while accountInfo is null, but colorMode stays set for the next
     * refresh; a later setColorTheme leaves this mode.
     */
    public void showNoTiers() {
        colorMode = MODE_NO_TIERS;
        refresh();
    }

    /**
     * Needs context, which the constructor assigns before its first call here.
     */
    public int getColorRes(int colorRes) {
        return context.getResources().getColor(colorRes);
    }

    /**
     * Utility function to click a tier programmatically.
     * Normally the user will do this manually by tapping on the tier.
     */
    public void clickTier(ServiceLevel level) {
        // Goes through the internal clickListener with the tier's container, so a disabled tier is
        // refused unless allowDisabledSelection is set and the listener is told just as for a tap;
        // other levels are ignored.
        if (level == ServiceLevel.BASIC) {
            clickListener.onClick(basicContainer);
        } else if (level == ServiceLevel.PLUS) {
            clickListener.onClick(plusContainer);
        } else if (level == ServiceLevel.PREMIUM) {
            clickListener.onClick(premiumContainer);
        } else if (level == ServiceLevel.PRO) {
            clickListener.onClick(proContainer);
        }
    }

    /**
     * Pulses BASIC, PLUS, PREMIUM and PRO 500 ms apart; e.g. delayInMS 200 starts BASIC at 200 ms
     * and PRO at 1700 ms, and since each pulse lasts 1500 ms the last ends at 3200 ms.
     */
    public void animateTiers(long delayInMS) {
        animateTierPulse(ServiceLevel.BASIC.getValue(), delayInMS);
        animateTierPulse(ServiceLevel.PLUS.getValue(), delayInMS + 500);
        animateTierPulse(ServiceLevel.PREMIUM.getValue(), delayInMS + 1000);
        animateTierPulse(ServiceLevel.PRO.getValue(), delayInMS + 1500);
    }

    public NewPricingTierView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here: context must be stored before colors are resolved, every child must be
     * found before setOnClickListener walks them, and the styled attributes must set colorMode
     * before refresh draws.
     */
    @SuppressWarnings("deprecation")
    public NewPricingTierView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ServiceLevel.PRO.getValue();

        // Built before the views exist, but reads the view fields only when a click comes, by
        // which time they are set.
        clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceLevel level;
                // Clicks come from a tier's container or label; anything else, including this view
                // itself, is ignored.
                if (v == basicContainer || v == basicText) {
                    level = ServiceLevel.BASIC;
                } else if (v == plusContainer || v == plusText) {
                    level = ServiceLevel.PLUS;
                } else if (v == premiumContainer || v == premiumText) {
                    level = ServiceLevel.PREMIUM;
                } else if (v == proContainer || v == proText) {
                    level = ServiceLevel.PRO;
                } else {
                    // shouldn't happen
                    return;
                }

                final int state = tierStates[level.getValue()];
                // A refused click changes no state and fires no listener.
                if (allowDisabledSelection || ((state & LEVEL_DISABLED) == 0)) {
                    // Moves the CURRENT bit to the tapped tier before refresh repaints; refresh
                    // draws with accountInfo's level, so DISABLED bits and the check mark follow
                    // the account, not the tap.
                    setSelectedLevel(level);
                    refresh();

                    // Fires even when refresh drew nothing because accountInfo is null.
                    if (tierListener != null) {
                        if (level == ServiceLevel.BASIC) {
                            tierListener.onBasicSelected();
                        } else if (level == ServiceLevel.PLUS) {
                            tierListener.onPlusSelected();
                        } else if (level == ServiceLevel.PREMIUM) {
                            tierListener.onPremiumSelected();
                        } else if (level == ServiceLevel.PRO) {
                            tierListener.onProSelected();
                        }
                    }
                }
            }
        };

        this.context = context;

        // Account info is taken automatically only inside an EvernotePreferenceActivity; otherwise
        // it stays null until setAccountInfo.
        if (context instanceof EvernotePreferenceActivity) {
            final Account account = ((EvernotePreferenceActivity) context).getAccount();
            if (account != null) {
                accountInfo = account.getSettings();
            }
        }

        activeColor = getColorRes(R.color.yxcommon_day_ffffff);
        lineColor = getColorRes(R.color.white_alpha);
        transparentColor = getColorRes(R.color.transparent);

        basicColor = getColorRes(R.color.basic_tier_gray);
        basicColorAlpha = getColorRes(R.color.basic_tier_gray_alpha);

        plusColor = getColorRes(R.color.plus_tier_blue);
        plusColorAlpha = getColorRes(R.color.plus_tier_blue_alpha);

        premiumColor = getColorRes(R.color.premium_tier_green);
        premiumColorAlpha = getColorRes(R.color.premium_tier_green_alpha);

        proColor = getColorRes(R.color.pro_tier_ship_gray);
        proColorAlpha = getColorRes(R.color.pro_tier_ship_gray_alpha);

        proGoldColor = getColorRes(R.color.pro_light_gold);

        // Dimension resources truncated to whole pixels.
        strokeWidth = this.context.getResources().getDimensionPixelOffset(R.dimen.pricing_stroke_width);
        activatedInnerBounds = this.context.getResources()
                .getDimensionPixelOffset(R.dimen.pricing_activated_state_inner_bounds);

        displayMetrics = new DisplayMetrics();
        ArrayUtils.getWindowManager(this.context).getDefaultDisplay().getMetrics(displayMetrics);

        LayoutInflater inflater = (LayoutInflater)
                this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so layout attributes on the file's root are not applied; it is
        // added below with WRAP_CONTENT params instead.
        rootView = (ViewGroup) inflater.inflate(R.layout.new_pricing_tiers_map, null);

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

        proCircleBottom = rootView.findViewById(R.id.pro_circle_bottom);
        proCircleMiddle = rootView.findViewById(R.id.pro_circle_middle);
        proCircleTop = rootView.findViewById(R.id.pro_circle_top);
        proText = (TextView) rootView.findViewById(R.id.pro_text);
        proContainer = (ViewGroup) rootView.findViewById(R.id.pro_container);

        TextView[] tiers = new TextView[] {basicText, plusText, premiumText, proText};
        for (int i = 0; i < 4; i++) {
            if (tiers[i] == null) {
                continue;
            }

            // Labels use 15 sp on large screens and 12 sp otherwise.
            tiers[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, DeviceUtil.isLargeScreen() ? 15.0f : 12.0f);
        }

        textSection = (ViewGroup) rootView.findViewById(R.id.text_section);

        subwayLinePlus1 = rootView.findViewById(R.id.subway_line_plus1);
        subwayLinePlus2 = rootView.findViewById(R.id.subway_line_plus2);

        subwayLinePremium1 = rootView.findViewById(R.id.subway_line_premium1);
        subwayLinePremium2 = rootView.findViewById(R.id.subway_line_premium2);

        subwayLinePro1 = rootView.findViewById(R.id.subway_line_pro1);
        subwayLinePro2 = rootView.findViewById(R.id.subway_line_pro2);

        // Puts the internal handler on this view and the eight tier views; it must follow the
        // lookups above, since the override calls each view.
        setOnClickListener(clickListener);

        // Read by index in the NewPricingTierView styleable: 0 useCustomFont (default false), 1
        // outlineStyle (default true), 2 darkTheme (default true).
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NewPricingTierView);
        useCustomFont = a.getBoolean(0, false);
        darkTheme = a.getBoolean(2, true);
        outlineStyle = a.getBoolean(1, true);
        colorMode = darkTheme ? MODE_ANDROID_BUSINESS : MODE_ANDROID_DOWNGRADE;
        a.recycle();

        // The first draw runs before the inflated tree is added; drawTiers needs only the cached
        // views.
        refresh();

        addView(rootView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Ignores the instance already held; otherwise stores it and schedules refresh through
     * ThreadUtils.runDelayed with a delay of 10 instead of redrawing inline.
     */
    public void setAccountInfo(AccountInfo2 info) {
        if (accountInfo == info) {
            return;
        }

        this.accountInfo = info;
        ThreadUtils.runDelayed(10, true, new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    /**
     * Only stored; takes effect on the next tap and the next drawTiers.
     */
    public void setAllowDisabledSelection(boolean allow) {
        allowDisabledSelection = allow;
    }

    /**
     * Recomputes colorMode from the flag and redraws, which also leaves MODE_NO_TIERS.
     */
    public void setColorTheme(boolean isDark) {
        darkTheme = isDark;
        colorMode = darkTheme ? MODE_ANDROID_BUSINESS : MODE_ANDROID_DOWNGRADE;
        refresh();
    }

    /**
     * One listener lands on this view and on all four containers and labels. Passing another
     * listener replaces the internal tier handling on those views while clickTier keeps the
     * internal one; passing null clears only this view's own listener.
     */
    @Override
    public void setOnClickListener(final OnClickListener listener) {
        super.setOnClickListener(listener);

        if (listener != null) {
            View[] clickables = {
                    basicContainer, plusContainer, premiumContainer, proContainer,
                    basicText, plusText, premiumText, proText,
            };
            for (View clickable : clickables) {
                clickable.setOnClickListener(listener);
            }
        }
    }

    /**
     * A single slot: a later call to either overload replaces the earlier listener.
     */
    public void setOnPricingTierViewClickListener(PricingTierListener listener) {
        tierListener = listener;
    }

    public interface PricingTierListener {
        void onBasicSelected();

        void onPlusSelected();

        void onPremiumSelected();

        void onProSelected();
    }

    /** Told the level of the tier clicked. */
    public interface OnPricingTierViewClickListener {
        void onPricingTierViewClick(ServiceLevel level);
    }

    /**
     * Adapts a level-based listener by forwarding each callback with its fixed ServiceLevel.
     */
    public void setOnPricingTierViewClickListener(final OnPricingTierViewClickListener listener) {
        setOnPricingTierViewClickListener(new PricingTierListener() {
            @Override
            public void onBasicSelected() {
                listener.onPricingTierViewClick(ServiceLevel.BASIC);
            }

            @Override
            public void onPlusSelected() {
                listener.onPricingTierViewClick(ServiceLevel.PLUS);
            }

            @Override
            public void onPremiumSelected() {
                listener.onPricingTierViewClick(ServiceLevel.PREMIUM);
            }

            @Override
            public void onProSelected() {
                listener.onPricingTierViewClick(ServiceLevel.PRO);
            }
        });
    }

    /**
     * Select a tier without clicking on it
     */
    public void setSelectedLevel(ServiceLevel level) {
        // Skips BUSINESS and does not redraw; callers follow it with refresh or drawTiers.
        for (int i = ServiceLevel.BASIC.getValue(); i <= ServiceLevel.PRO.getValue(); i++) {
            if (i == ServiceLevel.BUSINESS.getValue()) {
                continue;
            }

            // Keeps only DISABLED, then adds CURRENT or AVAILABLE; e.g. a slot at 5 (AVAILABLE and
            // DISABLED) that becomes selected goes 5, then 4, then 6.
            tierStates[i] &= LEVEL_DISABLED;
            if (i == level.getValue()) {
                tierStates[i] |= LEVEL_CURRENT;
            } else {
                tierStates[i] |= LEVEL_AVAILABLE;
            }

        }
    }

    public void setShowCheckMark(boolean value) {
        showCheckMark = value;
    }

    /**
     * Greys the three lower labels and colors PRO's gold; drawTiers calls it in MODE_NO_TIERS, and
     * other modes recolor the labels on their next draw.
     */
    public void setTextSectionColor() {
        basicText.setTextColor(getColorRes(R.color.gray_9a));
        plusText.setTextColor(getColorRes(R.color.gray_9a));
        premiumText.setTextColor(getColorRes(R.color.gray_9a));
        proText.setTextColor(getColorRes(R.color.pro_light_gold));
    }
}
