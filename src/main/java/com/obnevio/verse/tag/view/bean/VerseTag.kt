/*
 * Holds one tag record with its review, deletion, pin, hierarchy and display fields, and
 * implements Parcelable by hand so it can be passed through a Parcel. writeToParcel and
 * CREATOR.createFromParcel form a pair that must keep the same field order and read/write types;
 * any mismatch shifts every later value.
 */
package com.obnevio.verse.tag.view.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class VerseTag(
    val auditStatus: Int, //标签审核状态(0:成功；1：等待审核；2：审核不通过；)
    val created: Long, //创建时间
    val isDeleted: Int, //是否删除(0:未删除；非0:已删除；)
    val isStick: Int, //是否置顶(0:未置顶；非0:置顶;)
    val itemTotal: Long, //标签下的内容
    val level: Int, //标签层级
    var parentId: Int, //父标签id
    val rootId: Int, //最上层父标签id
    val stickDate: Long, //置顶日期
    var tagEmoji: String, //emoji表情
    var tagId: Int, //标签id
    var tagName: String, //标签名
    val updated: Long, //更新时间
    var childCount: Int, //子标签数量
    var tagFullName: String //全标题名称
) : Parcelable {

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, parcelableFlags: Int) {
        // Writes fields in constructor order; createFromParcel reads them back by position, so
        // adding or moving a field means changing both methods together.
        out.writeInt(auditStatus); out.writeLong(created); out.writeInt(isDeleted); out.writeInt(isStick); out.writeLong(itemTotal); out.writeInt(level)
        out.writeInt(parentId); out.writeInt(rootId); out.writeLong(stickDate); out.writeString(tagEmoji); out.writeInt(tagId); out.writeString(tagName)
        out.writeLong(updated); out.writeInt(childCount); out.writeString(tagFullName)
    }

    companion object CREATOR : Parcelable.Creator<VerseTag> {
        override fun createFromParcel(parcel: Parcel): VerseTag {
            // Arguments follow the write order exactly; the !! on readString assumes the three
            // strings were written non-null, matching their non-null String types.
            return VerseTag(
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<VerseTag?> {
            return arrayOfNulls(size)
        }
    }
}
