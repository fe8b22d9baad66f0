package startup

/** A part of the app that sets itself up when asked to. */
interface Configurable {
    fun onConfigure()
}
