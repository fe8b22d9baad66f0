package app.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.FqNameUnsafe

import com.google.common.base.Strings
import com.obnevio.login.AppGlobals
import com.obnevio.verse.editor.ce.event.BookmarkEvent
import com.obnevio.verse.editor.ce.event.CeEvent
import com.obnevio.verse.editor.ce.event.ShowBlockMenuEvent

import okio.Path

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.calls.Caller
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.CompositeAnnotations
import kotlin.reflect.jvm.internal.impl.descriptors.impl.b
import kotlin.reflect.jvm.internal.impl.types.TypeConstructorSubstitution
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution
import kotlin.reflect.jvm.internal.impl.types.typeUtil.asTypeProjection

@JvmField
var isEnabled: Boolean = false

@JvmField
var isVerbose: Boolean = false

/**
 * Returns the last element of the progression from `start` towards `endInclusive` with the given `step`.
 */
public fun progressionLastOf(start: Int, endInclusive: Int, step: Int): Int {
    when {
        step > 0 -> {
            // Trims endInclusive down to the last value reachable from start. For example, start
            // 0, end 10, step 3 gives 10 - 1 = 9 (0, 3, 6, 9), while start 1 gives 10.
            return if (start >= endInclusive) endInclusive else
                endInclusive - differenceModulo(endInclusive, start, step)
        }
        step < 0 -> {
            // This mirrors the positive case. For example, start 10, end 0, step -3 gives 0 + 1 =
            // 1 (10, 7, 4, 1).
            return if (start <= endInclusive) endInclusive else
                endInclusive + differenceModulo(start, endInclusive, -step)
        }
        else -> throw IllegalArgumentException("Step is zero.")
    }
}

/**
 * Compute the positive difference `(a - b) % c`,
 * such that the result is always non-negative and less than `c`.
 * It is assumed that `c` is positive.
 */
private fun differenceModulo(a: Int, b: Int, c: Int): Int {
    // Each operand is reduced modulo c before subtracting, so a - b can't overflow. For example, a
    // = Int.MAX_VALUE and b = Int.MIN_VALUE would overflow if subtracted directly.
    val res = (a % c - b % c) % c;
    // The remainder of a negative difference is in (-c, 0); adding c moves it into [0, c). For
    // example, a = -1, b = 0, c = 3 gives -1, then 2.
    return if (res < 0) res + c else res
}

/**
 * Returns the [DateFormat] to use to show a complete date.
 *
 * @param dateStyle Date style constant.
 * @param timeStyle Time style constant.
 * @return the [SimpleDateFormat] to use to show a complete date.
 * @throws IllegalArgumentException if the given `dateStyle` or
 * `timeStyle` is unknown.
 */
fun getDateTimeFormat(dateStyle: Int, timeStyle: Int): SimpleDateFormat {
    var dateFormat: String
    val dateFormatPattern = when (dateStyle) {
        DateFormat.FULL -> {
            "EEEE, MMMM d, yyyy"
        }
        DateFormat.LONG -> {
            "MMMM d, yyyy"
        }
        DateFormat.MEDIUM -> {
            "MMM d, yyyy"
        }
        DateFormat.SHORT -> {
            "M/d/yy"
        }
        else -> {
            // An unknown dateStyle throws before timeStyle is looked at.
            throw IllegalArgumentException("Unknown DateFormat style: $dateStyle")
        }
    }
    // The trailing space separates the date from the time pattern.
    dateFormat = "$dateFormatPattern "
    val timeFormatPattern: String
    timeFormatPattern = when (timeStyle) {
        // FULL and LONG share one time pattern, and only these two include the zone.
        DateFormat.FULL, DateFormat.LONG -> {
            "h:mm:ss a z"
        }
        DateFormat.MEDIUM -> {
            "h:mm:ss a"
        }
        DateFormat.SHORT -> {
            "h:mm a"
        }
        else -> {
            throw IllegalArgumentException("Unknown DateFormat style: $timeStyle")
        }
    }
    dateFormat += timeFormatPattern
    // Locale.US keeps month names, day names and AM/PM markers in English on every device. For
    // example, MEDIUM date with SHORT time gives the pattern "MMM d, yyyy h:mm a".
    return SimpleDateFormat(dateFormat, Locale.US)
}

