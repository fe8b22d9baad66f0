/*
 * One membership record as parsed with Gson, each field bound to an explicit serialized name.
 * Every field except npd is nullable with a null default; fetch stores a null enum as 0.
 */
package com.obnevio.membership.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import billing2.PaymentMethod as BookmarkType
import billing2.PurchaseStatus as ResourcePaths
import billing2.RecurringType as AutorenewStatus
import billing2.ServiceLevel as ResourceType

@Keep
data class MemberInfo(
    @SerializedName(value = "serviceLevel") val serviceLevel: ResourceType? = null,
    @SerializedName(value = "npd") val npd: Long,
    @SerializedName(value = "autorenewStatus") val autorenewStatus: AutorenewStatus? = null,
    @SerializedName(value = "paymentMode") val paymentMode: BookmarkType? = null,
    @SerializedName(value = "purchaseType") val purchaseType: ResourcePaths? = null,
)
