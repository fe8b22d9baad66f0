/*
 * Extends the LandingActivity state saver with the one extra LandingActivityV7 field, using its
 * own helper and keys.
 */
package com.evernote.ui.landing;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;

import java.util.HashMap;

public class LandingActivityV7$$StateSaver<T extends LandingActivityV7> extends LandingActivity$$StateSaver<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper("com.evernote.ui.landing.LandingActivityV7$$StateSaver", BUNDLERS);

    @Override
    public void restore(T object, Bundle bundle) {
        // The parent fields are restored first, then mIsTestUnset; save keeps the same order.
        super.restore(object, bundle);
        object.mIsTestUnset = HELPER.getBoolean(bundle, "mIsTestUnset");
    }

    @Override
    public void save(T object, Bundle bundle) {
        super.save(object, bundle);
        HELPER.putBoolean(bundle, "mIsTestUnset", object.mIsTestUnset);
    }
}
