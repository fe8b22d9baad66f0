/*
 * Declares the log request model: a list of level-and-message entries wrapped in Param, with
 * generated Moshi adapters and Parcelable support.
 */
package com.obnevio.verse.datalayer.model.event

import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.obnevio.verse.datalayer.model.LogLevel
import com.obnevio.verse.datalayer.model.req.BaseAsyncDataLayerRequestParameter
import kotlinx.parcelize.Parcelize

/**
 * name defaults to LOG and is also handed to the base class constructor.
 */
@JsonClass(generateAdapter = true)
@Keep
@Parcelize
class LogAsyncReqEvent(
    override val param: Param,
    override val name: DataLayerCommandType = DataLayerCommandType.LOG

) : BaseAsyncDataLayerRequestParameter(name = name) {

    @JsonClass(generateAdapter = true)
    @Keep
    @Parcelize
    data class Param(
        val data: List<LogData>
    ) : Parcelable

    /**
     * One log entry; both fields are required when read from JSON.
     */
    @JsonClass(generateAdapter = true)
    @Keep
    @Parcelize
    data class LogData(
        val level: LogLevel,
        val msg: String
    ) : Parcelable

}
