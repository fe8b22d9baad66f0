/*
 * Writes a StateFragment's page position into a Bundle under the key "Position" on save and reads
 * it back on restore, through the state library's InjectionHelper. Restoring calls setPosition, so
 * a pager that already exists also moves to the page.
 */
package com.evernote.ui;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class StateFragment$$StateSaver<T extends com.evernote.ui.StateFragment> extends Injector.Object<T> {
    /**
     * No custom Bundlers are registered, because the only saved value is an int handled by putInt
     * and getInt.
     */
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap();
    private static final InjectionHelper HELPER = new InjectionHelper("com.evernote.ui.StateFragment$$StateSaver", BUNDLERS);

    @Override // com.evernote.android.state.Injector.Object
    public void restore(T target, Bundle state) {
        target.setPosition(HELPER.getInt(state, "Position"));
    }

    @Override // com.evernote.android.state.Injector.Object
    public void save(T target, Bundle state) {
        HELPER.putInt(state, "Position", target.getPosition());
    }
}
