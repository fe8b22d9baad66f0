package com.evernote.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import shared.helpers.common.text.ErrorLogger;

import com.evernote.client.Account;
import com.evernote.client.AccountInfo2;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.font.icon.FontFace;
import billing2.ServiceLevel;
import com.evernote.ui.EvernotePreferenceActivity;
import com.evernote.util.ArrayUtils;
import com.evernote.ui.helper.DisplayUtils;
import account.ThreadUtils;
import com.evernote.util.ViewUtils;
import com.obnevio.verse.R;

/**
 * Four selectable plan tiers; per-tier flags live in tierStates, indexed by ServiceLevel value.
 */
public class RedesignPricingTierView extends RelativeLayout {
    private static final Logger2 LOG = ErrorLogger.createLogger(RedesignPricingTierView.class.getSimpleName(), "tag", RedesignPricingTierView.class.getSimpleName(), null);
    private Context context;
    private DisplayMetrics metrics;
    public ViewGroup basicSection;
    public ViewGroup plusSection;
    public ViewGroup premiumSection;
    public ViewGroup proSection;
    private ViewGroup rootView;
    private FontFace regularFont = FontFace.ROBOTO_REGULAR;
    private FontFace mediumFont = FontFace.ROBOTO_MEDIUM;
    private ServiceLevel selectedLevel = ServiceLevel.BASIC;
    /**
     * Bits per tier: 1 unselected, 2 selected, 4 disabled (below the current level). Index 4 is
     * BUSINESS and skipped in loops.
     */
    protected int[] tierStates = {0, 1, 1, 1, 0, 1};
    protected boolean allowDisabledSelection = false;
    protected PricingTierListener listener;
    protected TextView basicText;
    private int basicAlphaColor;
    private int basicColor;
    protected ImageView basicAccountIcon;
    protected ImageView basicSelectIcon;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ServiceLevel serviceLevel;
            RedesignPricingTierView redesignPricingTierView = RedesignPricingTierView.this;
            if (view == redesignPricingTierView.basicSection) {
                serviceLevel = ServiceLevel.BASIC;
            } else if (view == redesignPricingTierView.plusSection) {
                serviceLevel = ServiceLevel.PLUS;
            } else if (view == redesignPricingTierView.premiumSection) {
                serviceLevel = ServiceLevel.PREMIUM;
            } else if (view == redesignPricingTierView.proSection) {
                serviceLevel = ServiceLevel.PRO;
            } else {
                return;
            }
            RedesignPricingTierView redesignPricingTierView2 = RedesignPricingTierView.this;
            int[] iArr = redesignPricingTierView2.tierStates;
            // Disabled tiers ignore clicks unless allowDisabledSelection is set.
            if (redesignPricingTierView2.allowDisabledSelection || (iArr[serviceLevel.getValue()] & 4) == 0) {
                RedesignPricingTierView.this.setSelectedLevel(serviceLevel);
                // Redraw uses the account's level for disabled tiers and keeps the clicked tier
                // selected.
                RedesignPricingTierView.this.refreshTiers();
                if (RedesignPricingTierView.this.listener != null) {
                    if (serviceLevel == ServiceLevel.BASIC) {
                        RedesignPricingTierView.this.listener.onBasicClicked();
                    } else if (serviceLevel == ServiceLevel.PLUS) {
                        RedesignPricingTierView.this.listener.onPlusClicked();
                    } else if (serviceLevel == ServiceLevel.PREMIUM) {
                        RedesignPricingTierView.this.listener.onPremiumClicked();
                    } else if (serviceLevel == ServiceLevel.PRO) {
                        RedesignPricingTierView.this.listener.onProClicked();
                    }
                }
            }
        }
    };
    private int plusAlphaColor;
    private int plusColor;
    protected TextView plusText;
    protected ImageView plusAccountIcon;
    protected ImageView plusSelectIcon;
    private int premiumAlphaColor;
    private int premiumColor;
    protected TextView premiumText;
    protected ImageView premiumAccountIcon;
    protected ImageView premiumSelectIcon;
    private int proAlphaColor;
    private int proColor;
    protected TextView proText;
    protected ImageView proAccountIcon;
    protected ImageView proSelectIcon;
    private AccountInfo2 accountInfo;

    public interface PricingTierListener {
        void onBasicClicked();

        void onPlusClicked();

        void onPremiumClicked();

        void onProClicked();
    }

    private class TierHolder {
        public ImageView accountIcon;
        public int colorValue;
        public String name;
        public ImageView selectIcon;
        public TextView textView;

        private TierHolder() {
        }
    }

    public RedesignPricingTierView(Context context2) {
        this(context2, null);
    }

    /**
     * Levels without a tier give a holder with null views, and callers dereference them.
     */
    private TierHolder getTierHolder(int levelValue) {
        TierHolder tierHolder = new TierHolder();
        if (levelValue == ServiceLevel.BASIC.getValue()) {
            tierHolder.name = "BASIC";
            tierHolder.colorValue = this.basicAlphaColor;
            tierHolder.textView = this.basicText;
            tierHolder.selectIcon = this.basicSelectIcon;
            tierHolder.accountIcon = this.basicAccountIcon;
        } else if (levelValue == ServiceLevel.PLUS.getValue()) {
            tierHolder.name = "PLUS";
            tierHolder.colorValue = this.plusAlphaColor;
            tierHolder.textView = this.plusText;
            tierHolder.selectIcon = this.plusSelectIcon;
            tierHolder.accountIcon = this.plusAccountIcon;
        } else if (levelValue == ServiceLevel.PREMIUM.getValue()) {
            tierHolder.name = "PREMIUM";
            tierHolder.colorValue = this.premiumAlphaColor;
            tierHolder.textView = this.premiumText;
            tierHolder.selectIcon = this.premiumSelectIcon;
            tierHolder.accountIcon = this.premiumAccountIcon;
        } else if (levelValue == ServiceLevel.PRO.getValue()) {
            tierHolder.name = "PRO";
            tierHolder.colorValue = this.proAlphaColor;
            tierHolder.textView = this.proText;
            tierHolder.selectIcon = this.proSelectIcon;
            tierHolder.accountIcon = this.proAccountIcon;
        }
        return tierHolder;
    }

    private void setTierDimmed(int levelValue, boolean dimmed) {
        TierHolder tierHolder = getTierHolder(levelValue);
        // 0.54 alpha dims; 1.0 restores full opacity.
        tierHolder.selectIcon.setAlpha(dimmed ? 0.54f : 1.0f);
        tierHolder.accountIcon.setAlpha(dimmed ? 0.54f : 1.0f);
    }

    public static void setColorAndStroke(View view, int bgColor, int strokeWidth, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Shape 1 is an oval.
        gradientDrawable.setShape(1);
        gradientDrawable.setColor(bgColor);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        ViewUtils.setBackground(view, gradientDrawable);
    }

    /**
     * No-op in the layout editor or before account info is known.
     */
    public void refreshTiers() {
        if (!isInEditMode()) {
            AccountInfo2 accountInfo2 = this.accountInfo;
            if (accountInfo2 != null) {
                drawTiers(accountInfo2.getServiceLevel());
            }
        }
    }

    /**
     * Marks every tier below the given level disabled (bit 4), clears bit 4 from that level up,
     * then restyles sections. Example: at PREMIUM, BASIC and PLUS get bit 4.
     */
    public void drawTiers(ServiceLevel serviceLevel) {
        if (!isInEditMode()) {
            if (this.rootView == null) {
                LOG.warn("drawTiers - mRootView is null; aborting!", null);
                return;
            }
            this.selectedLevel = serviceLevel;
            for (ServiceLevel level : ServiceLevel.values()) {
                int index = level.getValue();
                if (index >= 0 && index < this.tierStates.length && (this.tierStates[index] & 2) != 0) {
                    this.selectedLevel = level;
                }
            }
            for (int value = ServiceLevel.BASIC.getValue(); value < serviceLevel.getValue(); value++) {
                int[] iArr = this.tierStates;
                iArr[value] = iArr[value] | 4;
            }
            for (int value2 = serviceLevel.getValue(); value2 < this.tierStates.length; value2++) {
                int[] iArr2 = this.tierStates;
                // -5 is ~4, clearing only the disabled bit.
                iArr2[value2] = iArr2[value2] & -5;
            }
            for (int value3 = ServiceLevel.BASIC.getValue(); value3 <= ServiceLevel.PRO.getValue(); value3++) {
                // BUSINESS has no section here.
                if (value3 != ServiceLevel.BUSINESS.getValue()) {
                    int tierState = this.tierStates[value3];
                    if (this.allowDisabledSelection) {
                        if ((tierState & 1) > 0) {
                            int disabledBit = tierState & 4;
                        } else if ((tierState & 2) > 0) {
                            setTierDimmed(value3, (tierState & 4) > 0);
                        }
                    } else if ((tierState & 4) > 0) {
                        TierHolder tierHolder = getTierHolder(value3);
                        if (value3 == ServiceLevel.BASIC.getValue()) {
                            tierHolder.textView.setTextColor(getColor2(R.color.basic_tier_gray_disabled));
                        } else {
                            tierHolder.textView.setTextColor(tierHolder.colorValue);
                        }
                        tierHolder.selectIcon.setAlpha(0.54f);
                        tierHolder.accountIcon.setAlpha(0.54f);
                    } else if ((tierState & 1) <= 0 && (tierState & 2) > 0) {
                        setTierDimmed(value3, false);
                    }
                }
            }
            int proBackground = R.drawable.redesign_settings_section_bg;
            int basicBackground = this.selectedLevel == ServiceLevel.BASIC ? R.drawable.redesign_settings_section_bg_basic : R.drawable.redesign_settings_section_bg;
            int plusBackground = this.selectedLevel == ServiceLevel.PLUS ? R.drawable.redesign_settings_section_bg_plus : R.drawable.redesign_settings_section_bg;
            int premiumBackground = this.selectedLevel == ServiceLevel.PREMIUM ? R.drawable.redesign_settings_section_bg_premium : R.drawable.redesign_settings_section_bg;
            if (this.selectedLevel == ServiceLevel.PRO) {
                proBackground = R.drawable.redesign_settings_section_bg_pro;
            }
            this.basicSection.setBackgroundResource(basicBackground);
            this.plusSection.setBackgroundResource(plusBackground);
            this.premiumSection.setBackgroundResource(premiumBackground);
            this.proSection.setBackgroundResource(proBackground);
            // Every section starts faded and flat; only the selected one is raised below.
            this.basicSection.setAlpha(0.5f);
            this.plusSection.setAlpha(0.5f);
            this.premiumSection.setAlpha(0.5f);
            this.proSection.setAlpha(0.5f);
            this.basicSection.setElevation(0.0f);
            this.plusSection.setElevation(0.0f);
            this.premiumSection.setElevation(0.0f);
            this.proSection.setElevation(0.0f);
            // Uses ordinal, not getValue; ordinal 4 is assumed to be PRO.
            int ordinal = this.selectedLevel.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal == 4) {
                            this.proSection.setAlpha(1.0f);
                            this.proSection.setElevation(10.0f);
                        }
                    } else {
                        this.premiumSection.setAlpha(1.0f);
                        this.premiumSection.setElevation(10.0f);
                    }
                } else {
                    this.plusSection.setAlpha(1.0f);
                    this.plusSection.setElevation(10.0f);
                }
            } else {
                this.basicSection.setAlpha(1.0f);
                this.basicSection.setElevation(10.0f);
            }
            this.basicSelectIcon.setImageResource(this.selectedLevel == ServiceLevel.BASIC ? R.drawable.ic_account_basic_selected : R.drawable.ic_account_basic_unselect);
            this.plusSelectIcon.setImageResource(this.selectedLevel == ServiceLevel.PLUS ? R.drawable.ic_account_plus_selected : R.drawable.ic_account_plus_unselect);
            this.premiumSelectIcon.setImageResource(this.selectedLevel == ServiceLevel.PREMIUM ? R.drawable.ic_account_premium_selected : R.drawable.ic_account_premium_unselect);
            this.proSelectIcon.setImageResource(this.selectedLevel == ServiceLevel.PRO ? R.drawable.ic_account_pro_selected : R.drawable.ic_account_pro_unselect);
            // Sizes are in sp (unit 1): 10 compact, 12 otherwise.
            int textSizeSp = DisplayUtils.useCompactText() ? 10 : 12;
            this.basicText.setTextSize(1, (float) textSizeSp);
            this.plusText.setTextSize(1, (float) textSizeSp);
            this.premiumText.setTextSize(1, (float) textSizeSp);
            this.proText.setTextSize(1, (float) textSizeSp);
        }
    }

    public int getColor2(int colorRes) {
        return this.context.getResources().getColor(colorRes);
    }

    /**
     * Refresh is posted with a short delay and runs only when the account object changes identity.
     */
    public void setAccountInfo(AccountInfo2 accountInfo2) {
        if (this.accountInfo != accountInfo2) {
            this.accountInfo = accountInfo2;
            ThreadUtils.runDelayed(10L, true, new Runnable() {
                @Override
                public void run() {
                    RedesignPricingTierView.this.refreshTiers();
                }
            });
        }
    }

    public void setAllowDisabledSelection(boolean z) {
        this.allowDisabledSelection = z;
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Forwards the listener to each section, since the sections are what get tapped; null is
        // not forwarded.
        super.setOnClickListener(onClickListener);
        if (onClickListener != null) {
            ViewGroup[] viewGroupArr = {this.basicSection, this.plusSection, this.premiumSection, this.proSection};
            for (ViewGroup viewGroup : viewGroupArr) {
                viewGroup.setOnClickListener(onClickListener);
            }
        }
    }

    public void setOnPricingTierViewClickListener(PricingTierListener pricingTierListener) {
        this.listener = pricingTierListener;
    }

    /**
     * Keeps only the disabled bit, then marks one tier selected and the rest unselected.
     */
    public void setSelectedLevel(ServiceLevel serviceLevel) {
        for (int value = ServiceLevel.BASIC.getValue(); value <= ServiceLevel.PRO.getValue(); value++) {
            if (value != ServiceLevel.BUSINESS.getValue()) {
                int[] iArr = this.tierStates;
                iArr[value] = iArr[value] & 4;
                if (value == serviceLevel.getValue()) {
                    int[] iArr2 = this.tierStates;
                    iArr2[value] = iArr2[value] | 2;
                } else {
                    int[] iArr3 = this.tierStates;
                    iArr3[value] = iArr3[value] | 1;
                }
            }
        }
    }

    public void setTextSectionColor() {
        this.basicText.setTextColor(getColor2(R.color.gray_9a));
        this.plusText.setTextColor(getColor2(R.color.gray_9a));
        this.premiumText.setTextColor(getColor2(R.color.gray_9a));
        this.proText.setTextColor(getColor2(R.color.pro_light_gold));
    }

    public RedesignPricingTierView(Context context2, AttributeSet attributeSet) {
        this(context2, attributeSet, 0);
    }

    public RedesignPricingTierView(Context context2, AttributeSet attributeSet, int defStyleAttr) {
        super(context2, attributeSet, defStyleAttr);
        ServiceLevel serviceLevel = ServiceLevel.PRO;
        serviceLevel.getValue();
        this.context = context2;
        if (context2 instanceof EvernotePreferenceActivity) {
            Account account = ((EvernotePreferenceActivity) context2).getAccount();
            if (account != null) {
                this.accountInfo = account.getSettings();
            }
        }
        this.basicColor = getColor2(R.color.basic_tier_gray);
        this.basicAlphaColor = getColor2(R.color.basic_tier_gray_alpha);
        this.plusColor = getColor2(R.color.plus_tier_blue);
        this.plusAlphaColor = getColor2(R.color.plus_tier_blue_alpha);
        this.premiumColor = getColor2(R.color.premium_tier_green);
        this.premiumAlphaColor = getColor2(R.color.premium_tier_green_alpha);
        this.proColor = getColor2(R.color.pro_tier_ship_gray);
        this.proAlphaColor = getColor2(R.color.pro_tier_ship_gray_alpha);
        this.metrics = new DisplayMetrics();
        ArrayUtils.getWindowManager(this.context).getDefaultDisplay().getMetrics(this.metrics);
        // Inflated with no parent, so layout params come from the addView below.
        this.rootView = (ViewGroup) ((LayoutInflater) context2.getSystemService("layout_inflater")).inflate(R.layout.redesign_pricing_tiers_map, (ViewGroup) null);
        this.basicSection = (ViewGroup) this.rootView.findViewById(R.id.redesign_section_basic);
        this.plusSection = (ViewGroup) this.rootView.findViewById(R.id.redesign_section_plus);
        this.premiumSection = (ViewGroup) this.rootView.findViewById(R.id.redesign_section_premium);
        this.proSection = (ViewGroup) this.rootView.findViewById(R.id.redesign_section_pro);
        this.basicText = (TextView) this.rootView.findViewById(R.id.redesign_basic_text);
        this.plusText = (TextView) this.rootView.findViewById(R.id.redesign_plus_text);
        this.premiumText = (TextView) this.rootView.findViewById(R.id.redesign_premium_text);
        this.proText = (TextView) this.rootView.findViewById(R.id.redesign_pro_text);
        this.basicAccountIcon = (ImageView) this.rootView.findViewById(R.id.redesign_basic_icon_account);
        this.plusAccountIcon = (ImageView) this.rootView.findViewById(R.id.redesign_plus_icon_account);
        this.premiumAccountIcon = (ImageView) this.rootView.findViewById(R.id.redesign_premium_icon_account);
        this.proAccountIcon = (ImageView) this.rootView.findViewById(R.id.redesign_pro_icon_account);
        this.basicSelectIcon = (ImageView) this.rootView.findViewById(R.id.redesign_basic_icon_select);
        this.plusSelectIcon = (ImageView) this.rootView.findViewById(R.id.redesign_plus_icon_select);
        this.premiumSelectIcon = (ImageView) this.rootView.findViewById(R.id.redesign_premium_icon_select);
        this.proSelectIcon = (ImageView) this.rootView.findViewById(R.id.redesign_pro_icon_select);
        // PRO section is hidden when the tier is unavailable, though code still updates its views.
        if (ErrorLogger.isProTierAvailable()) {
            this.proSection.setVisibility(0);
        } else {
            this.proSection.setVisibility(8);
        }
        setOnClickListener(this.clickListener);
        // Runs before the root view is attached; it only needs rootView to be non-null.
        refreshTiers();
        addView(this.rootView, new RelativeLayout.LayoutParams(-1, -2));
    }
}
