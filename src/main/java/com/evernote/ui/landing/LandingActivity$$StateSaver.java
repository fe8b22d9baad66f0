/*
 * Saves and restores six LandingActivity fields in a Bundle, each under a key equal to its field
 * name, through a shared InjectionHelper. save and restore must use the same keys: if one side is
 * renamed, that value no longer survives recreation.
 */
package com.evernote.ui.landing;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class LandingActivity$$StateSaver<T extends LandingActivity> extends Injector.Object<T> {
    /**
     * No entries are added here; the map is only passed to the helper.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper("com.evernote.ui.landing.LandingActivity$$StateSaver", BUNDLERS);

    @Override
    public void restore(T object, Bundle bundle) {
        // Reads back the exact keys that save writes, with the parcelable cast to
        // MessageInviteInfo.
        object.mTriedSmartLock = HELPER.getBoolean(bundle, "mTriedSmartLock");
        object.mHadSSOFailure = HELPER.getBoolean(bundle, "mHadSSOFailure");
        object.mHadPreviousRegistrationFailure = HELPER.getBoolean(bundle, "mHadPreviousRegistrationFailure");
        object.mAutofilledEmail = HELPER.getBoolean(bundle, "mAutofilledEmail");
        object.mInviteInfo = (MessageInviteInfo) HELPER.getParcelable(bundle, "mInviteInfo");
        object.mUsedAccountEmails = HELPER.getString(bundle, "mUsedAccountEmails");
    }

    @Override
    public void save(T object, Bundle bundle) {
        // Writes each field under its own name; restore depends on these keys.
        HELPER.putBoolean(bundle, "mTriedSmartLock", object.mTriedSmartLock);
        HELPER.putBoolean(bundle, "mHadSSOFailure", object.mHadSSOFailure);
        HELPER.putBoolean(bundle, "mHadPreviousRegistrationFailure", object.mHadPreviousRegistrationFailure);
        HELPER.putBoolean(bundle, "mAutofilledEmail", object.mAutofilledEmail);
        HELPER.putParcelable(bundle, "mInviteInfo", object.mInviteInfo);
        HELPER.putString(bundle, "mUsedAccountEmails", object.mUsedAccountEmails);
    }
}
