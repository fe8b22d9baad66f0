/*
 * Turns avatar links that hit the download endpoint into fetchable URLs by appending a session key
 * and compression parameters; other links pass through unchanged. A missing space id or key falls
 * back to the current space and to a resource-read key fetched through the lazily built command
 * interface. removeParms cuts such a link at its first "&", which drops that suffix and any other
 * parameters after it.
 */
package com.obnevio.verse.extentions

import com.obnevio.verse.datalayer.DataLayerManager
import com.obnevio.verse.datalayer.model.req.SessionKeyParameterAsyncReq
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder

/**
 * DataLayerCommandInterface对象
 */
private val dataLayerLazy by lazy {
    DataLayerManager.createCommandInterface()
}

/**
 * 去除头像链接的擦参数
 */
fun removeParms(url: String) = if (url.contains("/third/versemeta/download?")) url.split("&").getOrNull(0)
        ?: url else url


public suspend fun realAvatarUrl(url: String,spaceGuid: String?, sessionKey: String?): String {
    if (!url.contains("/third/versemeta/download?")) {
        return url
    }
    val currentSpaceGuid = spaceGuid?: VerseSpaceInfoHolder.getCurrentSpaceGuidState().value
    val currentSessionKey = sessionKey?: if (currentSpaceGuid == null) {
        null
    } else {
        val response = dataLayerLazy.getSessionKeyRsp(
            SessionKeyParameterAsyncReq(
                SessionKeyParameterAsyncReq.SessionKeyReq(
                    currentSpaceGuid,
                    currentSpaceGuid,
                    SessionKeyParameterAsyncReq.SessionType.RESOURCE_READ
                )
            )
        )
        response?.result?.content?.sessionKey
    }

    var target = url
    // A caller-supplied key is still ignored when no space id can be found.
    if (currentSpaceGuid != null && currentSessionKey != null) {
        target += "&sessionKey=$currentSessionKey&compress=true&compressQuality=0.8"
    }
    return target
}

/**
 * Renamed on the JVM because its compiled signature would otherwise clash with the top-level
 * function above.
 */
@JvmName("realAvatarUrlOf")
suspend fun String.realAvatarUrl(spaceGuid: String?, sessionKey: String?): String = realAvatarUrl(this, spaceGuid, sessionKey)
