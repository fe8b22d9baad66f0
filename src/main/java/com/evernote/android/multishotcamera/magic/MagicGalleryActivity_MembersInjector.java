/*
 * Fills the injected fields of a MagicGalleryActivity from two providers. injectMembers asks each
 * provider for a value and passes it to the matching static helper. The release type is written
 * straight into the field, while the file-sharing granter goes through the activity's setter, so
 * any logic in that setter runs as well.
 */
package com.evernote.android.multishotcamera.magic;

import com.evernote.android.permission.sharing.UriPermissionGranter;
import com.evernote.shared.base.release.ReleaseType;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MagicGalleryActivity_MembersInjector implements MembersInjector<MagicGalleryActivity> {
    private final Provider<ReleaseType> mReleaseTypeProvider;
    private final Provider<UriPermissionGranter> mFileSharingProvider;

    public MagicGalleryActivity_MembersInjector(Provider<ReleaseType> mReleaseTypeProvider, Provider<UriPermissionGranter> mFileSharingProvider) {
        this.mReleaseTypeProvider = mReleaseTypeProvider;
        this.mFileSharingProvider = mFileSharingProvider;
    }

    public static MembersInjector<MagicGalleryActivity> create(Provider<ReleaseType> mReleaseTypeProvider, Provider<UriPermissionGranter> mFileSharingProvider) {
        return new MagicGalleryActivity_MembersInjector(mReleaseTypeProvider, mFileSharingProvider);
    }

    /**
     * The providers are queried on every call, so each injection receives whatever instance the
     * provider returns at that moment.
     */
    public void injectMembers(MagicGalleryActivity instance) {
        injectMReleaseType(instance, this.mReleaseTypeProvider.get());
        injectMFileSharing(instance, this.mFileSharingProvider.get());
    }

    public static void injectMReleaseType(MagicGalleryActivity instance, ReleaseType mReleaseType) {
        instance.mReleaseType = mReleaseType;
    }

    public static void injectMFileSharing(MagicGalleryActivity instance, UriPermissionGranter mFileSharing) {
        instance.setMFileSharing(mFileSharing);
    }
}
