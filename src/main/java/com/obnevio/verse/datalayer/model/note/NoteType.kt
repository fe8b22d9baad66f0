/*
 * Lists note kinds, each with an integer code: COMMON_NOTE 0 and TABLE_NOTE 1. Moshi generates no
 * adapter for it.
 */
package com.obnevio.verse.datalayer.model.note

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * 笔记类型
 *
 * @param COMMON_NOTE 普通笔记
 */
@JsonClass(generateAdapter = false)
@Parcelize
enum class NoteType(val value: Int) : Parcelable {
    COMMON_NOTE(0),
    TABLE_NOTE(1);

    companion object
}
