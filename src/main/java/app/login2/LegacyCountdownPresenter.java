/*
 * Adds nothing of its own: the constructor passes the view to ResetSmsPresenter.
 */
package app.login2;

public class LegacyCountdownPresenter<T extends LoginView> extends ResetSmsPresenter {


    public LegacyCountdownPresenter(LoginView view) {
        super(view);
    }
}
