/*
 * Composable content that stacks two team-share directory tree page rows, top-aligned, on the
 * themed background so both can be seen together.
 */
package com.obnevio.verse.main.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.obnevio.verse.compose.theme.VerseColorPalette
import com.obnevio.verse.main.model.DirectoryTreePage
import com.obnevio.verse.main.model.DirectoryTreeType

internal val DirectoryTreeColumnLambda: @Composable () -> Unit = {
                Column(modifier = Modifier.background(VerseColorPalette.background), verticalArrangement = Arrangement.Top) {
                    // The type is set on the built page inside also rather than passed in. The two
                    // rows differ only in role, 1 here and 3 below. Each row remembers its own
                    // loading flag, starting at false, so the flag survives recomposition and is
                    // not shared between rows.
                    DirectoryTreePageItem(modifier = Modifier.background(Color.Transparent), page = DirectoryTreePage(name = "", role = 1).also {
                        it.type  = DirectoryTreeType.TEAM_SHARE
                    }, sharedNoteLoadingState = remember { mutableStateOf(false) })

                    DirectoryTreePageItem(modifier = Modifier.background(Color.Transparent), page = DirectoryTreePage(name = "", role = 3).also {
                        it.type  = DirectoryTreeType.TEAM_SHARE
                    }, sharedNoteLoadingState = remember { mutableStateOf(false) })
                }
}
