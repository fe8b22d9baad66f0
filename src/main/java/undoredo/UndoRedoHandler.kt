package undoredo

/** What the editor toolbar's undo and redo buttons act on. */
interface UndoRedoHandler
