package app.util.notebook.state

/**
 * The notebook the home screen's note list shows; null while it shows all notes.
 */
object CurrentNotebook {
    @Volatile
    private var currentGuid: String? = null

    @JvmStatic
    fun guid(): String? = currentGuid

    @JvmStatic
    fun setCurrentNotebook(guid: String?) {
        currentGuid = guid
    }
}
