/*
 * Exception that can only be built by wrapping an IllegalAccessException as its cause.
 */
package app.error

class AccessException(cause: IllegalAccessException) : Exception(cause)
