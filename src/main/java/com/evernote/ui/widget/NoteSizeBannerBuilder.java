/*
 * Fills the base banner with the note-size-exceeded title and a lower action that opens the
 * Premium tier screen.
 */
package com.evernote.ui.widget;

import android.view.ViewGroup;

import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.landing.base.BetterFragmentActivity;
import com.obnevio.verse.R;

/**
 * The banner of a note larger than the account may save, offering the upgrade.
 */
class NoteSizeBannerBuilder<T extends BetterFragmentActivity> extends BannerBuilder<T> {

    NoteSizeBannerBuilder(T activity, EvernoteFragment fragment, ViewGroup bannerParent, boolean allowDismiss) {
        super(activity, fragment, bannerParent, allowDismiss);
    }

    @Override
    public EvernoteBanner build() {
        // Starting from super.build keeps the base style, including the close icon chosen from
        // allowDismiss.
        EvernoteBanner banner = super.build();
        banner.setTitle(activity.getString(R.string.note_size_exceeded));
        // upgradeListener passes this offer code unchanged into the tier screen's intent when the
        // action is tapped.
        banner.setLowerBannerAction(activity.getString(R.string.go_premium),
                upgradeListener("ctxt_notesize_banner_exceeded"));
        return banner;
    }
}
