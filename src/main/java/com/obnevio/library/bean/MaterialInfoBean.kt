/*
 * Holds one search match parsed from JSON by Gson through the serialized names, and flattens it
 * into a Parcel so a list of matches can travel in an Intent result.
 */
package com.obnevio.library.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MaterialInfoBean(
    @SerializedName("materialId")
    val materialId: String?,
    @SerializedName("score")
    val score: Float,
    @SerializedName("matchedFields")
    val matchedFields: List<String>?
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them (string, float, string
     * list), so changing one side alone misreads every later field.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readFloat(),
        source.createStringArrayList()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(materialId)
        writeFloat(score)
        writeStringList(matchedFields)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MaterialInfoBean> = object : Parcelable.Creator<MaterialInfoBean> {
            override fun createFromParcel(source: Parcel): MaterialInfoBean = MaterialInfoBean(source)
            override fun newArray(size: Int): Array<MaterialInfoBean?> = arrayOfNulls(size)
        }
    }
}
