/*
 * Immutable data class of sn, certification, device model, firmware version and Bluetooth MAC
 * address, all non-null strings.
 */
package com.obnevio.everscan.bean

import androidx.annotation.Keep

@Keep
data class ScanDeviceInfoBean(
        val sn: String,
        val certification: String,
        val device_model: String,
        val firmware_version: String,
        val bluetooth_mac_address: String
)
