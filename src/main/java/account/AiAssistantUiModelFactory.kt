/*
 * Collects unrelated top-level helpers: dp-to-pixel conversion, WeChat availability checks and a
 * lazily created shared WeChat API client, space type and ownership checks, URI size and
 * readability probes, small string, number and exception utilities, and a set of Parcel field
 * writers. The Parcel writers share one layout. Each field starts with an int holding the field id
 * in the low 16 bits and either the payload size in the high 16 bits, or all ones followed by a
 * separate size int. Variable-length fields write a zero placeholder and patch it with the
 * payload's byte length once the payload is written. For the same reason, beginObjectHeader must
 * be paired with finishObjectHeader after the object's fields are written.
 */
@file:JvmName("AiAssistantUiModelFactory")

package account

import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import com.google.common.base.Strings
import com.google.common.base.VerifyException
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.obnevio.login.AppGlobals
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.editor.fragment.SuperNoteFragment
import com.obnevio.verse.main.ai.model.AiAssistantUiModel
import com.microsoft.appcenter.utils.AppCenterLog as AppLogger
import share.ShareDefaults
import verse.model.SpaceType
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.PrintStream

/**
 * Holds the client created by getWxApi; null until the first call, then reused for the life of the
 * process.
 */
private var wxApi: IWXAPI? = null

/**
 * Rounds to the nearest pixel by adding 0.5 before truncating; for example 10dp at density 2.625
 * gives 26.25 + 0.5 = 26.75, truncated to 26. Negative inputs truncate toward zero instead.
 */
fun dpToPx(
    context: Context,
    dp: Float
): Int =
    (dp * context.resources.displayMetrics.density + 0.5f).toInt()

/**
 * Argument order is swapped relative to the Float overload it delegates to.
 */
fun dpToPx(dp: Int, context: Context): Int = dpToPx(context, dp.toFloat())

fun addSuppressedIfDifferent(e1: Throwable, e2: Throwable) {
    // Throwable.addSuppressed throws IllegalArgumentException when an exception is asked to
    // suppress itself, so the identity check turns that case into a no-op.
    if (e1 !== e2) {
        e1.addSuppressed(e2)
    }
}

fun isWeChatInstalled(iWXAPI: IWXAPI, context: Context): Boolean {
    if (iWXAPI.isWXAppInstalled) {
        return true
    }
    val flags = ShareDefaults.defaultFlags
    // When the SDK reports the app as absent, PackageManager is asked for the package directly;
    // only NameNotFoundException is mapped to false.
    return try {
        context.packageManager.getPackageInfo("com.tencent.mm", 0)
        true
    } catch (caught: PackageManager.NameNotFoundException) {
        false
    }
}

fun SuperNoteFragment.toArrayList(
    list: List<AiAssistantUiModel>?
): ArrayList<AiAssistantUiModel>? =
    when {
        // An existing ArrayList is returned as the same instance, so changes through the result
        // also change the caller's list; any other List is copied element by element in order.
        list == null -> null
        list is ArrayList<AiAssistantUiModel> -> list
        else -> ArrayList<AiAssistantUiModel>().also { result ->
            for (element in list) {
                result += element
            }
        }
    }

fun getWxApi(): IWXAPI {
    // Created and registered with the app id on the first call only; later calls return the cached
    // client without registering again.
    if (wxApi == null) {
        wxApi = WXAPIFactory.createWXAPI(AppGlobals.getContext(), "YOUR_WECHAT_APP_ID")
        wxApi!!.registerApp("YOUR_WECHAT_APP_ID")
    }
    return wxApi!!
}

fun isOwnedSpace(space: VerseSpace): Boolean =
    space.isOwner && space.type == SpaceType.PrivateSpaceType.code

fun isNonDefaultPublicSpace(space: VerseSpace): Boolean =
    !space.isDefault && space.type == SpaceType.PublicSpaceType.code

/**
 * Ownership is not checked here, so an owned non-default private-type space matches as well.
 */
fun isNonDefaultSharedSpace(space: VerseSpace): Boolean =
    !space.isDefault && space.type == SpaceType.PrivateSpaceType.code

/**
 * Same as isNonDefaultSharedSpace, with isOwner additionally required to be false.
 */
fun isNonDefaultNonOwnedSpace(space: VerseSpace): Boolean =
    !space.isOwner && !space.isDefault && space.type == SpaceType.PrivateSpaceType.code

/**
 * Same rounding as dpToPx(Context, Float).
 */
fun dpToPixels(
    context: Context,
    dp: Float
): Int =
    (dp * context.resources.displayMetrics.density + 0.5f).toInt()

