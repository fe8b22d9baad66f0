package com.obnevio.verse.editor.ce

import app.privinix.DownloadListener
import app.privinix.UrlCallback

/**
 *  下载成功（可能失败）时调用
 */
class EditorLoadCallback constructor(
    val manager: EditorManager, val editor: EditorKind, val loader: UrlCallback
) : DownloadListener {
    override fun onLoadSucceeded(path: String) {
        // throws if the wrapper has not been set yet
        manager.editorWrapper
        manager.showLoadToast(editor, manager.priviNixData, path, "成功")
        // Later loads of this editor reuse the downloaded path, since fileUrl is shared by the
        // enum constant.
        editor.fileUrl = path
        loader.onUrl(path)
    }

    override fun onLoadFailed() {
        // throws if the wrapper has not been set yet
        manager.editorWrapper
        manager.showLoadToast(editor, manager.priviNixData, "", "失败")
        // keeps the url the editor already has
        editor.fileUrl = editor.fileUrl
        // An empty URL makes WebViewUrlLoader fall back to editor.fileUrl, either the bundled
        // asset or an earlier download.
        loader.onUrl("")
    }
}
