package com.obnevio.library.sync

import com.obnevio.library.bean.Material
import com.obnevio.library.data.MaterialRepository
import io.reactivex.Observable

/** Takes one material's changed sync state to the account's library table. */
object MaterialSyncer {

    /** Writes the material's row (on the io scheduler); emits the rows written, 0 or 1. */
    @JvmStatic
    fun syncMaterial(material: Material): Observable<Int> =
        MaterialRepository.updateMaterial(material).map { written -> if (written) 1 else 0 }
}