/**
 * Returns true if the intent has no action, or is a media removal/unmount intent
 * that carries no data or whose data points at the external storage directory.
 */
fun isExternalStorageIntent(intent: Intent): Boolean {
    val action = intent.action
    // A null or empty action is treated as external storage.
    if (TextUtils.isEmpty(action)) {
        return true
    }
    if (action == Intent.ACTION_MEDIA_UNMOUNTED
        || action == Intent.ACTION_MEDIA_EJECT
        || action == Intent.ACTION_MEDIA_BAD_REMOVAL
        || action == Intent.ACTION_MEDIA_REMOVED
        || action == Intent.ACTION_MEDIA_SHARED
        || action == Intent.ACTION_MEDIA_UNMOUNTABLE
    ) {
        // Starts true, so a listed removal action with no data counts as external storage.
        var chk = true
        run {
            val uri: Uri = intent.data ?: return@run
            chk = try {
                val thisPath: File = Environment.getExternalStorageDirectory()
                val uriPath = uri.toString()
                val pos = uriPath.indexOf("file:///")
                val checkPath = if (pos != -1) {
                    uriPath.substring(7)
                } else {
                    uriPath
                }
                checkPath.equals(thisPath.toString(), ignoreCase = true)
            } catch (e: Exception) {
                // Any failure while reading the path or comparing counts as not matching.
                false
            }
        }
        return chk
    }
    // Every other action, such as ACTION_MEDIA_MOUNTED, returns false.
    return false
}

/**
 * Returns the language tag for the locale, with special handling for Portuguese,
 * Norwegian Bokmål, the XA pseudo-locale and Chinese scripts.
 */
fun getLocaleTag(locale: Locale): String {
    if (locale.language == "pt") {
        // Every Portuguese locale other than Brazil, including one with no country, maps to pt_PT.
        return if (locale.country == "BR") {
            "${locale.language}_${locale.country}"
        } else "${locale.language}_PT"
    }
    if (locale.language == "nb") {
        return "no"
    }
    if (locale.country == "XA") {
        // The pseudo-locale keeps its full form, such as "en_XA", instead of being cut to the
        // language.
        return locale.toString()
    }
    if (locale.language == Locale.CHINESE.language) {
        return if (locale.script.isNotEmpty()) {
            // contains ignores case. Any script not containing "hant" maps to zh_CN.
            if (locale.script.contains("hant", ignoreCase = true)) Locale.TRADITIONAL_CHINESE.toString() else Locale.SIMPLIFIED_CHINESE.toString()
        } else {
            // Without a script, only exactly zh_CN maps to zh_CN. zh, zh_TW and zh_HK all map to
            // zh_TW.
            if (locale == Locale.SIMPLIFIED_CHINESE) Locale.SIMPLIFIED_CHINESE.toString() else Locale.TRADITIONAL_CHINESE.toString()
        }
    }
    // Everything else keeps only the language. For example, en_GB becomes "en".
    return locale.language
}

fun FqNameUnsafe.childSafeFqName(name: String): FqName {
    return child(Name.identifier(name)).toSafe()
}

fun CeEvent.copyEventToClipboard() {
    // Event types other than these two leave the clipboard unchanged.
    if (this is BookmarkEvent) {
        val clipboard = AppGlobals.appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("Bookmark link", url)
        clipboard.setPrimaryClip(clipData)
    } else if (this is ShowBlockMenuEvent) {
        val clipboard = AppGlobals.appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A null data yields a clip with null text. Both branches use the same label.
        val clipData = ClipData.newPlainText("Bookmark link", data?.url)
        clipboard.setPrimaryClip(clipData)
    }
}


