/*
 * Editor kinds with a mutable fileUrl that starts at the bundled asset and is replaced by a
 * downloaded path after a successful download, visible to every user of the constant.
 */
package com.obnevio.verse.editor.ce

enum class EditorKind(
        var fileUrl: String
) {

    CE_PESO(EditorAsset.CE_PESO.value);

    internal val id: Int = 6
    val version: String = "1"
    val isUno: Boolean = true
    val isCe: Boolean = true

    companion object {

        private val lookup = LinkedHashMap<Int, EditorKind>()

        val DEFAULT: EditorKind = CE_PESO

        init {
            for (editor in values()) {
                lookup[editor.id] = editor
            }
        }
    }
}
