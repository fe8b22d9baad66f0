package com.evernote.ui

/**
 * The group's own notebook is held apart from the notebooks listed as its children.
 */
class ExpandableNotebooks(title : String ,val groupItem:NotebookItem,items: List<NotebookItem>): ExpandableNotebookItem(title, "",items) {
    /** Whether the stack shows its notebooks when the list first draws it. */
    var isExpanded = false
}