/**
 * Returns an error message txt for an index out of bounds.
 *
 * @throws IllegalArgumentException if `index` is not negative and `size` is negative
 */
private fun badIndexMessage(index: Int, size: Int, desc: String): String {
    return when {
        index < 0 -> {
            Strings.lenientFormat("%s (%s) must not be negative", *arrayOf(desc, index))
        }
        // Callers reach this only when index > size, so a negative size throws here instead of
        // producing a message.
        size < 0 -> {
            throw IllegalArgumentException("negative size: $size")
        }
        else -> { // index > size
            Strings.lenientFormat("%s (%s) must not be greater than size (%s)", *arrayOf(desc, index, size))
        }
    }
}

/**
 * Ensures the truth of `expression`, substituting the indicated `Int` value in the error
 * message in case the check fails. The message isn't built unless the check fails.
 *
 * @param errorMessageArg the Int argument substituted into the `%s` placeholders of the message template
 * @param errorMessage   the exception message template to use if the check fails
 * @param expression     a boolean expression
 *
 * @throws IllegalArgumentException if `expression` is false
 */
fun checkArgumentWithInt(errorMessageArg: Int, errorMessage: String, expression: Boolean) {
    if (!expression) {
        // lenientFormat fills each %s in order. Surplus arguments are appended in brackets, and
        // unfilled placeholders stay as %s.
        throw IllegalArgumentException(Strings.lenientFormat(errorMessage, *arrayOf<Any>(errorMessageArg)))
    }
}

/**
 * Ensures the truth of `expression`, substituting the indicated [Object] value in the error
 * message in case the check fails. The message isn't built unless the check fails.
 *
 * @param errorMessageArgs the argument substituted into the `%s` placeholders of the message template
 * @param errorMessage   the exception message template to use if the check fails
 * @param expression     a boolean expression
 *
 * @throws IllegalArgumentException if `expression` is false
 */
fun checkArgumentWithObject(
    errorMessageArgs: Any?,
    errorMessage: String,
    expression: Boolean
) {
    if (!expression) {
        throw IllegalArgumentException(
            Strings.lenientFormat(
                errorMessage,
                *arrayOf(errorMessageArgs)
            )
        )
    }
}

/**
 * Ensures the truth of an expression involving one or more parameters to the calling method.
 *
 * @param expression a boolean expression
 * @throws IllegalArgumentException if `expression` is false
 */
fun checkArgumentSimple(expression: Boolean) {
    if (!expression) {
        throw IllegalArgumentException()
    }
}

/**
 * Ensures the truth of an expression involving one or more parameters to the calling method.
 *
 * @param expression   a boolean expression
 * @param errorMessage the exception message to use if the check fails; will be converted to a
 * string using `toString()`
 * @throws IllegalArgumentException if `expression` is false
 */
fun checkArgumentMessage(expression: Boolean, errorMessage: Any?) {
    if (!expression) {
        // A null errorMessage becomes the message "null".
        throw IllegalArgumentException(errorMessage.toString())
    }
}

/**
 * Ensures the truth of `expression`, substituting the indicated `Long` value in the error
 * message in case the check fails. The message isn't built unless the check fails.
 *
 * @param expression     a boolean expression
 * @param errorMessage   the exception message template to use if the check fails
 * @param errorMessageArg the long argument substituted into the `%s` placeholders of the message template
 *
 * @throws IllegalArgumentException if `expression` is false
 */
fun checkArgumentWithLong(expression: Boolean, errorMessage: String, errorMessageArg: Long) {
    if (!expression) {
        throw IllegalArgumentException(Strings.lenientFormat(errorMessage, *arrayOf<Any>(errorMessageArg)))
    }
}

/**
 * Ensures the truth of an expression involving one or more parameters to the calling method,
 * substituting the two given values into the message template if the check fails.
 *
 * @throws IllegalArgumentException if `expression` is false
 */
