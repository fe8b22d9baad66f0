/*
 * Saves NewSharingPresenter's two guid State fields into a Bundle and restores them by the same
 * keys, so both guids survive recreation.
 */
package com.evernote.sharing;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class NewSharingPresenter$$StateSaver<T extends NewSharingPresenter> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    private static final InjectionHelper HELPER = new InjectionHelper("com.evernote.sharing.NewSharingPresenter$$StateSaver", BUNDLERS);

    @Override
    public void restore(T injectee, Bundle bundle) {
        // Direct field access requires mAttachLNBGuid and mAttachGuid to stay visible to this
        // package.
        injectee.mAttachLNBGuid = (HELPER.getString(bundle, "mAttachLNBGuid"));
        injectee.mAttachGuid = (HELPER.getString(bundle, "mAttachGuid"));
    }

    @Override
    public void save(T injectee, Bundle bundle) {
        HELPER.putString(bundle, "mAttachLNBGuid", (injectee.mAttachLNBGuid));
        HELPER.putString(bundle, "mAttachGuid", (injectee.mAttachGuid));
    }

}
