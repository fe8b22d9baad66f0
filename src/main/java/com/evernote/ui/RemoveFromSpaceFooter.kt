/*
 * Wraps a click listener in an ExpandableNotebookItem built from two empty strings and an empty
 * list.
 */
package com.evernote.ui

import android.view.View

class RemoveFromSpaceFooter(val listener: View.OnClickListener)
    : ExpandableNotebookItem("", "", emptyList())
