/*
 * Forwards ServiceBridge lookups to CoreServiceManager.invokeService, and update calls to
 * flushPending, on the shared manager instance.
 */
package com.obnevio.verse

import appcore.ServiceBridge
import coreservice.CoreServiceManager

/**
 * Core 服务桥接实现
 */
class CoreServiceBridge : ServiceBridge {

    override fun getValue(o: Any?, s: String): Any? {
        return CoreServiceManager.getInstance().invokeService(o, s)
    }

    override fun update() {
        CoreServiceManager.getInstance().flushPending()
    }
}
