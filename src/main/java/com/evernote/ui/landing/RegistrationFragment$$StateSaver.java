/*
 * Saves and restores a RegistrationFragment's mbUserEdited and mShowFullRegisterPage flags through
 * a Bundle, each under a key equal to its field name; save and restore must use the same keys.
 */
package com.evernote.ui.landing;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class RegistrationFragment$$StateSaver<T extends RegistrationFragment> extends Injector.Object<T> {

  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  /**
   * The bundler map stays empty, so only plain booleans are handled.
   */
  private static final InjectionHelper HELPER = new InjectionHelper("com.evernote.ui.landing.RegistrationFragment$$StateSaver", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    target.mbUserEdited = HELPER.getBoolean(state, "mbUserEdited");
    target.mShowFullRegisterPage = HELPER.getBoolean(state, "mShowFullRegisterPage");
  }

  @Override
  public void save(T target, Bundle state) {
    HELPER.putBoolean(state, "mbUserEdited", target.mbUserEdited);
    HELPER.putBoolean(state, "mShowFullRegisterPage", target.mShowFullRegisterPage);
  }
}
