package com.evernote.android.room.converter

import android.net.Uri
import androidx.room.TypeConverter

/**
 * Stores the notebook's published Uri column as text.
 */
class NotebookTypeConverter {

    @TypeConverter
    fun fromUri(uri: Uri?): String? = uri?.toString()

    @TypeConverter
    fun toUri(value: String?): Uri? = value?.let { Uri.parse(it) }
}
