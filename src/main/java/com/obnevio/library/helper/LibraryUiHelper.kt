/*
 * Keeps the library screens' shared UI state in one process-wide object and formats sizes,
 * durations and icons for material rows. Selection changes reach the UI through
 * notifySelectionChanged, which refreshes the saved menu's add item and invalidates the action
 * mode. setupMenu must run first for the menu part to have any effect.
 */
package com.obnevio.library.helper

import android.content.Context
import android.text.format.DateUtils
import android.text.format.Formatter
import android.view.ActionMode
import android.view.Menu
import com.obnevio.library.bean.Material
import com.obnevio.library.format.MaterialFormats
import com.obnevio.verse.R

/**
 * State the library screens share: the multi-selection (by material id), the material being
 * renamed or highlighted, whether the list must reload, and the file type icons.
 */
object LibraryUiHelper {
    /**
     * Keyed by material id, so selecting the same material twice keeps one entry; insertion order
     * is kept.
     */
    @JvmField
    val selectedMaterials = LinkedHashMap<String, Material>()
    var actionMode: ActionMode? = null
    var highlightedMaterial: Material? = null
    var shouldRefreshData = false
    private var selectionActive = false
    private var editingMaterial: Material? = null
    private var menu: Menu? = null

    /**
     * Resets the selection and the material being edited. The highlight, the refresh flag, the
     * action mode and the saved menu stay as they were.
     */
    fun initialize() {
        selectedMaterials.clear()
        selectionActive = false
        editingMaterial = null
    }

    fun setSelectionActive(active: Boolean) {
        selectionActive = active
    }

    fun clearSelection() {
        selectedMaterials.clear()
        notifySelectionChanged()
    }

    fun notifySelectionChanged() {
        updateMenu()
        actionMode?.invalidate()
    }

    fun setupMenu(menu: Menu) {
        this.menu = menu
    }

    /** The add action of the create-note menu needs a selection. */
    fun updateMenu() {
        // If no menu has been set, or it has no add item, nothing changes.
        menu?.findItem(R.id.library_main_add)?.isEnabled = selectedMaterials.isNotEmpty()
    }

    fun shouldRefreshData() = shouldRefreshData

    fun setMaterialUpdated(updated: Boolean) {
        shouldRefreshData = updated
    }

    fun setEditingMaterial(material: Material?) {
        editingMaterial = material
    }

    fun getEditingMaterial() = editingMaterial

    fun getCurrentMaterial() = editingMaterial

    /**
     * Without a context the raw byte count is shown; for example, 2048 gives "2048 B".
     */
    fun formatFileSize(context: Context?, size: Long): String =
        if (context == null) "$size B" else Formatter.formatFileSize(context, size)

    /**
     * Milliseconds are cut down to whole seconds, so 65999 ms shows as 01:05.
     */
    fun formatDuration(durationMs: Long): String = DateUtils.formatElapsedTime(durationMs / 1000)

    /**
     * Checks run in order: image, then audio, then video. Documents and unknown extensions share
     * the generic file icon.
     */
    fun iconFor(extension: String): Int = when {
        MaterialFormats.ImageFormat.values().any { extension.equals(it.name, true) } -> R.drawable.search_libray_place_holder
        MaterialFormats.AudioFormat.values().any { extension.equals(it.name, true) } -> R.drawable.ic_attachment_audio
        MaterialFormats.VideoFormat.values().any { extension.equals(it.name, true) } -> R.drawable.ic_attachment_video
        else -> R.drawable.ic_attachment_file
    }

    fun getFileIconRes(extension: String) = iconFor(extension)

    fun getIconResId(extension: String) = iconFor(extension)
}
