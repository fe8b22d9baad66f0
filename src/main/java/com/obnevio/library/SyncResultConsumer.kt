/*
 * Each emitted Int is ignored; it only refreshes the material's progress row through the parent
 * listener's fragment.
 */
package com.obnevio.library

import com.obnevio.library.bean.Material
import io.reactivex.functions.Consumer

class SyncResultConsumer(private val material: Material, private val parent: SyncClickListener) : Consumer<Int> {
    override fun accept(t: Int) {
        LibraryListFragment.updateDownloadProgress(parent.fragment, material, parent.fragment.adapter?.indexOfMaterial(material.materialId))
    }
}
