/*
 * For every selected material without a local file, either retries a failed network sync or only
 * refreshes its progress row.
 */
package com.obnevio.library

import android.view.View
import com.obnevio.library.helper.LibraryUiHelper
import com.obnevio.library.model.SyncState
import com.obnevio.library.sync.MaterialSyncer
import io.reactivex.android.schedulers.AndroidSchedulers

class SyncClickListener(val fragment: LibraryListFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        LibraryUiHelper.selectedMaterials.values.filter { !it.hasLocalFile }.forEach {
            // A material in FAILED_NET is marked SUCCESS before the sync starts. Results arrive on
            // the main thread and refresh the row through SyncResultConsumer. On an error the
            // state goes back to FAILED_NET and the row is refreshed.
            if (it.syncState == SyncState.FAILED_NET.id) {
                it.syncState = SyncState.SUCCESS.id
                MaterialSyncer.syncMaterial(it).observeOn(AndroidSchedulers.mainThread()).subscribe(SyncResultConsumer(it, this), { _ ->
                    it.syncState = SyncState.FAILED_NET.id
                    LibraryListFragment.updateDownloadProgress(fragment, it, fragment.adapter?.indexOfMaterial(it.materialId))
                })
            } else {
                // The index passed along is null when the fragment has no adapter.
                LibraryListFragment.updateDownloadProgress(fragment, it, fragment.adapter?.indexOfMaterial(it.materialId))
            }
        }
    }
}
