/*
 * A Parcelable pair of flags describing how an email send ended, with one shared default instance
 * where both flags are false.
 */
package com.evernote.ui

import android.os.Parcel
import android.os.Parcelable

data class EmailActivityResult(val isSendFailed: Boolean, val isSuccess: Boolean) : Parcelable {
    companion object {
        private val DEFAULT = EmailActivityResult(false, false)

        @JvmField
        val CREATOR = Creator()

        @JvmStatic
        fun getDefault() = DEFAULT
    }

    class Creator : Parcelable.Creator<EmailActivityResult> {
        override fun createFromParcel(parcel: Parcel): EmailActivityResult {
            return EmailActivityResult(parcel.readInt() != 0, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<EmailActivityResult?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Writes isSendFailed, then isSuccess, as 1 or 0. createFromParcel reads them back in the same
     * order and treats any nonzero int as true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isSendFailed) 1 else 0)
        parcel.writeInt(if (isSuccess) 1 else 0)
    }

    override fun describeContents(): Int = 0

}