fun canOpenUri(
    resolver: ContentResolver,
    uri: Uri
): Boolean {
    // Opens a read-only descriptor and closes it at once; nothing is read. A missing target
    // surfaces as FileNotFoundException and yields false.
    try {
        resolver.openFileDescriptor(uri, "r")!!.close()
    } catch (notFound: FileNotFoundException) {
        notFound.printStackTrace()
        return false
    } catch (ioException: IOException) {
        ioException.printStackTrace()
        return true
    }
    return true
}

fun normalizePersistenceFlag(flags: Int, defaultHint: Boolean): Int {
    // Only the low 8 bits count: 0x102 masks to 2 and is returned as-is, while 5 is out of range
    // and falls back to 1.
    val maskApplied = flags and 0xFF
    if (maskApplied == 1 || maskApplied == 2) {
        return maskApplied
    }
    // A zero value falls back silently; the warning is logged only for a nonzero invalid value and
    // only when defaultHint is true.
    if (maskApplied != 0 && defaultHint) {
        AppLogger.warn(
            /* tag = */ "AppCenter",
            /* message = */ "Invalid value=$maskApplied for persistence flag, using NORMAL as a default."
        )
    }
    return 1
}

fun getUriSize(
    resolver: ContentResolver,
    uri: Uri
): Long {
    val scheme = uri.scheme ?: return -1L
    // A missing scheme or any scheme other than content or file gives -1; for file URIs
    // File.length() reports 0, not -1, when the file does not exist.
    when (scheme) {
        "content" -> {
            var opened: InputStream? = null
            var success = false
            return try {
                // The size is found by reading the whole stream in 8192-byte chunks and counting
                // bytes, so cost grows with content length. A null stream makes the !! throw,
                // which the catch turns into -1.
                opened = resolver.openInputStream(uri)
                var total = 0L
                val buffer = ByteArray(1.shl(13))
                while (true) {
                    val length = opened!!.read(buffer)
                    if (length == -1) {
                        break
                    }
                    total += length
                }
                success = true
                total
            } catch (exception: Exception) {
                exception.printStackTrace()
                -1L
            } finally {
                // The stream is closed on both success and failure; errors from close are printed
                // and do not change the returned value.
                if (success) {
                    try {
                        opened!!.close()
                    } catch (ioException: IOException) {
                        ioException.printStackTrace()
                    }
                } else if (opened != null) {
                    try {
                        opened.close()
                    } catch (ioException: IOException) {
                        ioException.printStackTrace()
                    }
                }
            }
        }

        "file" -> return File(uri.path!!).length()
    }
    return -1L
}

fun stackTraceToString(throwable: Throwable): String {
    val byteArrayOutputStream = ByteArrayOutputStream()
    val printStream = PrintStream(byteArrayOutputStream)
    // Renders the full trace, including causes, into memory; the flush makes sure PrintStream has
    // passed everything to the buffer before the bytes are decoded with the platform default
    // charset.
    throwable.printStackTrace(printStream)
    printStream.flush()

    return try {
        String(byteArrayOutputStream.toByteArray())
    } finally {
        try {
            byteArrayOutputStream.close()
        } catch (ignored: IOException) {
        }
    }
}

/** Columns of the album grid for a screen [screenWidthDp] wide: 4 on a phone, one more per 90dp beyond. */
fun getSpanCount(context: Context, screenWidthDp: Int): Int = maxOf(4, screenWidthDp / 90)

fun nextPowerOfTwo(value: Int): Int {
    // Valid inputs are 0 through 2^30, since 2^30 is the largest power of two an Int holds.
    if (value > 1.shl(30)) {
        throw IllegalArgumentException(
            "There is no larger power of 2 int for value:$value since it exceeds 2^31."
        )
    }
    if (value < 0) {
        throw IllegalArgumentException("Given value:$value. Expecting value >= 0.")
    }
    // Subtracting 1 first keeps exact powers unchanged: 5 gives 4 with 29 leading zeros, so 1 shl
    // 3 = 8; 8 gives 7, also 29 leading zeros, so 8 again. For 0, value - 1 is -1 with no leading
    // zeros, and the shift count 32 wraps to 0, giving 1.
    return 1.shl(32 - Integer.numberOfLeadingZeros(value - 1))
}

fun rethrowIfFatal(throwable: Throwable) {
    // Virtual machine errors, ThreadDeath and linkage errors are rethrown unchanged; any other
    // throwable returns normally so the caller can handle it.
    when (throwable) {
        is VirtualMachineError -> throw throwable
        is ThreadDeath -> throw throwable
        is LinkageError -> throw throwable
    }
}

