package com.obnevio.membership.model

import androidx.annotation.Keep
import e3.b
import o6.AutorenewStatus
import o6.BookmarkType
import o6.ResourcePaths
import o6.ResourceType

/**
 * npd has no default, so it is required, unlike the other fields; enum fields left null are stored
 * as 0 by the fetcher.
 */
@Keep
data class MemberInfo(
    @b(value = "serviceLevel") val serviceLevel: ResourceType? = null,
    @b(value = "npd") val npd: Long,
    @b(value = "autorenewStatus") val autorenewStatus: AutorenewStatus? = null,
    @b(value = "paymentMode") val paymentMode: BookmarkType? = null,
    @b(value = "purchaseType") val purchaseType: ResourcePaths? = null,
)