fun checkArgumentWithTwoObjects(
    expression: Boolean,
    errorMessageTemplate: String,
    errorMessageArg1: Any?,
    errorMessageArg2: Any?
) {
    if (!expression) {
        throw IllegalArgumentException(
            Strings.lenientFormat(
                errorMessageTemplate,
                errorMessageArg1, errorMessageArg2
            )
        )
    }
}

/**
 * Ensures that `index` specifies a valid *element* in an array,
 * list or string of size `size`. An element index may range from
 * zero to `size - 1`.
 *
 * If `index` is negative, or `>= size`, an
 * [IndexOutOfBoundsException] is thrown with a debugging-friendly error
 * message.
 *
 * @param index a user-supplied index identifying an element of an array, list or string
 * @param size  the size of that array, list or string
 *
 * @throws IndexOutOfBoundsException if `index` is negative or is not less than `size`
 * @throws IllegalArgumentException  if `index` is not negative and `size` is negative
 */
fun checkElementIndex(
    index: Int,
    size: Int
) {
    if (index < 0 || index >= size) {
        throw IndexOutOfBoundsException(
            when {
                index < 0 -> {
                    Strings.lenientFormat("%s (%s) must not be negative", *arrayOf("index", index))
                }
                // Reached only when index >= 0 and size < 0. The IllegalArgumentException is
                // thrown while the message is being built, so it escapes instead of the
                // IndexOutOfBoundsException. For example, index 0 with size -1.
                size < 0 -> {
                    throw IllegalArgumentException("negative size: $size")
                }
                else -> { // index >= size
                    Strings.lenientFormat(
                        "%s (%s) must be less than size (%s)",
                        *arrayOf<Any>("index", index, size)
                    )
                }
            }
        )
    }
}


/**
 * Ensures that an object reference passed as a parameter to the calling method is not null.
 *
 * @param obj   an object reference
 * @param error the exception message, converted with `toString()`
 *
 * @throws NullPointerException if `obj` is null
 */
fun checkNotNull(obj: Any?, error: Any?) {
    if (obj == null) {
        // A null error becomes the message "null".
        throw NullPointerException(error.toString())
    }
}


/**
 * Ensures that an object reference passed as a parameter to the calling method is not null.
 *
 * @param reference      an object reference
 * @param errorMessage   the exception message template to use if the check fails
 * @param errorMessageArg the argument substituted into the `%s` placeholders of the message template
 *
 * @throws NullPointerException if `reference` is null
 */
fun checkNotNullWithMessage(
    reference: Any?,
    errorMessage: String,
    errorMessageArg: Any?
) {
    // Formats the message only on failure. errorMessageArg may be null.
    if (reference == null) {
        throw NullPointerException(
            Strings.lenientFormat(
                errorMessage,
                errorMessageArg
            )
        )
    }
}

/**
 * Ensures that `index` specifies a valid *position* in an array,
 * list or string of size `size`. A position index may range from
 * zero to `size`, inclusive.
 *
 * If `index` is negative, or `> size`, an
 * [IndexOutOfBoundsException] is thrown with a debugging-friendly error
 * message.
 *
 * @param index a user-supplied index identifying a position in an array, list or string
 * @param size  the size of that array, list or string
 *
 * @throws IndexOutOfBoundsException if `index` is negative or is greater than `size`
 * @throws IllegalArgumentException  if `size` is negative
 */
fun checkPositionIndex(index: Int, size: Int) {
    if (index < 0 || index > size) {
        throw IndexOutOfBoundsException(
            badIndexMessage(
                index,
                size,
                "index"
            )
        )
    }
}

/**
 * Ensures that `start` and `end` specify valid *positions* in an
 * array, list or string of size `size`, and are in order. A position
 * index may range from zero to `size`, inclusive, and `start`
 * must not be greater than `end`.
 *
 * @param start a user-supplied index identifying a starting position in an array, list or string
 * @param end   a user-supplied index identifying a ending position in an array, list or string
 * @param size  the size of that array, list or string
 *
 * @throws IndexOutOfBoundsException if either index is negative or is greater than `size`, or if `end` is less than `start`
 * @throws IllegalArgumentException  if `size` is negative
 */
