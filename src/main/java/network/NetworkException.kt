package network

import java.io.IOException

/**
 * A request failed because the network could not be reached; screens show their empty state for
 * it rather than an error.
 */
open class NetworkException @JvmOverloads constructor(
    message: String? = null,
    cause: Throwable? = null
) : IOException(message, cause)
