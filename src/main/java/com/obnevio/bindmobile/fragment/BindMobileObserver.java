/*
 * Routes LiveData values to one of two static handlers on a bind mobile fragment, chosen by kind,
 * so one class serves both observers.
 */
package com.obnevio.bindmobile.fragment;

import androidx.lifecycle.Observer;

public final class BindMobileObserver implements Observer {
  // Selects which fragment callback receives the value
  public final int kind;

  public final BindMobileFragment fragment;

  public BindMobileObserver(BindMobileFragment bindMobileFragment, int kind) {
    this.kind = kind;
    this.fragment = bindMobileFragment;
  }

  @Override
  public final void onChanged(Object obj) {
    int kind = this.kind;
    // Any nonzero kind treats the value as an error resource id, and 0 treats it as a registration
    // status; a value that is not an Integer throws ClassCastException.
    if (kind != 0) {
      BindMobileFragment.showErrorRes(this.fragment, (Integer) obj);
    } else {
      BindMobileFragment.handleRegistrationStatus(this.fragment, (Integer) obj);
    }
  }
}
