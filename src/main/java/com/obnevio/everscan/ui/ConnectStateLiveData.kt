/*
 * Process-wide singleton LiveData holding a string-to-boolean map, observable and settable through
 * the public MutableLiveData methods.
 */
package com.obnevio.everscan.ui

import androidx.lifecycle.MutableLiveData
import java.util.concurrent.ConcurrentHashMap

/**
 * 连接状态数据源。
 */
object ConnectStateLiveData : MutableLiveData<Map<String, Boolean>>() {

    init {
        lazy { ConcurrentHashMap<String, Boolean>() }
    }
}
