/*
 * Calls an interface's default method on a proxy through method handles. isDefaultMethod checks
 * Method.isDefault. A single shared instance is handed out by get().
 */
package com.obnevio.verse.datalayer.retrofit

import java.lang.invoke.MethodHandles
import java.lang.reflect.Method

internal class Platform {

    fun isDefaultMethod(method: Method): Boolean = method.isDefault

    /**
     * privateLookupIn gives access inside declaringClass, unreflectSpecial takes the interface's
     * own method body without virtual dispatch, and bindTo makes proxy the receiver before the
     * args are spread.
     */
    fun invokeDefaultMethod(method: Method, declaringClass: Class<*>, proxy: Any, args: Array<Any?>): Any? =
        MethodHandles.privateLookupIn(declaringClass, MethodHandles.lookup())
            .unreflectSpecial(method, declaringClass)
            .bindTo(proxy)
            .invokeWithArguments(*args)

    companion object {
        private val PLATFORM = Platform()

        fun get(): Platform = PLATFORM
    }
}