fun checkPositionIndexes(
    start: Int,
    end: Int,
    size: Int
) {
    // start > size needs no test of its own, because end >= start then makes end > size too.
    if (start < 0 || end < start || end > size) {
        throw IndexOutOfBoundsException(
            when {
                // Blame goes to start first, then end, then the order. For example, start 5, end
                // 3, size 10 yields "end index (3) must not be less than start index (5)".
                start < 0 || start > size -> {
                    badIndexMessage(
                        start,
                        size,
                        "start index"
                    )
                }
                end < 0 || end > size -> {
                    badIndexMessage(
                        end,
                        size,
                        "end index"
                    )
                }
                else -> {
                    Strings.lenientFormat(
                        "end index (%s) must not be less than start index (%s)",
                        *arrayOf<Any>(end, start)
                    )
                }
            }
        )
    }
}

/**
 * Ensures the truth of `expression`, substituting the indicated `Int` value in the error
 * message in case the check fails. The message isn't built unless the check fails.
 *
 * @param errorMessageArg the Int argument substituted into the `%s` placeholders of the message template
 * @param errorMessage   the exception message template to use if the check fails
 * @param expression     a boolean expression
 *
 * @throws IllegalStateException if `expression` is false
 */
fun checkStateWithInt(errorMessageArg: Int, errorMessage: String, expression: Boolean) {
    if (!expression) {
        throw IllegalStateException(Strings.lenientFormat(errorMessage, *arrayOf<Any>(errorMessageArg)))
    }
}

/**
 * Ensures the truth of `expression`, substituting the indicated [Object] value in the error
 * message in case the check fails. The message isn't built unless the check fails.
 *
 * @param errorMessageArgs the argument substituted into the `%s` placeholders of the message template
 * @param errorMessage   the exception message template to use if the check fails
 * @param expression     a boolean expression
 *
 * @throws IllegalStateException if `expression` is false
 */
fun checkStateWithObject(
    errorMessageArgs: Any?,
    errorMessage: String,
    expression: Boolean
) {
    if (!expression) {
        throw IllegalStateException(
            Strings.lenientFormat(
                errorMessage,
                *arrayOf(errorMessageArgs)
            )
        )
    }
}

/**
 * Ensures the truth of an expression involving the state of the calling
 * instance, but not involving any parameters to the calling method.
 *
 * @param errorMessage the exception message to use if the check fails; will be converted to a
 * string using `toString()`
 * @param expression   a boolean expression
 * @throws IllegalStateException if `expression` is false
 */
fun checkStateMessage(errorMessage: String?, expression: Boolean) {
    if (!expression) {
        // A null errorMessage becomes the message "null".
        throw IllegalStateException(errorMessage.toString())
    }
}

/**
 * Ensures the truth of `expression`, substituting the indicated `Long` value in the error
 * message in case the check fails. The message isn't built unless the check fails.
 *
 * @param expression     a boolean expression
 * @param errorMessage   the exception message template to use if the check fails
 * @param errorMessageArg the Long argument substituted into the `%s` placeholders of the message template
 *
 * @throws IllegalStateException if `expression` is false
 */
fun checkStateWithLong(expression: Boolean, errorMessage: String, errorMessageArg: Long) {
    if (!expression) {
        throw IllegalStateException(Strings.lenientFormat(errorMessage, *arrayOf<Any>(errorMessageArg)))
    }
}

/**
 * Ensures the truth of an expression involving the state of the calling
 * instance, substituting the two given values into the message template if the check fails.
 *
 * @throws IllegalStateException if `expression` is false
 */
fun checkStateWithTwoObjects(
    expression: Boolean,
    errorMessageTemplate: String,
    errorMessageArg1: Any?,
    errorMessageArg2: Any?
) {
    if (!expression) {
        throw IllegalStateException(
            Strings.lenientFormat(
                errorMessageTemplate,
                errorMessageArg1, errorMessageArg2
            )
        )
    }
}

