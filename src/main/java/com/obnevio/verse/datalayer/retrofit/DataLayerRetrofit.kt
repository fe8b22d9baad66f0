/*
 * Turns a service interface into a dynamic proxy and routes each call on it. Calls to Object
 * methods go to the handler itself, and interface default methods go to Platform. Every other call
 * goes through loadServiceMethod, which caches one InvocationAdapter per Method. The adapter is
 * the suspend variant when a Continuation parameter is present and the callback variant otherwise.
 * create validates the interface first, and all proxies from one instance share the cache.
 */
package com.obnevio.verse.datalayer.retrofit

import com.squareup.moshi.Types
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.ArrayDeque
import java.util.Deque
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.Continuation

internal class DataLayerRetrofit {

    /**
     * Filled lazily by loadServiceMethod, so each Method is inspected once per instance.
     */
    private val serviceMethodCache = ConcurrentHashMap<Method, InvocationAdapter<*>>()


    /**
     * Breadth-first walk over the service and all its superinterfaces; for example, an Api
     * extending Base<T> fails with a message naming Base as an interface of Api.
     */
    private fun validateServiceInterface(service: Class<*>) {
        if (!service.isInterface) {
            throw IllegalArgumentException("API declarations must be interfaces.")
        }

        val check: Deque<Class<*>> = ArrayDeque(1)
        check.add(service)
        while (!check.isEmpty()) {
            val candidate = check.removeFirst()
            if (candidate.typeParameters.isNotEmpty()) {
                val message =
                    StringBuilder("Type parameters are unsupported on ")
                        .append(candidate.name)
                if (candidate != service) {
                    message.append(" which is an interface of ").append(service.name)
                }
                throw IllegalArgumentException(message.toString())
            }
            check.addAll(candidate.interfaces)
        }
    }


    fun <T> create(service: Class<T>): T {
        validateServiceInterface(service)
        return Proxy.newProxyInstance(
            service.classLoader,
            arrayOf<Class<*>>(service),
            ServiceInvocationHandler(
                service,
                this
            )
        ) as T
    }


    private class ServiceInvocationHandler(
        private val service: Class<*>,
        private val retrofit: DataLayerRetrofit
    ) : InvocationHandler {
        private val noArgs: Array<Any?> = arrayOfNulls(0)

        override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
            // equals, hashCode and toString run against the handler object, so proxy equality
            // follows the handler's identity.
            if (method.declaringClass == Any::class.java) {
                return method.invoke(this, *(args ?: noArgs))
            }
            val platform = Platform.get()
            return if (platform.isDefaultMethod(method)) {
                if (args == null) {
                    // A fresh array is passed each time, so the default method never shares noArgs
                    // or the caller's args.
                    platform.invokeDefaultMethod(method, service, proxy, noArgs.copyOf())
                } else {
                    val finalArgs = args
                    platform.invokeDefaultMethod(method, service, proxy, finalArgs.copyOf())
                }
            } else retrofit.loadServiceMethod(method).invoke(args)
        }
    }

    fun loadServiceMethod(method: Method): InvocationAdapter<*> {
        // Lock-free read first, then a recheck under the lock, so concurrent first calls create
        // only one adapter per method.
        return serviceMethodCache.get(method)
            ?: synchronized(serviceMethodCache) {
                serviceMethodCache[method] ?: run {
                    // A trailing Continuation parameter marks a suspend function
                    var isSuspend = false
                    for (type in method.genericParameterTypes) {
                        val clazz = try {
                            // A parameter whose class cannot be loaded is skipped rather than
                            // failing the lookup.
                            Types.getRawType(type)
                        } catch (e: NoClassDefFoundError) {
                            continue
                        }
                        if (clazz == Continuation::class.java) {
                            isSuspend = true
                            break
                        }
                    }
                    if (isSuspend)
                        DataLayerServiceMethod.SuspendServiceMethod<Any?>()
                    else
                        DataLayerServiceMethod.CallbackServiceMethod<Any?>()

                }.also {
                    // Stored while still holding the lock, before other waiters recheck.
                    serviceMethodCache[method] = it
                }
            }
    }
}
