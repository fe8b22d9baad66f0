/*
 * Holds the fields of an ads request: a device id read once when the object is built, a fixed
 * bundleid, and settable strings, with the three times null until set.
 */
package com.obnevio.home.bean

import account.LoginUtils
import androidx.annotation.Keep

@Keep
class RequestADsParams {
    val deviceid: String = LoginUtils.getDeviceId()
    val bundleid = "android"
    var iad = ""
    var env = ""
    var enter_ag_time: String? = null
    var install_finish_time: String? = null
    var start_download_time: String? = null

    override fun toString(): String {
        return "RequestADsParams(deviceid='$deviceid', bundleid='$bundleid', iad='$iad', env='$env', enter_ag_time=$enter_ag_time, install_finish_time=$install_finish_time, start_download_time=$start_download_time)"
    }
}
