package lib.common.editor.rich.text.command

/** Told the editor's formatting state each time it changes. */
interface StyleUpdateListener {
    fun notifyUpdate(style: StyleState)
}