fun isNetworkAvailable(): Boolean {
    // A missing context or ConnectivityManager counts as connected, so false comes only from a
    // null or disconnected active network.
    val context = AppGlobals.appContext ?: return true
    val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager? ?: return true
    val networkInfo = connectivityManager.activeNetworkInfo

    return networkInfo != null && networkInfo.isConnected
}

fun checkArgument(
    obj: Any?,
    format: String,
    condition: Boolean
) {
    if (!condition) {
        // Guava's lenientFormat substitutes obj for %s in format; the message is built only when
        // the condition fails.
        throw VerifyException(Strings.lenientFormat(format, obj))
    }
}

fun deleteRecursively(path: String?) {
    if (path == null) return

    val file = File(path)
    if (!file.exists()) return

    // Deletes depth-first because File.delete cannot remove a non-empty directory; delete results
    // are not checked, so a failed deletion leaves the entry in place without notice.
    if (file.isFile) {
        file.delete()
        return
    }

    // listFiles returns null on an I/O error, and the directory itself is then left in place.
    val listFiles = file.listFiles() ?: return
    for (listFile in listFiles) {
        val childPath = listFile.absolutePath
        deleteRecursively(childPath)
    }
    file.delete()
}

// Reads the value as an unsigned 64-bit number and converts it to a double.
fun unsignedLongToDouble(value: Long): Double =
    (value ushr 11).toDouble() * 2048 + (value and 0x7FFL)

/**
 * Size of the length int that writeHeader leaves after the id int; finishHeader steps back by this
 * much to patch it.
 */
private const val HEADER_SIZE_BYTES = 4

// Writes a header with a length placeholder; returns the position where the payload starts.
private fun writeHeader(parcel: Parcel, id: Int): Int {
    // All ones in the high 16 bits mark the extended form, where the size follows as its own int;
    // the 0 written next is that size's placeholder.
    parcel.writeInt(-65536 or id)
    parcel.writeInt(0)
    return parcel.dataPosition()
}

private fun writeHeaderWithSize(parcel: Parcel, id: Int, sizeBytes: Int) {
    // Small sizes share one int with the id, for example id 3 with size 4 becomes 0x00040003.
    // 65535 is excluded from the short form because 0xFFFF in the high half is the extended
    // marker.
    if (sizeBytes >= 65535) {
        parcel.writeInt(-65536 or id)
        parcel.writeInt(sizeBytes)
    } else {
        parcel.writeInt(sizeBytes shl 16 or id)
    }
}

private fun finishHeader(parcel: Parcel, headerPosition: Int) {
    // Measures from the payload start to the current position, writes that byte count over the
    // placeholder, then restores the position so writing continues after the payload.
    val endPosition = parcel.dataPosition()
    parcel.setDataPosition(headerPosition - HEADER_SIZE_BYTES)
    parcel.writeInt(endPosition - headerPosition)
    parcel.setDataPosition(endPosition)
}

private fun writeNestedParcelable(parcel: Parcel, payload: Parcelable, flags: Int) {
    // Each element gets its own byte-length prefix: a 1 is written as a placeholder, then
    // overwritten with end - start after the element writes itself.
    val sizePos = parcel.dataPosition()
    parcel.writeInt(1)
    val start = parcel.dataPosition()
    payload.writeToParcel(parcel, flags)
    val end = parcel.dataPosition()
    parcel.setDataPosition(sizePos)
    parcel.writeInt(end - start)
    parcel.setDataPosition(end)
}

/**
 * Opens an object block with a fixed id; the returned position must be passed to
 * finishObjectHeader after all fields are written, or the block length stays 0.
 */
fun beginObjectHeader(parcel: Parcel): Int = writeHeader(parcel, 0x4F45)

fun finishObjectHeader(parcel: Parcel, headerPosition: Int) {
    finishHeader(parcel, headerPosition)
}

fun writeBooleanField(parcel: Parcel, id: Int, value: Boolean) {
    // Fixed-size fields use the packed one-int header, so a boolean, stored as int 1 or 0, takes 8
    // bytes in all.
    writeHeaderWithSize(parcel, id, 0x4)
    parcel.writeInt(if (value) 1 else 0)
}

fun writeIntField(parcel: Parcel, id: Int, value: Int) {
    writeHeaderWithSize(parcel, id, 0x4)
    parcel.writeInt(value)
}

fun writeLongField(parcel: Parcel, id: Int, value: Long) {
    writeHeaderWithSize(parcel, id, 0x8)
    parcel.writeLong(value)
}

fun writeFloatField(parcel: Parcel, value: Float) {
    // The field id is fixed at 15 rather than passed in.
    writeHeaderWithSize(parcel, 15, 0x4)
    parcel.writeFloat(value)
}

