package com.evernote.android.room.converter

import android.net.Uri
import androidx.room.TypeConverter

/**
 * Stores the photo and source Uri columns of contacts, profiles, notebooks and resources as text.
 */
class ContactTypeConverter {

    @TypeConverter
    fun fromUri(uri: Uri?): String? = uri?.toString()

    @TypeConverter
    fun toUri(value: String?): Uri? = value?.let { Uri.parse(it) }
}
