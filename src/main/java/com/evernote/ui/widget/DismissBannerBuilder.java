package com.evernote.ui.widget;

import android.view.ViewGroup;

import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.landing.base.BetterFragmentActivity;

/**
 * A banner the user closes; its text is set by whoever shows it.
 */
class DismissBannerBuilder<T extends BetterFragmentActivity> extends BannerBuilder<T> {

    DismissBannerBuilder(T activity, EvernoteFragment fragment, ViewGroup bannerParent, boolean allowDismiss) {
        super(activity, fragment, bannerParent, true);
    }
}
