package bridge

/**
 * Base of the AI events the editor page sends to the app: errors and status changes.
 */
open class BaseError
