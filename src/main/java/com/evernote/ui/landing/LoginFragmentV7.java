/*
 * Login page for LandingActivityV7. After the base fragment builds its view, it binds the title,
 * hint and reset-tip views, applies landing margins to the hint, refreshes the login options and
 * resets sign-in state. Login options are refreshed again whenever bootstrap info arrives. Sign-in
 * shows the host's progress before delegating.
 */
package com.evernote.ui.landing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.auth.BootstrapInfo;
import com.evernote.ui.widget.EvernoteEditText;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

public class LoginFragmentV7<T extends LandingActivityV7> extends LoginFragment<T> {

    private TextView titleView;
    private TextView titleKeyboardView;
    public View focusStealer;


    public LoginFragmentV7() {
        AppGlobals.isProdBuild();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        log.debug("onCreateView() - called");

        // The base class inflates the layout given by getLayoutResource; the fields below are
        // looked up in that returned view.
        ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        focusStealer = rootView.findViewById(R.id.focus_stealer);
        titleView = (TextView) rootView.findViewById(R.id.login_title);
        titleKeyboardView = (TextView) rootView.findViewById(R.id.login_title_open_keyboard);
        hintView = (TextView) rootView.findViewById(R.id.yx_login_msg);
        resetPasswordTip = (TextView) rootView.findViewById(R.id.yx_login_reset_password_tip);

        // The hint's layout params are cast to LinearLayout.LayoutParams, so the layout must place
        // yx_login_msg inside a LinearLayout.
        LayoutMarginHelper.applyLandingMargins(hintView,
                (LinearLayout.LayoutParams) hintView.getLayoutParams(),
                getResources());

        // Runs only after the views above are bound, since it may use them.
        updateLoginOptions();

        // back press in the password field moves focus to the focus stealer
        EvernoteEditText.BackKeyListener listener = new EvernoteEditText.BackKeyListener() {
            @Override
            public final void onBackPressed() {
                focusStealer.requestFocus();
            }
        };
        // A back press inside the password field moves focus to focus_stealer, taking it off the
        // field.
        passwordEditText.setBackListeningInterface(listener);

        resetSignInState();
        return rootView;
    }

    @Override
    protected void signIn3() {
        ((LandingActivityV7) mActivity).showProgress();
        super.signIn3();
    }

    @Override
    public final boolean onSoftKeyboardStateChanged(boolean isOpen) {
        // Whatever isOpen is, the normal title is shown and the keyboard title hidden; false is
        // returned in every case.
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (titleKeyboardView != null) {
            titleKeyboardView.setVisibility(View.GONE);
        }

        return false;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.landing_login_fragment_v7_visual_cleanup;
    }

    @Override
    public final void onMessage(String tag) {

    }

    @Override
    public final void onBootstrapInfoReceived(BootstrapInfo info) {
        // The login options are refreshed after the base class has handled the new info.
        super.onBootstrapInfoReceived(info);
        updateLoginOptions();
    }


}
