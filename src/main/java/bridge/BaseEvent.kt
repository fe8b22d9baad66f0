package bridge

/**
 * Base of the events the editor page sends to the app.
 */
open class BaseEvent
