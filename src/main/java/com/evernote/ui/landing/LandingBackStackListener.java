/*
 * Whenever the back stack changes, shows again the fragment whose tag equals the name of the top
 * stack entry; an empty stack does nothing.
 */
package com.evernote.ui.landing;

import androidx.fragment.app.FragmentManager;

final class LandingBackStackListener implements FragmentManager.OnBackStackChangedListener {

    final LandingActivity activity;

    LandingBackStackListener(final LandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackStackChanged() {
        final int entryCount = activity.fragmentManager.getBackStackEntryCount();
        if (entryCount > 0) {
            // The entry name is used as the fragment tag, so a fragment added under a different
            // tag gives null here.
            final String tag = activity.fragmentManager.getBackStackEntryAt(entryCount - 1).getName();
            activity.showFragment((BaseAuthFragment) activity.fragmentManager.findFragmentByTag(tag));
        }
    }
}
