package com.evernote.util

/** Call-site descriptions for debug logs. */
object StackTraceUtils {

    /** The [count] methods that led to the caller of this method, innermost first. */
    @JvmStatic
    fun getCallers(count: Int): String {
        // Frame 0 is getStackTrace, 1 this method, 2 its caller: the callers start at 3.
        val frames = Thread.currentThread().stackTrace
        return frames.drop(3).take(count).joinToString(" <- ") { "${it.className.substringAfterLast('.')}.${it.methodName}:${it.lineNumber}" }
    }
}
