/*
 * Wraps a lambda as an RxJava Function that maps a PackageInfo to a string.
 */
package com.obnevio.verse.editor.ce.webview

import android.content.pm.PackageInfo
import io.reactivex.functions.Function

class VersionNameMapper(private val transform: (PackageInfo) -> String) : Function<PackageInfo, String> {
    override fun apply(t: PackageInfo): String = transform(t)
}
