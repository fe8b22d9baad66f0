package com.evernote.common.editor.download

import app.privinix.CommonEditorWrapper
import app.privinix.UrlCallback
import com.obnevio.verse.editor.ce.EditorLoadCallback
import com.obnevio.verse.editor.ce.EditorManager
import io.reactivex.Single

/**
 * Finds the editor page to load: the current editor's file, or, when a download is asked for and
 * the external editor is switched on, the freshly downloaded one (the current file if that fails).
 */
class DownloadLatestCeResolver(private val editorManager: EditorManager) {

    fun resolve(forceDownload: Boolean): Single<String> {
        val editor = editorManager.currentEditor
        if (!forceDownload || !editorManager.priviNixData.isEnabled) {
            return Single.just(editor.fileUrl)
        }
        return Single.create { emitter ->
            val wrapper = CommonEditorWrapper(editor, editorManager.priviNixData)
            editorManager.editorWrapper = wrapper
            wrapper.download(EditorLoadCallback(editorManager, editor, object : UrlCallback {
                override fun onUrl(url: String) {
                    emitter.onSuccess(url.ifEmpty { editor.fileUrl })
                }
            }))
        }
    }

    fun resolveLatestCe(): Single<String> = resolve(true)
}
