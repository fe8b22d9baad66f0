package com.obnevio.verse.datalayer.model.note

import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * 插槽型笔记的插槽属性类型
 *
 * @param edge    边类型
 * @param enabled edge可用状态
 */
@Keep
@JsonClass(generateAdapter = true)
@Parcelize
data class SlotType(
    val edge: NoteEdge,
    val enabled: Boolean
) : Parcelable
