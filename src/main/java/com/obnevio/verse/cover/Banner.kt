/*
 * Describes a banner (type, image URL or resource guid, crop offset, file metadata and color
 * values) as a Moshi-serializable data class that can also pass through an Android Parcel. Parcel
 * writing and reading are paired by hand. writeToParcel emits the fields in declaration order,
 * with an int flag before the nullable offset and size. CREATOR reads them back in that same
 * order, so the two must always change together.
 */
package com.obnevio.verse.cover

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * 横幅对象实体，支持色值，网络图片，文件附件
 */
@Keep
@JsonClass(generateAdapter = true)
data class Banner(
    /**
     * 横幅的类型
     */
    var type: String? = null,

    /**
     * 横幅的图片链接
     * 图片的url
     */
    var url: String? = null,

    /**
     * 横幅的图片guid
     */
    var resourceGuid: String? = null,

    /**
     * 封面图片类型
     */
    var resourceType: Int = PictureSource.RECOMMEND.value,

    /**
     * 裁剪偏移量信息
     */
    var offset: BannerOffset? = null,

    var mime: String? = null,

    /**
     * 图片大小
     */
    var size: Long? = 0L,

    /**
     * 文件路径名称
     */
    var filename: String? = null,

    /**
     * 色值
     */
    var color: String? = null,

    /**
     * 色值选择器
     */
    var colorPicker: String? = null,

    ) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(type)
            writeString(url)
            writeString(resourceGuid)
            writeInt(resourceType)
            // A 0 flag stands for null. A 1 flag is followed by the BannerOffset's own four ints,
            // which createFromParcel reads only when the flag is nonzero.
            if (offset == null) {
                writeInt(0)
            } else {
                writeInt(1)
                offset?.writeToParcel(dest, flags)
            }
            writeString(mime)
            // size defaults to 0L but is nullable, and the flag keeps null apart from 0 after a
            // round trip: null writes just 0, while 0L writes 1 and then 0L.
            if (size == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(size!!)
            }
            writeString(filename)
            writeString(color)
            writeString(colorPicker)
        }
    }

    companion object CREATOR : Parcelable.Creator<Banner> {
        override fun createFromParcel(parcel: Parcel): Banner {
            return parcel.run {
                // Arguments are positional, so their order must match both the constructor's
                // parameter order and the write order above; each readInt() flag is consumed just
                // before the value it guards.
                Banner(
                    readString(),
                    readString(),
                    readString(),
                    readInt(),
                    if (readInt() == 0) null else BannerOffset.createFromParcel(parcel),
                    readString(),
                    if (readInt() == 0) null else readLong(),
                    readString(),
                    readString(),
                    readString()
                )
            }
        }

        override fun newArray(size: Int): Array<Banner?> {
            return arrayOfNulls(size)
        }
    }
}
