package com.obnevio.library

import com.obnevio.library.bean.Material
import io.reactivex.functions.Consumer

class SyncResultConsumer(private val material: Material, private val parent: SyncClickListener) : Consumer<Int> {
    /**
     * The emitted value is not read. Each emission refreshes the material's row.
     */
    override fun accept(t: Int) {
        parent.fragment.updateDownloadProgress(material, parent.fragment.materialListAdapter?.findPosition(material.materialId))
    }
}
