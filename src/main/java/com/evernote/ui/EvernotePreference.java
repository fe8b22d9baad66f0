/*
 * Shows a plain preference as a card row that can carry an upgrade badge, and lets the caller
 * change the title size and the summary visibility after binding. getView reuses or builds the
 * row, takes its card position from a CategoryPosition or, if none is set, from an adapter scan,
 * applies the card background, and binds. onCreateView adds the badge only when a badge provider
 * is set at the moment the row is created, so enabling or disabling the badge later does not
 * change rows that are already built. onBindView caches the title and summary views that the
 * setters act on.
 */
package com.evernote.ui;

import android.content.Context;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import billing2.ServiceLevel;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.widget.MaxWidthRelativeLayout;
import com.obnevio.verse.R;

import com.obnevio.paywall.discount.PaywallDiscounts;

public class EvernotePreference extends Preference implements EvernotePreferenceCategory.CategoryPositionListener {
    /**
     * The badge source. It is null when there is no badge, and addBadge reads it as an
     * ActivityUpsellBadgeInfo.
     */
    private UpsellBadge badgeProvider;

    /**
     * Set in onBindView. Until then, setSummaryVisibility does nothing.
     */
    private TextView summaryView;

    private TextView titleView;

    private EvernotePreferenceCategory.CategoryPosition categoryPosition;

    public EvernotePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EvernotePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EvernotePreference(Context context) {
        super(context);
    }

    public void disableUpsellBadge() {
        badgeProvider = null;
    }

    public void enableBadge(@Nullable UpsellBadge badgeProvider) {
        this.badgeProvider = badgeProvider;
    }

    public void enableUpsellBadge(@NonNull EvernotePreferenceActivity activity,
                                  @Nullable ServiceLevel minUserLevel,
                                  @Nullable String pageUri,
                                  @Nullable String pageName) {
        // The activity is kept in the badge info so that addBadge can look up the label through
        // it.
        enableBadge(new ActivityUpsellBadgeInfo(activity, minUserLevel, pageUri, pageName));
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        View prefView = convertView;

        if (prefView == null) {
            prefView = onCreateView(parent);
        }

        final String myKey = getKey();

        if (categoryPosition == null) {
            // Fall back to searching the adapter if no category told us our position
            // Determine the position of this item in the group
            final ListView listView = (ListView) parent;
            final ListAdapter adapter = listView.getAdapter();
            // The list dividers are removed on each fallback pass.
            listView.setDivider(null);
            int count = adapter.getCount();
            int index = -1;
            for (int i = 0; i < count; ++i) {
                // Unlike the other card preferences, this one needs a non-null key to match, so a
                // row without a key keeps index -1. The index and count refer to the whole
                // adapter, not to the category.
                if (adapter.getItem(i) instanceof EvernotePreference) {
                    // A preference of this type with no key in the adapter does not match.
                    if (myKey != null && myKey.equals(((EvernotePreference) adapter.getItem(i)).getKey())) {
                        index = i;
                        break;
                    }
                }
            }
            EvernotePreferenceActivity.applyCardBackground(getContext(), prefView, index, count);
        } else {
            EvernotePreferenceActivity.applyCardBackground(getContext(), prefView, categoryPosition.getIndex(), categoryPosition.getCount());
        }

        onBindView(prefView);
        return prefView;
    }

    private void addBadge(View v) {
        // The widget frame must be a LinearLayout, or the cast fails.
        LinearLayout widgetFrame = (LinearLayout) v.findViewById(R.id.widget_frame);
        if (widgetFrame != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // When inflate is given a root, it attaches the layout to that root and returns the
            // root. So badgeView is the widget frame itself, and the child checks and the click
            // listener below act on the frame.
            View badgeView = inflater.inflate(R.layout.preference_upgrade_badge, widgetFrame);
            UpsellBadge.UpsellBadgeInfo badgeInfo = (UpsellBadge.UpsellBadgeInfo) badgeProvider;
            TextView badgeText = (TextView) badgeView.findViewById(R.id.pref_badge_textview);
            if (badgeText != null) {
                // The default label is the upgrade string.
                String text = ((ActivityUpsellBadgeInfo) badgeInfo).activity.getString(R.string.upgrade);
                if ("OFFLINE".equals(badgeInfo.feature)) {
                    // A configured discount text replaces the default label for offline notebooks
                    String discountText = PaywallDiscounts.getButtonText("paywall_discount_offline_notebook");
                    if (!TextUtils.isEmpty(discountText)) {
                        text = discountText;
                    }
                }
                badgeText.setText(text);
            }
            ViewGroup badgeGroup = (ViewGroup) badgeView;
            // The first child of the frame is limited to a third of the screen width. For example,
            // a screen 1080 pixels wide gives a maximum of 360. The child also keeps the minimum
            // width taken from the dimension resource.
            if (badgeGroup.getChildCount() > 0 && badgeGroup.getChildAt(0) instanceof MaxWidthRelativeLayout) {
                MaxWidthRelativeLayout badgeLayout = (MaxWidthRelativeLayout) badgeGroup.getChildAt(0);
                badgeLayout.setMaxWidth(DisplayUtils.getScreenWidth() / 3);
                badgeLayout.setMinimumWidth((int) getContext().getResources().getDimension(R.dimen.pref_badge_min_width));
            }
            // Taps anywhere in the widget frame go to the badge click listener.
            badgeView.setOnClickListener(new UpsellBadgeClickListener((UpsellBadge.UpsellBadgeInfo) badgeProvider));
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // These views are cached so that the two setters below can adjust the most recently bound
        // row.
        summaryView = (TextView) view.findViewById(android.R.id.summary);
        titleView = (TextView) view.findViewById(android.R.id.title);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The layout must be set before super.onCreateView inflates it.
        setLayoutResource(R.layout.evernote_preference);
        View view = super.onCreateView(parent);

        if (badgeProvider != null) {
            addBadge(view);
        }

        return view;
    }

    @Override
    public void setCategoryPosition(EvernotePreferenceCategory.CategoryPosition position) {
        categoryPosition = position;
    }

    public void setSummaryVisibility(int visibility) {
        if (summaryView != null) {
            summaryView.setVisibility(visibility);
        }
    }

    public void setTitleTextSize(float titleSize) {
        if (titleView != null) {
            // The size is taken in raw pixels, not scaled units. The call does nothing before the
            // first bind.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
    }

    // Upsell badge info that remembers the activity used to look up the badge text
    private static class ActivityUpsellBadgeInfo extends UpsellBadge.UpsellBadgeInfo {
        final EvernotePreferenceActivity activity;

        ActivityUpsellBadgeInfo(EvernotePreferenceActivity activity, ServiceLevel minUserLevel,
                                String pageUri, String pageName) {
            super(minUserLevel, pageUri, pageName);
            this.activity = activity;
        }
    }
}
