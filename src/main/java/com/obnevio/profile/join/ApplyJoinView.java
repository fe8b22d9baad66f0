package com.obnevio.profile.join;

/** The screen that joins a shared note from a link, as its {@link JoinController} drives it. */
public interface ApplyJoinView {

    /** While the link's privilege is asked for. */
    void showFetchPrivilegeDialog();

    void dismissFetchDialog();

    void openNoteFromJoin(String noteGuid, String shardId);

    void openNoteFromApply(String noteGuid, String shardId);

    /** While the application for access is sent. */
    void showLoadingDialog();

    void dismissLoadingDialog();

    /** The application was sent; the screen closes after the user read it. */
    void showApplyTipsDialog();
}
