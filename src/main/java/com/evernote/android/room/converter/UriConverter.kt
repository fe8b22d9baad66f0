package com.evernote.android.room.converter

import android.net.Uri
import androidx.room.TypeConverter

/**
 * Stores a Uri column as its string form.
 */
class UriConverter {

    @TypeConverter
    fun fromUri(uri: Uri?): String? = uri?.toString()

    @TypeConverter
    fun toUri(value: String?): Uri? = value?.let { Uri.parse(it) }
}
