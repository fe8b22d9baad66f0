/*
 * Loading the common editor is handed to a new PriviNixManager, built from this wrapper's settings
 * and given the wrapper and the caller's callback.
 */
package app.privinix

import com.obnevio.verse.editor.ce.EditorKind
import com.obnevio.verse.editor.ce.EditorLoadCallback

/**
 * 通用编辑器（CE）的Wrapper：编辑器文件由 [PriviNixManager] 下载、解压、加载
 */
class CommonEditorWrapper(editor: EditorKind, priviNixData: EditorSettings) : EditorWrapper(editor, priviNixData) {

    override fun download(callback: EditorLoadCallback) {
        PriviNixManager(getEditorData()).loadEditor(this, callback)
    }
}
