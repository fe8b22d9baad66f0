/*
 * Holds a storage bucket's name, key prefix and region, kept intact by @Keep.
 */
package com.obnevio.apm_compent_library.model

import androidx.annotation.Keep

@Keep
data class BucketInfo(
    val bucketName: String,
    val keyPrefix: String,
    val region: String
)
