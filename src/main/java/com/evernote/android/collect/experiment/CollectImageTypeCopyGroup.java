/*
 * An enum that gives each copy variant a group name and the string resources for the gallery's
 * first and second image-type tabs, which callers read through the three getters.
 */
package com.evernote.android.collect.experiment;

import androidx.annotation.StringRes;

import com.obnevio.verse.R;

/**
 * The copy variants of the gallery's two image-type tabs.
 */
public enum CollectImageTypeCopyGroup {
    /**
     * Labels are shared between variants. B and D both use collect_image_type_scanned for the
     * first tab, and A, B and C share collect_image_type_photo for the second, so only the pair of
     * resources tells a variant apart.
     */
    A_DOC_PHOTO("A_Doc_Photo", R.string.collect_image_type_document, R.string.collect_image_type_photo),
    B_SCANNED_PHOTO("B_Scanned_Photo", R.string.collect_image_type_scanned, R.string.collect_image_type_photo),
    C_CLEANED_PHOTO("C_Cleaned_Photo", R.string.collect_image_type_cleaned, R.string.collect_image_type_photo),
    D_SCANNED_ORIGINAL("D_Scanned_Original", R.string.collect_image_type_scanned, R.string.collect_image_type_original),
    E_CLEANED_ORIGINAL("E_Cleaned_Original", R.string.collect_image_type_cleaned, R.string.collect_image_type_original);

    /**
     * The two tab fields hold string resource ids as plain ints, so they must be resolved through
     * a Context.
     */
    private final String groupName;
    private final int firstTabStringRes;
    private final int secondTabStringRes;

    CollectImageTypeCopyGroup(String groupName, @StringRes int firstTabStringRes, @StringRes int secondTabStringRes) {
        this.groupName = groupName;
        this.firstTabStringRes = firstTabStringRes;
        this.secondTabStringRes = secondTabStringRes;
    }

    public String getGroupName() {
        return groupName;
    }

    @StringRes
    public int getFirstTabStringRes() {
        return firstTabStringRes;
    }

    @StringRes
    public int getSecondTabStringRes() {
        return secondTabStringRes;
    }
}
