package com.evernote.build

import android.content.Context
import java.util.Properties

/**
 * What the build recorded about itself, read from the "build_info.properties" asset (keys
 * "BUILD.REVISION", "BUILD.GIT_HASH"). Reading fails when the build left no such asset.
 */
class BuildInfo private constructor(private val values: Properties) {

    enum class BuildItem { BUILD }

    enum class BuildSection { REVISION, GIT_HASH }

    fun getValue(item: BuildItem, section: BuildSection): String? = values.getProperty("${item.name}.${section.name}")

    companion object {
        @JvmStatic
        fun getInstance(context: Context): BuildInfo =
            BuildInfo(Properties().apply { context.assets.open("build_info.properties").use { load(it) } })
    }
}
