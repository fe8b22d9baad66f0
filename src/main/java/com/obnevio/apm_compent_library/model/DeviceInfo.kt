/*
 * Carries device and app identity: brand, model, OS and app versions, build number, package,
 * device and user ids, and a timestamp.
 */
package com.obnevio.apm_compent_library.model

import androidx.annotation.Keep

@Keep
data class DeviceInfo(
    val apmVersion: String,
    val brand: String,
    val buildNumber: String,
    val deviceID: String,
    val model: String,
    val osVersion: String,
    val packageName: String,
    val timestamp: Long,
    val userID: Int,
    val version: Long
)
