package com.evernote.android.pagecam

/**
 * The sticky note found on a page; [toString] and [valueOf] turn it into stored text and back.
 */
class PostItData(val color: StickerColor) : java.io.Serializable {

    override fun toString(): String = color.name

    override fun equals(other: Any?): Boolean = other is PostItData && other.color == color

    override fun hashCode(): Int = color.hashCode()

    companion object {
        @JvmStatic
        fun valueOf(value: String): PostItData = PostItData(StickerColor.valueOf(value))
    }
}
