package com.evernote.ui.cooperation.common;

/**
 * A screen that adds members to a space: told how the adding went.
 */
public interface CooperationSpaceMemberView {

    /** True when the members were added; else the service's error code. */
    void onAddMemberResult(boolean success, int errorCode);
}
