/*
 * Because every callback has an empty default, a presenter can call any of them on any screen of
 * this type. A presenter that casts its view to this type, as DefaultSharingPresenter does before
 * showToast, skips views of any other type.
 */
package com.evernote.sharing;

import com.evernote.SharingError;
import com.evernote.share.model.ShareInfo;

import java.util.List;

/**
 * A screen a sharing presenter reports to. Every callback does nothing unless the screen
 * overrides it, so each screen takes only the ones it shows.
 */
public interface SharingView extends net.grandcentrix.thirtyinch.TiView {

    default void showProgressDialog3() {}

    default void dismissProgressDialog() {}

    default void hideProgress() {}

    default void finishActivity() {}

    default void close() {}

    default void refresh() {}

    default void showErrorMessage(SharingError error) {}

    default void showError(String message) {}

    /**
     * The String and resource-id overloads are separate callbacks, so a screen that receives both
     * kinds must override both.
     */
    default void showMessage(String message) {}

    default void showMessage(int messageRes) {}

    default void showToast(int messageRes) {}

    default void showTitle(String title) {}

    default void showLoading(boolean loading) {}

    /**
     * showLoading and setLoading are separate callbacks, so overriding one does not receive calls
     * made to the other.
     */
    default void setLoading(boolean loading) {}

    default void setEditable(boolean editable) {}

    default void setInviteEnabled(boolean enabled) {}

    default void setLinkEnabled(boolean enabled) {}

    default void setShareEnabled(boolean enabled) {}

    default void showEmptyState() {}

    default void onLoadStarted() {}

    default void onDataLoaded() {}

    default void onError(String message) {}

    default void onProgress(int progress) {}

    default void onCountChanged(int count) {}

    /**
     * Likewise separate from onCountChanged, so a screen overriding only one of them misses counts
     * sent through the other.
     */
    default void updateCount(int count) {}

    default void onShareStopped() {}

    default void onShareInfoChanged(ShareInfo shareInfo) {}

    default void onMembersLoaded(List<NewSharingPresenter.MemberItem> members) {}

    default void onMemberAdded(String guid, String email, boolean success, String message) {}

    default void showRecipients(List<NewSharingPresenter.Recipient> recipients) {}

    default void showShareLink(String link, String title, boolean enabled, String message) {}
}
