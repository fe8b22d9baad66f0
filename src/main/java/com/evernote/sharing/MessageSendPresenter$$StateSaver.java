/*
 * Writes MessageSendPresenter's two State fields into a Bundle and reads them back under the same
 * key strings, so the privilege choice and the last message text survive recreation.
 */
package com.evernote.sharing;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class MessageSendPresenter$$StateSaver<T extends MessageSendPresenter> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    /**
     * Keyed by this class name, with an empty bundler map because both fields are a plain int and
     * a String.
     */
    private static final InjectionHelper HELPER = new InjectionHelper("com.evernote.sharing.MessageSendPresenter$$StateSaver", BUNDLERS);

    @Override
    public void restore(T injectee, Bundle bundle) {
        // Assigns the fields directly, so they must stay non-private in MessageSendPresenter.
        injectee.mPrivilegeLevel = (HELPER.getInt(bundle, "mPrivilegeLevel"));
        injectee.mLastAttemptedMessageText = (HELPER.getString(bundle, "mLastAttemptedMessageText"));
    }

    @Override
    public void save(T injectee, Bundle bundle) {
        HELPER.putInt(bundle, "mPrivilegeLevel", (injectee.mPrivilegeLevel));
        HELPER.putString(bundle, "mLastAttemptedMessageText", (injectee.mLastAttemptedMessageText));
    }

}
