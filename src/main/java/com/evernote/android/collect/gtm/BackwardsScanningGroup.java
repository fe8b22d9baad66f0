package com.evernote.android.collect.gtm;

/** The groups of Collect's backwards scanning experiment, by the name analytics reports them under. */
public enum BackwardsScanningGroup {
    A_CONTROL("A_Control"),
    B_BACKWARDS_SCAN("B_BackwardsScan");

    private final String groupName;

    BackwardsScanningGroup(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }
}
