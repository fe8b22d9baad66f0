package com.evernote.config;

import account.LoginUtils;

/** Where the task service is: the account's service host, which also serves its "/third/" API. */
public final class TaskServerConfig {
    private TaskServerConfig() {
    }

    public static String getServerUrl() {
        return LoginUtils.getServerUrl();
    }

    /** The task paywall is always applied. */
    public static boolean isPayWallEnabled() {
        return true;
    }
}
