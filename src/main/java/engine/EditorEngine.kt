package engine

/** The web editors the note page can run; [id] is the name the editor setup uses for it. */
enum class EditorEngine(val id: String) {
    CE("ce"),
    PESO("peso")
}
