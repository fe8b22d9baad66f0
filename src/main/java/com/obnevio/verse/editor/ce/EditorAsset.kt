/*
 * Bundled editor page URLs; EditorKind uses them as its starting file.
 */
package com.obnevio.verse.editor.ce

enum class EditorAsset(
        val value: String
) {

    CE_PESO("file:///android_asset/ce/client-android.html");
}
