package base.core.request.error.model

/**
 * A failed service request: the service's error code and its message.
 */
open class RequestError(val code: Int, message: String?) : Exception(message)
