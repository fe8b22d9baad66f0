/*
 * Landing code casts the host activity to this type to start landing, signal that login has
 * started, and open mobile or general sign-up.
 */
package com.evernote.ui.landing;

/**
 * Methods to control screen navigation.
 */
public interface LandingNavigator {

    public void startLanding(boolean doCreateAccount, boolean autoSwitch, boolean keepLogging, boolean wechatLanding, boolean disableAutoSignUp);

    void onLoginStarted();

    void showMobileSignUp();

    void showSignUp(boolean isWechat);
}
