/*
 * Maps the outer Resp envelope, a JSON object with required "status" and "content" keys, onto Resp
 * and back. Each key is delegated to a Moshi adapter for its own type, and content goes through
 * the BannerResp adapter, so a banner payload is parsed in two nested levels. Reading tolerates
 * any key order and unknown keys, but both keys must be present and non-null. Writing emits status
 * first, then content.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.rsp.GetBannerAsyncResp.BannerResp
import com.obnevio.verse.datalayer.model.rsp.GetBannerAsyncResp.Resp
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class GetBannerAsyncResp_RespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Resp>() {
    /**
     * Index order here fixes the when branches below: 0 is status and 1 is content; reordering
     * these names without the branches would swap the fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "content")

    private val statusAdapter: JsonAdapter<DataLayerResponseStatus> = moshi.adapter(DataLayerResponseStatus::class.java, emptySet(), "status")

    private val contentAdapter: JsonAdapter<BannerResp> = moshi.adapter(BannerResp::class.java, emptySet(), "content")

    override fun toString(): String = "GeneratedJsonAdapter(GetBannerAsyncResp.Resp)"

    override fun fromJson(reader: JsonReader): Resp {
        val localReader = reader
        var status: DataLayerResponseStatus? = null
        var content: BannerResp? = null
        localReader.beginObject()
        while (localReader.hasNext()) {
            // Any unmatched name (-1) is skipped along with its whole value, including nested
            // objects or arrays.
            when (localReader.selectName(this.options)) {
                -1 -> {
                    localReader.skipName()
                    localReader.skipValue()
                }
                0 -> {
                    status = statusAdapter.fromJson(localReader)
                    if (status == null) {
                        throw JsonErrorHelper.unexpectedNull("status", "status", localReader)
                    }
                }
                1 -> {
                    content = contentAdapter.fromJson(localReader)
                    if (content == null) {
                        throw JsonErrorHelper.unexpectedNull("content", "content", localReader)
                    }
                }
            }
        }
        localReader.endObject()
        // Checked only after endObject: the null checks inside the loop catch an explicit JSON
        // null, while these catch a key that never appeared, e.g. {"status":...} alone fails on
        // content.
        if (status == null) {
            throw JsonErrorHelper.missingProperty("status", "status", localReader)
        }
        if (content == null) {
            throw JsonErrorHelper.missingProperty("content", "content", localReader)
        }
        return Resp(
            status = status,
            content = content
        )
    }

    override fun toJson(writer: JsonWriter, value: Resp?) {
        val localValue = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        val localWriter = writer
        localWriter.beginObject()
        localWriter.name("status")
        statusAdapter.toJson(localWriter, localValue.status)
        localWriter.name("content")
        contentAdapter.toJson(localWriter, localValue.content)
        localWriter.endObject()
    }
}
