package com.evernote.ui

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup

/**
 * Expandable group whose children are [NotebookItem]s: either a header without children or a group of notebooks.
 */
sealed class ExpandableNotebookItem(title: String, subtitle: String, children : List<NotebookItem>): ExpandableGroup<NotebookItem>(title, subtitle, children)
