package com.evernote.client.upgrade;

/** Whether this process started right after the app was upgraded. */
public final class UpgradeTracker {
    private static final UpgradeTracker INSTANCE = new UpgradeTracker();

    private volatile boolean upgraded;

    public static UpgradeTracker getInstance() {
        return INSTANCE;
    }

    public void setUpgraded(boolean upgraded) {
        this.upgraded = upgraded;
    }
}
