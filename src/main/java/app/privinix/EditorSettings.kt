package app.privinix

import java.io.FileNotFoundException

/**
 * Where the external common editor comes from and whether it is used.
 */
interface EditorSettings {
    fun isProdBuild(): Boolean

    fun getExternalCommonEditorUrl(): String

    fun isUseExternalCommonEditor(): Boolean

    fun reset()

    @Throws(FileNotFoundException::class)
    fun getEvernoteExternalPath(): String

    val isEnabled: Boolean
        get() = isUseExternalCommonEditor()

    fun getUrl(): String = getExternalCommonEditorUrl()

    /** A downloaded editor is known by the URL it came from. */
    val version: String
        get() = getUrl()

    fun getRootDir(): String = getEvernoteExternalPath()

    fun onDownloadStart() {}
}
