package app.privinix

import com.obnevio.verse.editor.ce.EditorKind
import com.obnevio.verse.editor.ce.EditorLoadCallback

import java.io.FileNotFoundException

/**
 * 编辑器Wrapper类，包含编辑器类型信息，编辑器数据信息，编辑器下载完成的处理
 */

open class EditorWrapper(val editor: EditorKind, private val priviNixData: EditorSettings) : EditorHandle {
    fun getEditorData(): EditorSettings = priviNixData

    @Throws(FileNotFoundException::class)
    fun getExternalEditorDir(): String = priviNixData.getRootDir() + "/externalEditor"

    override fun onDone() {}

    /** Only the common editor is downloaded; any other keeps its bundled file. */
    open fun download(callback: EditorLoadCallback) = callback.onLoadFailed()
}
