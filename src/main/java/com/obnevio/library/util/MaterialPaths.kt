package com.obnevio.library.util

import com.obnevio.library.bean.Material
import com.obnevio.login.AppGlobals
import java.io.File

/** Where the library keeps its materials' files: one folder per material under the app's files. */
object MaterialPaths {
    @JvmStatic
    fun libraryDir(): File = File(AppGlobals.appContext.filesDir, "library")

    /** The path of a material's file, named by its full name. */
    @JvmStatic
    fun buildFilePath(material: Material?): String =
        File(File(libraryDir(), material?.materialId.orEmpty()), material?.fullName.orEmpty()).path
}
