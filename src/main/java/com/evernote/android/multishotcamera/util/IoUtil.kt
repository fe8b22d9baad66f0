package com.evernote.android.multishotcamera.util

import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException
import java.io.InputStream

object IoUtil {

    /**
     * Closes quietly; a null stream or a failing close is ignored.
     */
    @JvmStatic
    fun close(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: IOException) {
        }
    }

    /**
     * Reads the stream to its end; the caller closes it.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun readStream(input: InputStream?): ByteArray {
        if (input == null) {
            throw IOException("stream is null")
        }
        val out = ByteArrayOutputStream()
        val buffer = ByteArray(8192)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            out.write(buffer, 0, read)
        }
        return out.toByteArray()
    }
}
