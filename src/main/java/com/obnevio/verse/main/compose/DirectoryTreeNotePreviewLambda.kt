/*
 * Composable content that stacks two team-share note nodes at tree levels 1 and 2 on the themed
 * background. It shows a short title beside a longer one.
 */
package com.obnevio.verse.main.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.obnevio.verse.compose.theme.VerseColorPalette
import com.obnevio.verse.datalayer.model.note.Note
import com.obnevio.verse.datalayer.model.note.NoteAuditStatus
import com.obnevio.verse.datalayer.model.note.NoteChild
import com.obnevio.verse.datalayer.model.note.NoteType
import com.obnevio.verse.main.model.DirectoryTreeType
import com.obnevio.verse.main.model.NoteTreeNode

internal val DirectoryTreeNotePreviewLambda: @Composable () -> Unit = {
        Column(modifier = Modifier.background(VerseColorPalette.background), verticalArrangement = Arrangement.Top) {
            // Each node is built from a positional Note with no parent. The two nodes differ in
            // title, level, role (3 here, 1 below) and the eighth Note argument, which is true
            // here and false below.
            DirectoryTreeNodeItem(node = NoteTreeNode(note = Note(
                null,
                null,
                "如何构建自己的知识体系",
                "",
                true,
                NoteType.COMMON_NOTE,
                null,
                true,
                ArrayList<NoteChild>(),
                null,
                NoteAuditStatus.PASSED,
                false,
            ), level = 1, spaceGuid = "", role = 3, parent = null).also {
                // Type is assigned after construction, outside the constructor call.
                it.type = DirectoryTreeType.TEAM_SHARE
                // With no parent, the node becomes its own root, so any rootNode lookup ends at
                // itself.
                it.rootNode = it
            })

            // The title repeats the first node's title twice, which gives a longer label.
            DirectoryTreeNodeItem(node = NoteTreeNode(note = Note(
                null,
                null,
                "如何构建自己的知识体系如何构建自己的知识体系",
                "",
                true,
                NoteType.COMMON_NOTE,
                null,
                false,
                ArrayList<NoteChild>(),
                null,
                NoteAuditStatus.PASSED,
                false,
            ), level = 2, spaceGuid = "", role = 1, parent = null).also {
                it.type = DirectoryTreeType.TEAM_SHARE
                it.rootNode = it
            })
        }
}
