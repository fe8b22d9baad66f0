/*
 * Models the asynchronous reply to a data-upgrade-status query and lets it be moved through an
 * Android Parcel or read from and written to JSON by Moshi. The parcel layout nests: the outer
 * object writes its id, then a presence flag, then Result writes status followed by Content, which
 * writes the enum's constant name. Each CREATOR must read fields in exactly the order its
 * writeToParcel wrote them, or every later read is misaligned. JSON mapping is done by separate
 * adapter classes keyed by the same field names.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Reply carrying a request id and a Result that may be null, unlike the fields inside Result,
 * which are required.
 */
@Keep
@JsonClass(generateAdapter = true)
class GetDataUpgradeStatusAsyncRsp(
    override val id: String,
    override val result: Result?
) : BaseAsyncDataLayerResponseParameter(id, result) {

    companion object CREATOR : Parcelable.Creator<GetDataUpgradeStatusAsyncRsp> {
        override fun createFromParcel(parcel: Parcel): GetDataUpgradeStatusAsyncRsp {
            // readString()!! throws if the parcel held a null string, so id must always be written
            // non-null.
            val id = parcel.readString()!!
            // The int flag written by writeToParcel decides presence: 0 means no result follows,
            // any other value means Result fields come next, e.g. [id, 1, status, content] yields
            // a non-null result.
            val result = if (parcel.readInt() == 0) null else Result.CREATOR.createFromParcel(parcel)
            return GetDataUpgradeStatusAsyncRsp(id, result)
        }

        override fun newArray(size: Int): Array<GetDataUpgradeStatusAsyncRsp?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // A leading flag marks whether a result follows.
        val result = this.result
        if (result == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            result.writeToParcel(out, flags)
        }
    }

    /**
     * Both fields are required, so the parcel form has no presence flags, only status followed by
     * content.
     */
    @JsonClass(generateAdapter = true)
    @Keep
    data class Result(
        val status: DataLayerResponseStatus,
        val content: Content
    ) : Parcelable {

        companion object CREATOR : Parcelable.Creator<Result> {
            override fun createFromParcel(parcel: Parcel) =
                Result(
                    DataLayerResponseStatus.CREATOR.createFromParcel(parcel),
                    Content.CREATOR.createFromParcel(parcel)
                )
            override fun newArray(size: Int): Array<Result?> = arrayOfNulls(size)
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            status.writeToParcel(out, flags)
            content.writeToParcel(out, flags)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Wraps the single upgrade status; its parcel form is just the enum's name.
     */
    @JsonClass(generateAdapter = true)
    @Keep
    data class Content(
        val dataUpgradeStatus: DataUpgradeStatus
    ) : Parcelable {

        companion object CREATOR : Parcelable.Creator<Content> {
            override fun createFromParcel(parcel: Parcel) =
                Content(DataUpgradeStatus.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int): Array<Content?> = arrayOfNulls(size)
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            dataUpgradeStatus.writeToParcel(out, flags)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    @JsonClass(generateAdapter = false)
    enum class DataUpgradeStatus(val status: Int) : Parcelable {
        UNKNOWN(-1),

        @Json(name = "NEED_UPGRADE")
        NEED_UPGRADE(0),

        @Json(name = "UPGRADING")
        UPGRADING(1),

        @Json(name = "UPGRADED")
        UPGRADED(2),

        @Json(name = "PROGRAM_OUTDATED")
        PROGRAM_OUTDATED(3);

        /**
         * The parcel carries the constant name, not the status number; valueOf throws
         * IllegalArgumentException for any name that is not one of these constants.
         */
        companion object CREATOR : Parcelable.Creator<DataUpgradeStatus> {
            override fun createFromParcel(parcel: Parcel) =
                valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<DataUpgradeStatus?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
        }
    }
}
