/*
 * View contract that adds verification success and plain-text message callbacks to LoginView.
 */
package app.login2;

public interface ResetView extends LoginView {

    void onVerified();

    void showMessage(String msgStr);
}
