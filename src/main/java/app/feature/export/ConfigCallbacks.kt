package app.feature.export

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.obnevio.library.bean.Material
import com.obnevio.library.data.MaterialRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File

/** Sends a library material's file to another app. */
object ConfigCallbacks {
    /** Only a material whose file is on this device can be sent. */
    @JvmStatic
    fun canExport(material: Material?): Boolean = material?.hasLocalFile == true && material.localFilePath != null

    /** Offers the material's file to the apps that take it; [target] is the export's kind. */
    @JvmStatic
    fun exportMaterial(activity: Activity?, target: Int, materialId: String?) {
        activity ?: return
        MaterialRepository.getMaterialsById(materialId.orEmpty())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                val material = list.firstOrNull()?.takeIf { canExport(it) } ?: return@subscribe
                val send = Intent(Intent.ACTION_SEND)
                    .setType(material.mime ?: "*/*")
                    .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(material.localFilePath!!)))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                activity.startActivity(Intent.createChooser(send, material.fullName))
            }, {})
    }

    /** Offers the note's web link to the apps that take text; [target] is the export's kind. */
    @JvmStatic
    fun exportNote(activity: Activity?, target: Int, noteGuid: String?) {
        activity ?: return
        val account = com.obnevio.login.AppGlobals.accountManager().account
        val link = com.evernote.publicinterface.NoteUriBuilder.buildNoteUrl(noteGuid, account.userId.toString(),
            account.info().getAcctInfoWebPrefixUrl())
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link.toString())
        activity.startActivity(Intent.createChooser(send, null))
    }
}
