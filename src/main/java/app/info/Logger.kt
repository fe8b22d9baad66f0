/*
 * Logging contract with per-level message methods, an error variant with a cause, a lazily
 * produced message, and trace, info and verbose variants that pair a message with an exception.
 */
package app.info

import app.function.Producer

public interface Logger {
    public fun debug(message: String)
    public fun error(message: String)
    public fun error(message: String, cause: Throwable)
    public fun info(message: String)
    public fun warn(message: String)

    public fun logLazy(generator: Producer<String>)
    public fun logTrace(message: String, exception: Exception)
    public fun logInfo(message: String, exception: Exception)
    public fun logVerbose(message: String, exception: Exception)
}
