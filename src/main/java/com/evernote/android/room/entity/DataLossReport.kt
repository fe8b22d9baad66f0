package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.evernote.android.room.converter.DataLossConverter
import com.evernote.edam.errors.ErrorCode

/**
 * Database object that corresponds to the [data_loss_reports] table
 *
 * @property guid GUID of the affected item
 * @property errorCode representing the reason for the data loss
 * @property parameter parameter for the given ErrorCode or null if not needed
 * @property doNotPromptUser Whether or not the user should not be prompted
 */
@Entity(tableName = "data_loss_reports")
@TypeConverters(DataLossConverter::class)
data class DataLossReport(
        @PrimaryKey private val guid: String,
        @ColumnInfo(name = "error_code") private val errorCode: ErrorCode,
        @ColumnInfo(name = "param") private val parameter: String?,
        @ColumnInfo(name = "do_not_prompt_user") private val doNotPromptUser: Boolean): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(guid)
        // The enum travels as its name string, so renaming an ErrorCode constant breaks reading
        // parcels written under the old name.
        dest.writeString(errorCode.name)
        dest.writeString(parameter)
        // The flag is written as 1 or 0; the creator treats any nonzero value as true.
        dest.writeInt(if (doNotPromptUser) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR = DataLossReportCreator()
    }
}
