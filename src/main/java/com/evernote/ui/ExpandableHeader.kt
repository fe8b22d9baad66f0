/*
 * A header group with only a title: its subtitle is empty and it has no children.
 */
package com.evernote.ui

class ExpandableHeader(title : String ) : ExpandableNotebookItem( title,"", emptyList()){
}
