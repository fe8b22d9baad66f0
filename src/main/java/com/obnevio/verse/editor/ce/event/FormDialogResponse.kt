/*
 * Carries the outcome of a form dialog back as an event: the correlation id, a DialogResult value
 * and an optional map from names to Element values. Besides the generated Moshi adapter, it
 * implements Parcelable by hand, and the write and read halves must follow the same field order.
 */
package com.obnevio.verse.editor.ce.event

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass
import com.obnevio.verse.editor.ce.binding.Element
import com.evernote.android.ce.binding.FormSubmitResult as DialogResult
import java.util.LinkedHashMap

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
data class FormDialogResponse(
    val correlationId: String,
    val result: DialogResult,
    val values: Map<String, Element>?
) : CeEvent(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(correlationId)
        // The result is stored by its name and rebuilt with valueOf, which throws if the name is
        // not one of DialogResult's constants.
        out.writeString(result.name)
        val values = values
        // A leading 0 or 1 marks whether the map exists, which keeps null and an empty map
        // distinct: null writes 0, while an empty map writes 1 and then 0.
        if (values == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(values.size)
            for ((key, value) in values) {
                out.writeString(key)
                // Each Element is written inline with no class name, so the reader must call
                // Element.CREATOR directly to read it back.
                value.writeToParcel(out, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<FormDialogResponse> {

        override fun createFromParcel(inP: Parcel): FormDialogResponse {
            val correlationId = inP.readString()!!
            val result = DialogResult.valueOf(inP.readString()!!)
            val values: LinkedHashMap<String, Element>?
            if (inP.readInt() == 0) {
                values = null
            } else {
                val size = inP.readInt()
                // A LinkedHashMap keeps entries in the order they were written.
                values = LinkedHashMap(size)
                for (i in 0 until size) {
                    values[inP.readString()!!] = Element.CREATOR.createFromParcel(inP)
                }
            }
            return FormDialogResponse(
                correlationId = correlationId,
                result = result,
                values = values
            )
        }

        override fun newArray(size: Int): Array<FormDialogResponse?> {
            return arrayOfNulls(size)
        }
    }
}
