/*
 * File helpers over java.io that signal every failure as IOException. They cover copying, creating
 * a file and its folders, deleting recursively, and reading and writing whole files. readFile
 * reads through IoUtil.readStream.
 */
package com.evernote.android.multishotcamera.util

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object FileUtils {

    @JvmStatic
    @Throws(IOException::class)
    fun copy(source: File, target: File) {
        // use closes both streams even when the copy fails; an existing target is overwritten.
        FileInputStream(source).use { input ->
            FileOutputStream(target).use { output ->
                input.copyTo(output)
            }
        }
    }

    /**
     * Creates the file and its missing parent folders; an existing file is kept.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun createFile(file: File) {
        val parent = file.parentFile
        // Checking exists first lets an existing parent pass; mkdirs returning false otherwise
        // means a folder could not be made.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw IOException("Could not create $parent")
        }
        if (!file.exists() && !file.createNewFile()) {
            throw IOException("Could not create $file")
        }
    }

    /**
     * Deletes a file, or a folder with everything in it. A missing file is no error.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun delete(file: File?) {
        if (file == null || !file.exists()) {
            return
        }
        if (file.isDirectory) {
            // Children go first because File.delete does not remove a non-empty folder. If
            // listFiles returns null, nothing is removed and the folder delete below fails.
            file.listFiles()?.forEach { delete(it) }
        }
        // A failed delete only throws when the file is still there.
        if (!file.delete() && file.exists()) {
            throw IOException("Could not delete $file")
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun readFile(file: File): ByteArray = FileInputStream(file).use { IoUtil.readStream(it) }

    @JvmStatic
    @Throws(IOException::class)
    fun writeFile(file: File, data: ByteArray) {
        // Opening the stream truncates any existing content before writing.
        FileOutputStream(file).use { it.write(data) }
    }
}
