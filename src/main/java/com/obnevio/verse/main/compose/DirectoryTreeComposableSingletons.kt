/*
 * Wraps four composable lambda values in reusable ComposableLambda instances. Each uses its own
 * fixed integer key and has tracking turned off, so callers share one object per lambda.
 */
package com.obnevio.verse.main.compose

import androidx.compose.runtime.internal.composableLambdaInstance

// Cached composable lambda instances used by the directory tree screen.
internal object DirectoryTreeComposableSingletons {
    /**
     * JvmField turns each wrapper into a plain field with no generated getter.
     */
    @kotlin.jvm.JvmField
    internal val directoryTreeItemPlacement = composableLambdaInstance(
        -2059150311, false, DirectoryTreeItemPlacementLambda
    )
    @kotlin.jvm.JvmField
    internal val redDotIcon = composableLambdaInstance(
        -2067260079, false, RedDotImageLambda
    )

    @kotlin.jvm.JvmField
    internal val directoryTreeColumn = composableLambdaInstance(
        1970164063, false, DirectoryTreeColumnLambda
    )
    @kotlin.jvm.JvmField
    internal val directoryTreeNotePreview= composableLambdaInstance(
        -1034907444, false, DirectoryTreeNotePreviewLambda
    )
}
