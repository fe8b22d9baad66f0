/*
 * Focus listener whose callback ignores every focus change on the view it is set on.
 */
package com.evernote.ui.expungeuser.fragment;

import android.view.View;

final class VerifyAccountFocusListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {

    }
}
