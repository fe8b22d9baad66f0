/*
 * Steps of the library sync, written as RxJava actions and callbacks that hand control back to
 * LibrarySyncService. Pulled materials are stored through MaterialConverter. After each stored
 * page, MetadataPullAction either asks for the next page, using the last material's update time
 * and id as the cursor, or ends the pull and starts pushing local changes. Each push callback
 * removes the material just sent from its list and passes the rest back to the matching
 * LibrarySyncService push method, so one failed request does not stop the others.
 */
package com.obnevio.library.http

import com.obnevio.library.bean.LibraryDataBean
import com.obnevio.library.bean.Material
import com.obnevio.library.data.MaterialRepository
import com.obnevio.library.model.SyncState
import io.reactivex.Observable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/** Writes pulled metadata into the local rows, keeping what only this device has (its files). */
class MaterialConverter {
    /**
     * A material this device has not seen before is stored as clean and synced, with no local file
     * yet. The observable emits true for each emission of addMaterial.
     */
    fun insert(material: Material): Observable<Boolean> {
        material.hasLocalFile = false
        material.dirty = false
        material.syncState = SyncState.SUCCESS.id
        return MaterialRepository.addMaterial(material).map { true }
    }

    /**
     * The stored row is looked up by id (a missing id is looked up as an empty string). If a row
     * exists, its local file path, file flag and cover path are carried over, so a pull keeps the
     * files already on the device. With no stored row, those fields keep their pulled values.
     */
    fun update(material: Material): Observable<Boolean> =
        MaterialRepository.getMaterialsById(material.materialId.orEmpty()).flatMap { stored ->
            stored.firstOrNull()?.let { local ->
                material.localFilePath = local.localFilePath
                material.hasLocalFile = local.hasLocalFile
                material.localCoverImagePath = local.localCoverImagePath
            }
            // The row now matches the server, so it is marked clean and synced whether or not a
            // local row existed.
            material.dirty = false
            material.syncState = SyncState.SUCCESS.id
            MaterialRepository.addMaterial(material).map { true }
        }
}

/** Local changes go out oldest first. */
class MaterialSortComparator : Comparator<Material> {
    /**
     * The smaller clientUpdateTime sorts first; for example, 100 comes before 250.
     */
    override fun compare(a: Material, b: Material): Int = a.clientUpdateTime.compareTo(b.clientUpdateTime)
}

/** A pulled page is stored: the next page is pulled, or after the last one the local changes are pushed. */
class MetadataPullAction(
    private val service: LibrarySyncService,
    private val dataBean: LibraryDataBean,
    private val metadatas: ArrayList<Material>,
    private val afterUpdateTime: Long
) : Action {
    /**
     * The next page starts after the later of the last row's update time and afterUpdateTime; for
     * example, 500 and 800 give 800. An empty page ends paging even when hasMore is set, and then
     * the lock is reset before the push begins.
     */
    override fun run() {
        val last = metadatas.lastOrNull()
        if (dataBean.hasMore && last != null) {
            service.pullMetadata(maxOf(last.updateTime, afterUpdateTime), last.materialId.orEmpty())
        } else {
            service.resetSyncingLock()
            service.pushChanges()
        }
    }
}

/** Storing a pulled page failed: the sync ends. */
class MetadataErrorHandler(private val service: LibrarySyncService) : Consumer<Throwable> {
    /**
     * The shared syncing flag is cleared only if it is still set, and the lock is reset too, so
     * neither stays held after a failed page.
     */
    override fun accept(error: Throwable) {
        LibrarySyncService.syncing.compareAndSet(true, false)
        service.resetSyncingLock()
    }
}

/** One push ended (either way): the push goes on with the rest of the list. */
class PushUploadCallback(
    private val service: LibrarySyncService,
    private val list: List<Material>,
    private val current: Material
) : MaterialRequestCallback {
    /**
     * Success and failure both continue with the list minus this material (its first equal
     * element), so each step shortens the list by one.
     */
    override fun onSuccess(material: Material) = LibrarySyncService.pushUploads(service, list - current)

    override fun onFailure(material: Material, error: Throwable?) = LibrarySyncService.pushUploads(service, list - current)
}

/**
 * Continues the update push in the same way, with the list minus the material just sent, whatever
 * the outcome.
 */
class PushUpdateCallback(
    private val service: LibrarySyncService,
    private val list: List<Material>,
    private val current: Material
) : MaterialRequestCallback {
    override fun onSuccess(material: Material) = LibrarySyncService.pushUpdates(service, list - current)

    override fun onFailure(material: Material, error: Throwable?) = LibrarySyncService.pushUpdates(service, list - current)
}

/**
 * Continues the delete push in the same way, with the list minus the material just sent, whatever
 * the outcome.
 */
class PushDeleteCallback(
    private val service: LibrarySyncService,
    private val list: List<Material>,
    private val current: Material
) : MaterialRequestCallback {
    override fun onSuccess(material: Material) = LibrarySyncService.pushDeletes(service, list - current)

    override fun onFailure(material: Material, error: Throwable?) = LibrarySyncService.pushDeletes(service, list - current)
}
