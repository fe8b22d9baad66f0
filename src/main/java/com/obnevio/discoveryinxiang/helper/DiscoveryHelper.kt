/*
 * An empty Listener type used as a marker for registered screens.
 */
package com.obnevio.discoveryinxiang.helper

object DiscoveryHelper {

    interface Listener
}
