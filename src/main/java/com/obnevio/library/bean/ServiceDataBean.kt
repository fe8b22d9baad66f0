/*
 * Serializable wrapper around one ServiceData, null until assigned.
 */
package com.obnevio.library.bean

import java.io.Serializable

class ServiceDataBean: Serializable {
    var serviceData: ServiceData? = null
}
