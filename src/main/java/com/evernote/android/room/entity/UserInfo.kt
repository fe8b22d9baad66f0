package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The table and index names are compile-time constants in the companion, so they can be used
 * inside this annotation.
 */
@Entity(tableName = UserInfo.TABLE_NAME, indices = [Index(name = UserInfo.USER_ID_IDX, value = ["user_id"])])
data class UserInfo(

    @PrimaryKey(autoGenerate = true)
    private val id: Int,

    @ColumnInfo(name = "user_id")
    private val userId: Long,

    private val name: String?,

    private val email: String?

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeLong(userId)
        parcel.writeString(name)
        parcel.writeString(email)
    }

    companion object {
        const val TABLE_NAME = "user_info"
        const val USER_ID_IDX = "index_user_info_user_id"

        @JvmField val CREATOR: Parcelable.Creator<UserInfo> = UserInfoCreator()
    }
}
