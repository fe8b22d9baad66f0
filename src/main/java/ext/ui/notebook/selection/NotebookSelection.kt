package ext.ui.notebook.selection

/** The notebook the home list is narrowed to; empty for all notes. */
object NotebookSelection {
    @Volatile
    private var guid: String? = null

    @JvmStatic
    fun getGuid(): String? = guid

    @JvmStatic
    fun setGuid(guid: String?) {
        this.guid = guid
    }

    @JvmStatic
    fun getLatestSelectedNotebookGuid(): String? = guid
}
