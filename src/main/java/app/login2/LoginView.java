/*
 * Callbacks a presenter uses to reach the landing activity, hide loading, check whether the screen
 * is still active, and drive the resend countdown.
 */
package app.login2;

import com.evernote.ui.landing.LandingActivity;

public interface LoginView {

    LandingActivity getActivity();

    void enableResend();

    void hideLoading();

    boolean isViewActive();

    void showCountdown(int countdownSeconds);
}
