/*
 * Lifecycle callbacks for a session: start, integer-coded events with arguments, stop and error.
 */
package app.rpc

interface SessionListener {

    fun onStart()

    fun onEvent(eventId: Int, vararg params: Any?)

    fun onStop()

    fun onError()
}
