/*
 * Converts a BannerResp to and from a JSON object holding a single required "banner" key, handing
 * the nested value to the Banner adapter obtained from Moshi. Reading accepts keys in any order,
 * ignores unknown ones and fails when banner is absent or null. Writing a non-null value emits
 * exactly that one key.
 */
package com.obnevio.verse.datalayer.model.rsp

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.obnevio.verse.cover.Banner
import com.obnevio.verse.datalayer.model.rsp.GetBannerAsyncResp.BannerResp
import com.squareup.moshi.internal.Util as JsonErrorHelper

@StabilityInferred(parameters = 0)
class GetBannerAsyncResp_BannerRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BannerResp>() {
    /**
     * Name table for selectName; the position of "banner" here (0) is the index the when branch in
     * fromJson matches on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("banner")

    private val bannerAdapter: JsonAdapter<Banner> = moshi.adapter(Banner::class.java, emptySet(), "banner")

    override fun toString(): String = "GeneratedJsonAdapter(GetBannerAsyncResp.BannerResp)"

    override fun fromJson(reader: JsonReader): BannerResp {
        val localReader = reader
        var banner: Banner? = null
        localReader.beginObject()
        while (localReader.hasNext()) {
            // Unknown names give -1 and are skipped together with their value, so
            // {"banner":{...},"extra":1} still parses; a repeated "banner" key overwrites the
            // earlier value.
            when (localReader.selectName(this.options)) {
                -1 -> {
                    localReader.skipName()
                    localReader.skipValue()
                }
                0 -> {
                    banner = bannerAdapter.fromJson(localReader)
                    if (banner == null) {
                        throw JsonErrorHelper.unexpectedNull("banner", "banner", localReader)
                    }
                }
            }
        }
        localReader.endObject()
        if (banner == null) {
            throw JsonErrorHelper.missingProperty("banner", "banner", localReader)
        }
        return BannerResp(banner)
    }

    override fun toJson(writer: JsonWriter, value: BannerResp?) {
        val localValue = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        val localWriter = writer
        localWriter.beginObject()
        localWriter.name("banner")
        bannerAdapter.toJson(localWriter, localValue.banner)
        localWriter.endObject()
    }
}
