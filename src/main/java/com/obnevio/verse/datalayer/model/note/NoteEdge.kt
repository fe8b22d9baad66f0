package com.obnevio.verse.datalayer.model.note

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * 笔记间连接类型
 *
 * @param UNCONNECTED         未连接
 * @param SOFT_LINK           软连接
 * @param HARD_LINK           硬连接
 * @param DISABLED_SOFT_LINK  禁用的软连接
 * @param DISABLED_HARD_LINK  禁用的硬连接
 * @param SLOT_LINK           插槽
 * @param DISABLED_SLOT_LINK  禁用插槽
 */
@JsonClass(generateAdapter = false)
@Parcelize
enum class NoteEdge(val value: Int) : Parcelable {
    /**
     * The numeric values are fixed codes; reordering constants is fine but changing a value alters
     * the code each edge carries.
     */
    UNCONNECTED(0),
    SOFT_LINK(1),
    HARD_LINK(2),
    DISABLED_SOFT_LINK(3),
    DISABLED_HARD_LINK(4),
    /**
     * Slot variants follow the soft and hard link pairs, each with a disabled counterpart one
     * higher.
     */
    SLOT_LINK(5),
    DISABLED_SLOT_LINK(6);

    companion object
}
