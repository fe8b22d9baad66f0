package logging

/**
 * A destination for log records; Logger hands every record to the sink set through setLogger.
 */
abstract class LogSink {

    open fun isLoggable(priority: Int, tag: String?): Boolean = true

    abstract fun log(priority: Int, tag: String?, message: String?, throwable: Throwable?)

    fun dispatch(priority: Int, tag: String?, message: String?, throwable: Throwable?) {
        if (isLoggable(priority, tag)) {
            log(priority, tag, message, throwable)
        }
    }
}
