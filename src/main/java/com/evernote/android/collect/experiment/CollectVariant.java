package com.evernote.android.collect.experiment;

/** The groups of the Collect experiment, by the name analytics reports them under. */
public enum CollectVariant {
    A_CONTROL("A_Control"),
    B_COLLECT("B_Collect");

    private final String groupName;

    CollectVariant(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }
}
