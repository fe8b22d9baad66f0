/*
 * Holds a reply made of an id and a Result, which pairs a status with a SpaceYdoc of two strings.
 * Each level can be converted to JSON by the Moshi adapters in this package, and each is also
 * Parcelable by hand. Parceling is positional: the outer object writes id and then the Result;
 * Result writes status and then content; SpaceYdoc writes spaceGuid and then yDoc. Each CREATOR
 * reads back in exactly that order, so any change to a writer must be mirrored in its creator.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
class GetSpaceYdocParameterAsyncRsp(
    override val id: String,
    override val result: Result
) : BaseAsyncDataLayerResponseParameter(id, result) {

    @JsonClass(generateAdapter = true)
    @Keep
    data class Result(
        val status: DataLayerResponseStatus,
        val content: SpaceYdoc
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Status is written first and content follows. ResultParcelCreator reads them back in
            // the same order, using DataLayerResponseStatus.CREATOR and then SpaceYdoc.CREATOR.
            status.writeToParcel(parcel, flags)
            content.writeToParcel(parcel, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Result> = ResultParcelCreator()
        }

        class ResultParcelCreator : Parcelable.Creator<Result> {

            override fun createFromParcel(parcel: Parcel): Result {
                return Result(DataLayerResponseStatus.CREATOR.createFromParcel(parcel), SpaceYdoc.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<Result?> {
                return arrayOfNulls(size)
            }

        }

    }

    @JsonClass(generateAdapter = true)
    @Keep
    data class SpaceYdoc(
        val spaceGuid: String,
        val yDoc: String
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(spaceGuid)
            parcel.writeString(yDoc)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SpaceYdoc> = SpaceYdocParcelCreator()
        }

        class SpaceYdocParcelCreator : Parcelable.Creator<SpaceYdoc> {

            override fun createFromParcel(parcel: Parcel): SpaceYdoc {
                // The two strings are read in the order writeToParcel wrote them. The !! throws if
                // a null string is read; both fields are non-null, so writeToParcel always writes
                // non-null strings.
                return SpaceYdoc(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<SpaceYdoc?> {
                return arrayOfNulls(size)
            }

        }

    }

    /**
     * Writes id and then delegates to Result. ParcelCreator reads the same sequence back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        result.writeToParcel(out, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<GetSpaceYdocParameterAsyncRsp> = ParcelCreator()

    }

    class ParcelCreator : Parcelable.Creator<GetSpaceYdocParameterAsyncRsp> {

        override fun createFromParcel(parcel: Parcel): GetSpaceYdocParameterAsyncRsp {
            // Reading the id comes first to match writeToParcel. The rest is handed to
            // Result.CREATOR, so the Result layout is defined in only one place.
            return GetSpaceYdocParameterAsyncRsp(parcel.readString()!!, Result.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<GetSpaceYdocParameterAsyncRsp?> {
            return arrayOfNulls(size)
        }

    }

}
