/*
 * Saves and restores the four @State fields of TwoFactorFragment into a Bundle, each under a key
 * equal to its field name, through one InjectionHelper named after this class. save and restore
 * use the same keys, so values written before recreation come back into the same fields.
 */
package com.evernote.ui.landing;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class TwoFactorFragment$$StateSaver<T extends TwoFactorFragment> extends Injector.Object<T> {
  /**
   * Stays empty: no field here uses a custom bundler.
   */
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final InjectionHelper HELPER = new InjectionHelper("com.evernote.ui.landing.TwoFactorFragment$$StateSaver", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    target.mUserId = HELPER.getInt(state, "mUserId");
    target.mReauth = HELPER.getBoxedBoolean(state, "mReauth");
    target.mUsername = HELPER.getString(state, "mUsername");
    target.mTwoFactorHint = HELPER.getString(state, "mTwoFactorHint");
  }

  @Override
  public void save(T target, Bundle state) {
    HELPER.putInt(state, "mUserId", target.mUserId);
    HELPER.putBoxedBoolean(state, "mReauth", target.mReauth);
    HELPER.putString(state, "mUsername", target.mUsername);
    HELPER.putString(state, "mTwoFactorHint", target.mTwoFactorHint);
  }
}
