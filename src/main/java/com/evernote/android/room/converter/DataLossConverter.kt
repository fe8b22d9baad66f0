package com.evernote.android.room.converter

import androidx.room.TypeConverter
import com.evernote.edam.errors.ErrorCode

/**
 * Stores a data loss report's error code as its integer value (the data_loss_reports error_code
 * column).
 */
class DataLossConverter {

    @TypeConverter
    fun fromErrorCode(errorCode: ErrorCode?): Int? = errorCode?.value

    @TypeConverter
    fun toErrorCode(value: Int?): ErrorCode? = value?.let { ErrorCode.findByValue(it) }
}
