package appcore

/** The app's remote configuration as AppGlobals hands it out: a value by key, with the caller's default. */
interface ServiceBridge {
    fun getValue(o: Any?, s: String): Any?
    fun update()
}
