/*
 * Two small mappers: byte arrays become ByteBuffer, and strings are parsed into Uri.
 */
package app.mapper

import android.net.Uri
import androidx.core.net.toUri
import coil.request.Options
import java.nio.ByteBuffer

/** Map [ByteArray] to [ByteBuffer]. */
internal class ByteArrayMapper : Mapper<ByteArray, ByteBuffer> {
    /**
     * wrap shares the array without copying, so later writes to it show in the buffer.
     */
    override fun map(input: ByteArray, options: Options) = ByteBuffer.wrap(input)
}

/** Map [String] to [Uri]. */
internal class StringMapper : Mapper<String, Uri> {
    override fun map(input: String, options: Options) = input.toUri()
}
