package com.obnevio.audiotranscribe.controller

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.obnevio.library.bean.Material
import com.obnevio.library.bean.Operation
import com.obnevio.library.data.MaterialRepository
import com.obnevio.library.http.LibrarySyncService
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Asks for an audio material's transcription: the material is marked as waiting for it (state 1)
 * and synced; the server's result arrives with a later pull (state 2).
 */
class TranscribeController(private val host: Fragment) {
    fun startTranscribe(fragment: Fragment, holder: RecyclerView.ViewHolder, material: Material, inActionMode: Boolean) {
        if (inActionMode || material.translateState != 0) return
        material.translateState = 1
        material.dirty = true
        material.status = Operation.UPDATE.id
        MaterialRepository.updateMaterial(material)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                holder.bindingAdapter?.notifyItemChanged(holder.bindingAdapterPosition)
                LibrarySyncService.startSync()
            }, {})
    }
}
