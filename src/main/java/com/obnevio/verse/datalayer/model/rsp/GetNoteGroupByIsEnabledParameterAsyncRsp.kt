/*
 * Models the asynchronous response that groups notes by enabled state: a request id plus a result
 * made of a status and four string lists. Each level can travel both as JSON through Moshi and
 * through an Android Parcel. Parcel support is written by hand at each level: writeToParcel
 * appends the fields, and the matching CREATOR reads them back in the same order, nesting result
 * inside the outer record and status and content inside result. Any field that is added or
 * reordered must change both sides together, or later reads consume the wrong bytes.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * 按启用状态分组获取笔记的返回
 */
@Keep
@JsonClass(generateAdapter = true)
class GetNoteGroupByIsEnabledParameterAsyncRsp(
    override val id: String,
    override val result: GetNoteGroupByIsEnabledRsp
) : BaseAsyncDataLayerResponseParameter(id, result) {
    /**
     * Writes id first and then the result's fields directly, with no marker in between;
     * CREATOR.createFromParcel below reads them back in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        result.writeToParcel(dest, flags)
    }

    @Keep
    @JsonClass(generateAdapter = true)
    data class GetNoteGroupByIsEnabledRsp(
        val status: DataLayerResponseStatus,
        val content: Content
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Delegates to status and then content; this order must match createFromParcel.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            status.writeToParcel(dest, flags)
            content.writeToParcel(dest, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GetNoteGroupByIsEnabledRsp> =
                object : Parcelable.Creator<GetNoteGroupByIsEnabledRsp> {
                    override fun createFromParcel(source: Parcel): GetNoteGroupByIsEnabledRsp {
                        return GetNoteGroupByIsEnabledRsp(
                            status = DataLayerResponseStatus.CREATOR.createFromParcel(source),
                            content = Content.CREATOR.createFromParcel(source)
                        )
                    }

                    override fun newArray(size: Int): Array<GetNoteGroupByIsEnabledRsp?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    @Keep
    @JsonClass(generateAdapter = true)
    data class Content(
        /**
         * 未启用的链接列表
         */
        val disabledLinkList: List<String>,
        /**
         * 未启用的笔记列表
         */
        val disabledNoteList: List<String>,
        /**
         * 已启用的链接列表
         */
        val enabledLinkList: List<String>,
        /**
         * 已启用的笔记列表
         */
        val enabledNoteList: List<String>
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes four lists in a fixed order; a list of two strings goes out as its size 2
         * followed by both strings, which createStringArrayList reads back.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeStringList(disabledLinkList)
            dest.writeStringList(disabledNoteList)
            dest.writeStringList(enabledLinkList)
            dest.writeStringList(enabledNoteList)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Content> =
                object : Parcelable.Creator<Content> {
                    // The !! only fails if a null list was written, and writeToParcel never writes
                    // null because each field is a non-null List.
                    override fun createFromParcel(source: Parcel): Content {
                        return Content(
                            disabledLinkList = source.createStringArrayList()!!,
                            disabledNoteList = source.createStringArrayList()!!,
                            enabledLinkList = source.createStringArrayList()!!,
                            enabledNoteList = source.createStringArrayList()!!
                        )
                    }

                    override fun newArray(size: Int): Array<Content?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetNoteGroupByIsEnabledParameterAsyncRsp> =
            object : Parcelable.Creator<GetNoteGroupByIsEnabledParameterAsyncRsp> {
                // readString()!! throws NullPointerException if the id slot held null;
                // writeToParcel always writes the non-null id.
                override fun createFromParcel(source: Parcel): GetNoteGroupByIsEnabledParameterAsyncRsp {
                    return GetNoteGroupByIsEnabledParameterAsyncRsp(
                        id = source.readString()!!,
                        result = GetNoteGroupByIsEnabledRsp.CREATOR.createFromParcel(source)
                    )
                }

                override fun newArray(size: Int): Array<GetNoteGroupByIsEnabledParameterAsyncRsp?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
