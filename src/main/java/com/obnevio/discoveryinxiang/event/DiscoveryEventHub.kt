package com.obnevio.discoveryinxiang.event

import com.obnevio.discoveryinxiang.helper.DiscoveryHelper
import java.util.Collections
import java.util.WeakHashMap

/** The screens listening for discovery events; a screen is held weakly, so a gone one drops out. */
class DiscoveryEventHub {

    fun register(listener: DiscoveryHelper.Listener) {
        listeners.add(listener)
    }

    fun unregister(listener: DiscoveryHelper.Listener) {
        listeners.remove(listener)
    }

    private companion object {
        val listeners: MutableSet<DiscoveryHelper.Listener> = Collections.newSetFromMap(WeakHashMap())
    }
}
