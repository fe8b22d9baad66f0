/*
 * Base for the banner builders. It holds the activity, fragment, banner parent and dismiss flag,
 * and build gives subclasses a styled EvernoteBanner to fill in. upgradeListener makes a click
 * handler that opens the tier carousel for Premium with a given offer code. Subclasses such as
 * NoteSizeBannerBuilder combine the two.
 */
package com.evernote.ui.widget;

import android.view.View;
import android.view.ViewGroup;

import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.NewTierCarouselActivity;
import com.evernote.ui.landing.base.BetterFragmentActivity;
import com.obnevio.verse.R;

import billing2.ServiceLevel;

/**
 * Builds one kind of banner for a fragment's banner area.
 */
abstract class BannerBuilder<T extends BetterFragmentActivity> {
    protected final T activity;
    protected final EvernoteFragment fragment;
    protected final ViewGroup bannerParent;
    /**
     * build reads this to choose the close icon. DismissBannerBuilder always passes true, whatever
     * it is given.
     */
    protected final boolean allowDismiss;

    BannerBuilder(T activity, EvernoteFragment fragment, ViewGroup bannerParent, boolean allowDismiss) {
        this.activity = activity;
        this.fragment = fragment;
        this.bannerParent = bannerParent;
        this.allowDismiss = allowDismiss;
    }

    /** An inline banner, with a close button when dismissing is allowed. */
    public EvernoteBanner build() {
        EvernoteBanner banner = new EvernoteBanner(activity);
        banner.applyStyle(0, allowDismiss ? R.drawable.ic_clear_mtrl_alpha : 0);
        return banner;
    }

    /** Opens the tier screen for the offer. */
    protected EvernoteBanner.BannerClickListener upgradeListener(final String offerCode) {
        return new EvernoteBanner.BannerClickListener() {
            @Override
            public void onBannerClick(View banner) {
                // The account is read from the fragment at click time, not when the listener is
                // made. The level is always PREMIUM, and the offer code is passed through
                // unchanged.
                activity.startActivity(NewTierCarouselActivity.createIntentForTier(fragment.getAccount(), activity, true,
                        ServiceLevel.PREMIUM, offerCode));
            }
        };
    }
}
