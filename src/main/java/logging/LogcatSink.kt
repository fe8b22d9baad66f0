/*
 * Writes each record to Android logcat, with the throwable's stack trace on its own line after the
 * message; a null tag becomes the default tag.
 */
package logging

import android.util.Log

class LogcatSink : LogSink() {

    override fun log(priority: Int, tag: String?, message: String?, throwable: Throwable?) {
        val text = when {
            throwable == null -> message.orEmpty()
            message == null -> Log.getStackTraceString(throwable)
            else -> message + "\n" + Log.getStackTraceString(throwable)
        }
        Log.println(priority, tag ?: DEFAULT_TAG, text)
    }
}
