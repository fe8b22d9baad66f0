/*
 * Holds a form dialog's outcome: its correlation id, the FormSubmitResult and an optional map of
 * element values, with Parcelable written by hand. writeToParcel and CREATOR.createFromParcel must
 * stay in lockstep. Both handle the id string, then the result's enum name, then a presence flag,
 * an entry count and key/Element pairs. equals and hashCode compare the same three properties.
 */
package com.evernote.android.ce.event

import android.os.Parcel
import android.os.Parcelable
import com.evernote.android.ce.binding.Element
import com.evernote.android.ce.binding.FormSubmitResult
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

/**
 * Response sent back from a form dialog that was dismissed by the user in some way.
 *
 * @property result Identifies what type of dismissal occurred
 * @property values The values from the user
 */
@JsonClass(generateAdapter = true)
data class FormDialogResponse(
        val correlationId: String,
        val result: FormSubmitResult,
        val values: Map<String, Element>?
) : CeEvent(), Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(correlationId)
        // The enum travels by name, so renaming a FormSubmitResult constant breaks reading older
        // parcels, because valueOf throws IllegalArgumentException for an unknown name.
        dest.writeString(result.name)

        values?.run {
            // The flag tells null from empty: null writes just 0, an empty map writes 1 then 0,
            // and {"a"=e} writes 1, 1, "a", then e's own parcel data.
            dest.writeInt(1)
            dest.writeInt(size)
            for ((key, value) in this) {
                dest.writeString(key)
                value.writeToParcel(dest, 0)
            }
        } ?: dest.writeInt(0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FormDialogResponse

        if (correlationId != other.correlationId) return false
        if (result != other.result) return false
        if (values != other.values) return false

        return true
    }

    override fun hashCode(): Int {
        var result1 = correlationId.hashCode()
        result1 = 31 * result1 + result.hashCode()
        // Null and an empty map both add 0 here, yet equals still treats them as different.
        result1 = 31 * result1 + (values?.hashCode() ?: 0)
        return result1
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FormDialogResponse> = object : Parcelable.Creator<FormDialogResponse> {

            override fun createFromParcel(source: Parcel): FormDialogResponse {
                // The !! checks throw on a null string, which writeToParcel never writes for the
                // id, the result name or any key.
                return FormDialogResponse(
                        source.readString()!!,
                        FormSubmitResult.valueOf(source.readString()!!),
                        if (source.readInt() != 0) {
                            val count = source.readInt()
                            // LinkedHashMap keeps entries in parcel order, presized by count, and
                            // each value is rebuilt by the parcelize creator for Element.
                            LinkedHashMap<String, Element>(count).apply {
                                repeat(count) {
                                    put(source.readString()!!, parcelableCreator<Element>().createFromParcel(source))
                                }
                            }
                        } else null
                )
            }

            override fun newArray(size: Int): Array<FormDialogResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
