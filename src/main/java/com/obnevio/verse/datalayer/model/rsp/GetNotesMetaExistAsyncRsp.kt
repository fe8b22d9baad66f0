/*
 * Describes the response to an asynchronous request for note metadata. It is read from JSON
 * through Moshi and passed between components as an Android Parcelable. The nesting runs from
 * GetNotesMetaExistAsyncRsp to an optional Result, then to a status and a Content, and finally to
 * a list of NotesMeta plus a spaceGuid. Parcels carry no field names, so each writeToParcel and
 * its matching Creator must write and read the same fields in the same order. Nullable values are
 * written as a presence int (0 or 1) placed before the value itself.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetNotesMetaExistAsyncRsp(
    override val id: String,
    override val result: Result?,
) : BaseAsyncDataLayerResponseParameter(id, result) {

    @JsonClass(generateAdapter = true)
    @Keep
    data class Result(
        /**
         * 接口返回状态
         */
        val status: DataLayerResponseStatus,
        /**
         * 笔记接口信息
         */
        val content: Content,
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes status and then content back to back, with no marker between them, so
         * ResultCreator must read them in this same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            status.writeToParcel(parcel, flags)
            content.writeToParcel(parcel, flags)
        }

        /**
         * Rebuilds a Result by reading status and then content, mirroring writeToParcel.
         */
        class ResultCreator : Parcelable.Creator<Result> {
            override fun createFromParcel(parcel: Parcel): Result {
                return Result(
                    status = DataLayerResponseStatus.CREATOR.createFromParcel(parcel),
                    content = Content.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Result?> {
                return arrayOfNulls(size)
            }

        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Result> = ResultCreator()
        }
    }

    @JsonClass(generateAdapter = true)
    @Keep
    data class Content(
        /**
         * 笔记信息
         */
        val notesMeta: List<NotesMeta>,
        /**
         * 空间 id
         */
        val spaceGuid: String,
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The layout is the list size as an int, then each NotesMeta record, then spaceGuid. For
         * example, two notes give the int 2, two NotesMeta records, and then the string.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(notesMeta.size)
            notesMeta.forEach {
                it.writeToParcel(parcel, flags)
            }
            parcel.writeString(spaceGuid)
        }

        class ContentCreator : Parcelable.Creator<Content> {
            override fun createFromParcel(parcel: Parcel): Content {
                // The size read first controls how many NotesMeta records are consumed. A negative
                // size makes the ArrayList constructor throw IllegalArgumentException.
                val size = parcel.readInt()
                val notesMeta = ArrayList<NotesMeta>(size)
                for (i in 0 until size) {
                    notesMeta.add(NotesMeta.CREATOR.createFromParcel(parcel))
                }
                // spaceGuid is read only after all list items, because writeToParcel writes it
                // last.
                return Content(
                    notesMeta = notesMeta,
                    spaceGuid = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Content?> {
                return arrayOfNulls(size)
            }

        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Content> = ContentCreator()
        }
    }

    @JsonClass(generateAdapter = true)
    @Keep
    data class NotesMeta(
        /**
         * 笔记状态
         */
        val auditStatus: Int,
        /**
         * 笔记是否可编辑
         */
        val enabled: Boolean?,
        /**
         * 笔记图标
         */
        val icon: String,
        /**
         * 笔记是否私有
         */
        val isPrivate: Boolean?,
        /**
         * 笔记 id
         */
        val noteGuid: String,
        /**
         * 笔记归属
         */
        val owner: String,
        /**
         * 笔记标题
         */
        val title: String,
        /**
         * 笔记类型
         */
        val type: Int
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Each nullable Boolean takes one or two ints. A null value becomes [0], true becomes [1,
         * 1], and false becomes [1, 0].
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(auditStatus)
            if (enabled == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (enabled) 1 else 0)
            }
            parcel.writeString(icon)
            if (isPrivate == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (isPrivate) 1 else 0)
            }
            parcel.writeString(noteGuid)
            parcel.writeString(owner)
            parcel.writeString(title)
            parcel.writeInt(type)
        }

        class NotesMetaCreator : Parcelable.Creator<NotesMeta> {
            /**
             * Kotlin evaluates these named arguments in the order they appear here, so their order
             * is the read order and must match writeToParcel. Each nullable field reads its flag
             * first and reads the value int only when the flag is nonzero.
             */
            override fun createFromParcel(parcel: Parcel): NotesMeta {
                return NotesMeta(
                    auditStatus = parcel.readInt(),
                    enabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    icon = parcel.readString()!!,
                    isPrivate = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    noteGuid = parcel.readString()!!,
                    owner = parcel.readString()!!,
                    title = parcel.readString()!!,
                    type = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<NotesMeta?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<NotesMeta> = NotesMetaCreator()
        }
    }

    /**
     * Writes id, then a presence flag for result, then the result only when that flag is 1.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        if (result == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            result.writeToParcel(parcel, flags)
        }
    }

    class GetNotesMetaExistRspCreator : Parcelable.Creator<GetNotesMetaExistAsyncRsp> {
        /**
         * A flag of 0 yields a null result and reads nothing further for it.
         */
        override fun createFromParcel(parcel: Parcel): GetNotesMetaExistAsyncRsp {
            return GetNotesMetaExistAsyncRsp(
                id = parcel.readString()!!,
                result = if (parcel.readInt() == 0) null else Result.CREATOR.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<GetNotesMetaExistAsyncRsp?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetNotesMetaExistAsyncRsp> = GetNotesMetaExistRspCreator()
    }
}
