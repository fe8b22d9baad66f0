package com.evernote.android.room.converter

import androidx.room.TypeConverter
import com.evernote.android.room.model.enums.RecognitionType
import java.io.File

/**
 * Stores a resource's file as its path (the resource_file column) and its recognition type as its
 * integer value (the has_recognition column).
 */
class ResourceConverters {

    @TypeConverter
    fun fromFile(file: File?): String? = file?.absolutePath

    @TypeConverter
    fun toFile(path: String?): File? = path?.let { File(it) }

    @TypeConverter
    fun fromRecognitionType(type: RecognitionType?): Int? = type?.value

    @TypeConverter
    fun toRecognitionType(value: Int?): RecognitionType? = value?.let { RecognitionType.fromValue(it) }
}
