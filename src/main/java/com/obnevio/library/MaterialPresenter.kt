/*
 * Connects library screens to the material server and the local material table. start reads a
 * material's stored row back to the caller on the main thread. uploadMaterial and updateMaterial
 * send a material through MaterialHttpApi and wrap the caller's callback with recording, which can
 * mark the local row synced or failed before passing the result on. deleteMaterial removes the
 * local row only after the server reports success. Callers reach the one shared instance through
 * getInstance.
 */
package com.obnevio.library

import com.evernote.util.ToastUtils
import com.obnevio.library.bean.Material
import com.obnevio.library.data.MaterialRepository
import com.obnevio.library.http.MaterialHttpApi
import com.obnevio.library.http.MaterialRequestCallback
import com.obnevio.library.model.SyncState
import com.obnevio.verse.R
import io.reactivex.android.schedulers.AndroidSchedulers

/** Loads one material for a screen. */
interface LibraryPresenter {
    fun start(material: Material?, refresh: Boolean, showErrorTips: Boolean, callback: MaterialRequestCallback)
}

/**
 * Sends the library's local changes to the server and, when asked, records the result in the
 * local rows; a failure can be shown as the network error tip.
 */
class MaterialPresenter private constructor() : LibraryPresenter {

    /** Reads the material's current row; a material no longer stored fails. */
    override fun start(material: Material?, refresh: Boolean, showErrorTips: Boolean, callback: MaterialRequestCallback) {
        // A null material returns at once, and the callback is never called.
        material ?: return
        MaterialRepository.getMaterialsById(material.materialId.orEmpty())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                val stored = list.firstOrNull()
                // The lookup is by primary key, so at most one row comes back. No row means the
                // material is no longer stored, and that is reported as a failure with a null
                // error.
                if (stored == null) callback.onFailure(material, null) else callback.onSuccess(stored)
            }, { callback.onFailure(material, it) })
    }

    fun uploadMaterial(material: Material, updateLocal: Boolean, showErrorTips: Boolean, callback: MaterialRequestCallback) {
        MaterialHttpApi.materialApi.uploadMaterial(material, recording(updateLocal, showErrorTips, callback))
    }

    fun updateMaterial(material: Material, updateLocal: Boolean, showErrorTips: Boolean, callback: MaterialRequestCallback) {
        MaterialHttpApi.materialApi.updateMaterial(material, recording(updateLocal, showErrorTips, callback))
    }

    /** Deletes on the server, then the local row. */
    fun deleteMaterial(material: Material, callback: MaterialRequestCallback) {
        MaterialHttpApi.materialApi.deleteMaterial(material, object : MaterialRequestCallback {
            override fun onSuccess(material: Material) {
                // The local delete runs on the io scheduler with no observeOn, so the caller's
                // callbacks here run off the main thread.
                MaterialRepository.deleteLocal(material).subscribe({ callback.onSuccess(material) }, { callback.onFailure(material, it) })
            }

            override fun onFailure(material: Material, error: Throwable?) = callback.onFailure(material, error)
        })
    }

    private fun recording(updateLocal: Boolean, showErrorTips: Boolean, callback: MaterialRequestCallback) =
        object : MaterialRequestCallback {
            override fun onSuccess(material: Material) {
                if (!updateLocal) {
                    callback.onSuccess(material)
                    return
                }
                // A success clears both dirty flags and stamps the sync time, so
                // queryDirtyMaterials stops returning this material. The caller hears success only
                // after the row is written; if the write fails, the caller gets onFailure instead.
                material.dirty = false
                material.hasDirtyFile = false
                material.syncState = SyncState.SUCCESS.id
                material.syncTime = System.currentTimeMillis()
                MaterialRepository.updateMaterial(material).subscribe({ callback.onSuccess(material) }, { callback.onFailure(material, it) })
            }

            override fun onFailure(material: Material, error: Throwable?) {
                if (updateLocal) {
                    // The failed state is written without waiting for the write or reporting its
                    // outcome, and the caller's failure callback follows either way.
                    material.syncState = SyncState.FAILED_NET.id
                    MaterialRepository.updateMaterial(material).subscribe({}, {})
                }
                if (showErrorTips) ToastUtils.show(R.string.library_network_error_tips)
                callback.onFailure(material, error)
            }
        }

    companion object {
        /**
         * Created once when the companion loads; the private constructor leaves getInstance as the
         * only way to reach it.
         */
        private val INSTANCE = MaterialPresenter()

        @JvmStatic
        fun getInstance(): MaterialPresenter = INSTANCE
    }
}
