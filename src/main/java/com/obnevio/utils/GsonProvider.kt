/*
 * Exposes one Gson that is built on first access and then reused.
 */
package com.obnevio.utils

/**
 * GSON提供者
 */
object GsonProvider {
    private val gsonLazy = lazy { com.google.gson.Gson() }

    val gson: com.google.gson.Gson
        get() = gsonLazy.value
}
