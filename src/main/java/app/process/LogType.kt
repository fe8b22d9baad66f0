/*
 * Enumerates process kinds, each with a numeric id, process name and forked flag.
 */
package app.process

enum class LogType(
    internal val id: Int,
    internal val processName: String,
    val forked: Boolean
) {
    MAIN(1, "main", false),
    EDITOR(2, ":editor", true);

    companion object {
        var current: LogType? = null
    }
}