/**
 * Ensures the truth of an expression involving the state of the calling
 * instance, but not involving any parameters to the calling method.
 *
 * @param expression a boolean expression
 * @throws IllegalStateException if `expression` is false
 */
fun checkState(expression: Boolean) {
    if (!expression) {
        throw IllegalStateException()
    }
}

fun mergeAnnotations(first: Annotations, second: Annotations): Annotations {
    return when {
        // Returns the non-empty side unchanged, so a composite is built only when both have
        // entries.
        first.isEmpty() -> second
        second.isEmpty() -> first
        else -> CompositeAnnotations(first, second)
    }
}

/**
 * Maps the type parameters of `from` to the default types of the type parameters of `to`, pairwise.
 */
fun buildTypeParameterSubstitution(from: ClassDescriptor, to: b): TypeSubstitution {
    // Kotlin assert checks only when JVM assertions are enabled. Otherwise zip stops at the
    // shorter list, and the extra parameters are left unmapped.
    assert(from.declaredTypeParameters.size == to.declaredTypeParameters.size)
    return TypeConstructorSubstitution.createByConstructorsMap(
        (from.declaredTypeParameters.map { it.typeConstructor } zip
                to.declaredTypeParameters.map {
                    it.defaultType.asTypeProjection()
                }).toMap()
    )
}

fun Parcelable.copyParcelable(): Parcelable? {
    val parcel = Parcel.obtain()
    try {
        parcel.writeParcelable(this, 0)
        // Rewinds after writing, so the read starts at the beginning of the written data.
        parcel.setDataPosition(0)
        // Resolves classes with the receiver's class loader. The result can be null.
        return parcel.readParcelable<Parcelable>(javaClass.classLoader)
    } finally {
        // Runs even if writing or reading throws. The parcel must not be used after recycle.
        parcel.recycle()
    }
}


fun okio.FileSystem.deleteRecursively(dir: Path) {
    // List the contents of the directory; return if it doesn't exist.
    val contents = try {
        list(dir)
    } catch (_: FileNotFoundException) {
        // A missing directory is treated as nothing to delete.
        return
    }
    // Recursively delete the contents. Continue deleting if an exception is thrown.
    var exception: IOException? = null
    for (entry in contents) {
        try {
            // A directory entry's contents are deleted before the entry itself.
            if (metadata(entry).isDirectory) {
                deleteRecursively(entry)
            }
            // Every entry is deleted, never dir itself.
            delete(entry)
        } catch (e: IOException) {
            // Only the first IOException is kept. Deletion continues and that exception is
            // rethrown after the loop, while other exception types propagate at once.
            if (exception == null) {
                exception = e
            }
        }
    }
    if (exception != null) {
        throw exception
    }
}

/**
 * The number of expected arguments when calling the caller.
 */
val Caller<*>.valueParameterCount: Int get() = parameterTypes.size

fun KClassifier.getJvmErasure(): KClass<*> {
    return when (this) {
        is KClass<*> -> {
            this
        }

        is KTypeParameter -> {
            // Take the first upper bound that is a class other than an interface or annotation class,
            // falling back to the first upper bound.
            val bounds = upperBounds
            // The cast assumes every bound is a KTypeImpl. The first class bound that is neither
            // an interface nor an annotation class wins, otherwise the first bound of any kind.
            val upper = bounds.firstOrNull {
                val descriptor = (it as KTypeImpl).type.constructor.declarationDescriptor
                descriptor is ClassDescriptor &&
                        descriptor.getKind() != ClassKind.INTERFACE &&
                        descriptor.getKind() != ClassKind.ANNOTATION_CLASS
            } ?: bounds.firstOrNull()
            // A type parameter with no bounds erases to Any.
            if (upper == null) {
                Any::class
            } else {
                (upper.classifier
                    ?: throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $upper")).getJvmErasure()
            }
        }
        else -> {
            // Any other classifier kind cannot be erased and throws.
            throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
        }
    }
}
