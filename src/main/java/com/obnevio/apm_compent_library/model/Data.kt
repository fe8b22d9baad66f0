/*
 * Bundles bucket details and temporary credentials with a request id and integer start and expiry
 * times.
 */
package com.obnevio.apm_compent_library.model

import androidx.annotation.Keep

@Keep
data class Data(
    val bucketInfo: BucketInfo,
    val credentials: Credentials,
    val expiration: String,
    val expiredTime: Int,
    val requestId: String,
    val startTime: Int
)
