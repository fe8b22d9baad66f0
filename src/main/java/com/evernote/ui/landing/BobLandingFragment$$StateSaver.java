/*
 * Copies the two @State tracking flags of a BobLandingFragment into and out of a Bundle, keyed by
 * their field names, so the flags survive recreation.
 */
package com.evernote.ui.landing;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

/**
 * Saves and restores the {@code @State} fields of a {@link BobLandingFragment} through bundles
 *
 * @param <T> the {@link BobLandingFragment} type
 */
public class BobLandingFragment$$StateSaver<T extends BobLandingFragment> extends Injector.Object<T> {
    /**
     * No custom bundlers are registered; the empty map is only handed to HELPER.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper("com.evernote.ui.landing.BobLandingFragment$$StateSaver", BUNDLERS);
    @SuppressWarnings("unchecked")
    @Override
    public void restore(T target, Bundle bundle) {
        // Keys must match those written in save, or the flags would not be read back.
        target.mTrackedEmailType = HELPER.getBoolean(bundle, "mTrackedEmailType");
        target.mTrackedEmailEdit = HELPER.getBoolean(bundle, "mTrackedEmailEdit");
    }
    @SuppressWarnings("unchecked")
    @Override
    public void save(T target, Bundle bundle) {
        // Plain booleans, so each flag is written directly through the helper.
        HELPER.putBoolean(bundle, "mTrackedEmailType", target.mTrackedEmailType);
        HELPER.putBoolean(bundle, "mTrackedEmailEdit", target.mTrackedEmailEdit);
    }
}
