/*
 * The UI side of the landing host: finishing, progress, locale, SSO URL, bootstrap message and
 * whether registration is enabled.
 */
package com.evernote.ui.landing;

public interface LandingUiHost {

    void finishActivity();

    String getBootstrapMessage();

    String getLocale();

    String getSsoUrl();

    boolean isRegistrationEnabled();

    void showProgress();
}
