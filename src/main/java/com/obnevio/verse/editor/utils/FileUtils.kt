/*
 * Writes whole strings to files and deletes files or directory trees, as static helpers on a
 * stateless object. writeStringToFile replaces any existing file and creates missing parent
 * directories first. deleteRecursively walks the tree depth first, so each directory is already
 * emptied by the time it is deleted itself.
 */
package com.obnevio.verse.editor.utils

import androidx.compose.runtime.internal.StabilityInferred

import java.io.File
import java.io.FileOutputStream

@StabilityInferred(parameters = 0)
object FileUtils {

    /**
     * 保存一个字符串到指定文件
     */
    @JvmStatic
    fun writeStringToFile(filePath: String, content: String) {
        // Kotlin's toByteArray() with no argument encodes as UTF-8.
        val bytes = content.toByteArray()
        val file = File(filePath)
        if (file.exists()) {
            file.delete()
        }
        val parentFile = file.parentFile
        if (!parentFile.isDirectory) {
            parentFile.mkdirs()
        }
        file.createNewFile()

        val fileOutputStream = FileOutputStream(file)
        try {
            fileOutputStream.write(bytes)
            fileOutputStream.flush()
        } finally {
            fileOutputStream.close()
        }
    }

    /**
     * Deletes a file recursively, Warning this will delete sub folders too
     */
    @JvmStatic
    fun deleteRecursively(file: File): Boolean {
        // 存在才能去删除
        if (file.exists()) {
            file.listFiles()?.let {
                for (it2 in it) {
                    if (it2.isDirectory) {
                        deleteRecursively(it2)
                    } else {
                        it2.delete()
                    }
                }
            }
            // Only this delete's result is returned; if a child could not be removed above, the
            // directory is not empty and this delete reports false.
            return file.delete()
        }
        return false
    }
}