fun writeStringField(parcel: Parcel, id: Int, value: String?) {
    // A null value writes nothing, not even a header, so the field is absent from the output.
    if (value == null) return
    val headerPosition = writeHeader(parcel, id)
    parcel.writeString(value)
    finishHeader(parcel, headerPosition)
}

fun writeBundleField(parcel: Parcel, id: Int, value: Bundle?) {
    if (value == null) return
    val headerPosition = writeHeader(parcel, id)
    parcel.writeBundle(value)
    finishHeader(parcel, headerPosition)
}

fun writeParcelableField(
    parcel: Parcel,
    id: Int,
    value: Parcelable?,
    flags: Int
) {
    if (value == null) return
    val headerPosition = writeHeader(parcel, id)
    value.writeToParcel(parcel, flags)
    finishHeader(parcel, headerPosition)
}

fun writeParcelableListField(
    parcel: Parcel,
    id: Int,
    value: MutableList<out Parcelable?>?
) {
    if (value == null) return
    val headerPosition = writeHeader(parcel, id)
    val size = value.size
    // The element count goes first, and each null element is written as a bare 0 in place of a
    // length prefix.
    parcel.writeInt(size)
    for (index in 0 until size) {
        val item = value[index]
        if (item == null) {
            parcel.writeInt(0)
        } else {
            // List elements are always written with flags 0, while the array variant forwards the
            // caller's flags.
            writeNestedParcelable(parcel, item, 0)
        }
    }
    finishHeader(parcel, headerPosition)
}

fun writeParcelableArrayField(
    parcel: Parcel,
    id: Int,
    value: Array<Parcelable?>?,
    flags: Int
) {
    if (value == null) return
    val headerPosition = writeHeader(parcel, id)
    val size = value.size
    parcel.writeInt(size)
    for (index in 0 until size) {
        val item = value[index]
        if (item == null) {
            parcel.writeInt(0)
        } else {
            writeNestedParcelable(parcel, item, flags)
        }
    }
    finishHeader(parcel, headerPosition)
}

fun writeBinderField(parcel: Parcel, id: Int, value: IBinder?) {
    if (value == null) return
    val headerPosition = writeHeader(parcel, id)
    parcel.writeStrongBinder(value)
    finishHeader(parcel, headerPosition)
}

fun writeStringListField(parcel: Parcel, value: MutableList<String?>?) {
    if (value == null) return
    // The field id is fixed at 6.
    val headerPosition = writeHeader(parcel, 6)
    parcel.writeStringList(value)
    finishHeader(parcel, headerPosition)
}

fun writeStringArrayField(parcel: Parcel, value: Array<String?>?) {
    if (value == null) return
    // The field id is fixed at 1.
    val headerPosition = writeHeader(parcel, 1)
    parcel.writeStringArray(value)
    finishHeader(parcel, headerPosition)
}

fun writeNullableIntField(parcel: Parcel, id: Int, value: Int?) {
    // Unlike writeIntField, a null skips the field entirely.
    if (value == null) return
    writeHeaderWithSize(parcel, id, 0x4)
    parcel.writeInt(value)
}

fun writeParcelContents(parcel: Parcel, value: Parcel?) {
    if (value == null) return
    val headerPosition = writeHeader(parcel, 0x2)
    // Copies the other parcel's bytes from offset 0 through its full data size, regardless of its
    // current position, under fixed field id 2.
    parcel.appendFrom(value, 0, value.dataSize())
    finishHeader(parcel, headerPosition)
}

fun String.toLowerAscii(): String {
    val len = length
    var index = 0
    while (index < len) {
        // Scans without allocating and returns the same instance when no A-Z character exists.
        // From the first uppercase letter on, the string is copied, and each A-Z letter has bit
        // 0x20 flipped, for example 'A' 0x41 to 'a' 0x61; non-ASCII letters are left unchanged.
        if (this[index] in 'A'..'Z') {
            val chars = toCharArray()
            while (index < len) {
                val c = chars[index]
                if (c in 'A'..'Z') {
                    chars[index] = (c.code xor 0x20).toChar()
                }
                index++
            }
            return String(chars)
        }
        index++
    }
    return this
}

fun String.toUpperAscii(): String {
    val len = length
    var index = 0
    while (index < len) {
        // Mirrors toLowerAscii for a-z, where flipping bit 0x20 clears it, for example 'a' 0x61 to
        // 'A' 0x41.
        if (this[index] in 'a'..'z') {
            val chars = toCharArray()
            while (index < len) {
                val c = chars[index]
                if (c in 'a'..'z') {
                    chars[index] = (c.code xor 0x20).toChar()
                }
                index++
            }
            return String(chars)
        }
        index++
    }
    return this
}
