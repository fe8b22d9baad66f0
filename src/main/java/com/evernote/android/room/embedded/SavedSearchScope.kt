package com.evernote.android.room.embedded

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Ignore

/**
 * Embedded database object describing the scope of a saved search
 *
 * @property isBusiness whether or not the saved search resides in the business account
 * @property isPersonalLinkedNotebooks whether or not the saved search relates to personal linked
 *          notebooks
 * @property includesAccount whether or not the saved search scope includes the account
 */
data class SavedSearchScope(
        @ColumnInfo(name = "is_business") private val isBusiness: Boolean,
        @ColumnInfo(name = "is_personal_linked_notebooks") private val isPersonalLinkedNotebooks: Boolean,
        @ColumnInfo(name = "is_include_account") private val includesAccount: Boolean): Parcelable {

    /**
     * Room uses this no-arg constructor for the embedded scope; every flag defaults to false.
     */
    @Ignore
    constructor() : this(false, false, false)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Booleans are written as ints, 1 for true and 0 for false; the three flags must stay in
        // this order for the creator.
        dest.writeInt(if (isBusiness) 1 else 0)
        dest.writeInt(if (isPersonalLinkedNotebooks) 1 else 0)
        dest.writeInt(if (includesAccount) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = SavedSearchScopeCreator()
    }
}
