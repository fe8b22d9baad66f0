/*
 * Builds the over-quota banner on top of the base banner from BannerBuilder. The title falls back
 * to the quota_reached string when none was given. A given description is set, while a null one
 * leaves whatever the base build put there. The lower action is a go-premium button whose listener
 * comes from upgradeListener with the "ctxt_overquota_banner_exceeded" context.
 */
package com.evernote.ui.widget;

import android.view.ViewGroup;

import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.landing.base.BetterFragmentActivity;
import com.obnevio.verse.R;

/**
 * The banner of an account past its monthly upload quota, offering the upgrade; a given title or
 * description replaces the usual one.
 */
class OverQuotaBannerBuilder<T extends BetterFragmentActivity> extends BannerBuilder<T> {
    private final CharSequence title;
    private final CharSequence description;

    OverQuotaBannerBuilder(T activity, EvernoteFragment fragment, ViewGroup bannerParent, boolean allowDismiss,
            CharSequence title, CharSequence description) {
        super(activity, fragment, bannerParent, allowDismiss);
        this.title = title;
        this.description = description;
    }

    @Override
    public EvernoteBanner build() {
        EvernoteBanner banner = super.build();
        banner.setTitle(title != null ? title.toString() : activity.getString(R.string.quota_reached));
        if (description != null) {
            banner.setDescription(description);
        }
        banner.setLowerBannerAction(activity.getString(R.string.go_premium),
                upgradeListener("ctxt_overquota_banner_exceeded"));
        return banner;
    }
}
