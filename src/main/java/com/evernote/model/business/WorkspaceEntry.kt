package com.evernote.model.business

/** A business space as the lists show it. */
class WorkspaceEntry(val info: Info) {
    /** The space's guid, name and the notebook that backs it. */
    class Info(val guid: String, val name: String, val backingNotebookGuid: String?)
}
