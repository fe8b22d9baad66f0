package undoredo

/**
 * Marks what drives the editor's undo and redo; the toolbar reads its state.
 */
interface UndoRedoHandler
