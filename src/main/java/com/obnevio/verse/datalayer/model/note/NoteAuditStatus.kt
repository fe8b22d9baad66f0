/*
 * Lists the audit states a note can be in, each with an integer code. When parcelled, the state
 * travels as its constant name rather than its code, and the creator rebuilds it with valueOf.
 */
package com.obnevio.verse.datalayer.model.note

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class NoteAuditStatus(val value: Int) : Parcelable {
    PASSED(1),
    AUDIT_FIRST(2),
    AUDIT_FAIL(3);

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NoteAuditStatus> = NoteAuditStatusCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Because the name is written here, a renamed constant will not match names written under
        // the old one.
        out.writeString(name)
    }

    class NoteAuditStatusCreator : Parcelable.Creator<NoteAuditStatus> {
        override fun createFromParcel(parcel: Parcel): NoteAuditStatus {
            val name = parcel.readString()
            // valueOf throws IllegalArgumentException for a name that is not one of the three
            // constants.
            return NoteAuditStatus.valueOf(name!!)
        }

        override fun newArray(size: Int): Array<NoteAuditStatus?> {
            return arrayOfNulls(size)
        }
    }
}
