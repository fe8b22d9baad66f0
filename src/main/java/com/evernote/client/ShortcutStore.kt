package com.evernote.client

import com.evernote.publicinterface.NotesContract

/**
 * The account's shortcuts, read once from the shortcuts table and kept until a change marks them
 * dirty. Keys are "<shortcut type>_<identifier>"; the value tells whether the target is in a
 * linked notebook.
 */
class ShortcutStore(private val account: Account) {

    @Volatile
    private var cache: Map<String, Boolean>? = null

    @Volatile
    private var generation = 0

    @Volatile
    var isLoading = false
        private set

    fun getShortcuts(): Map<String, Boolean> {
        cache?.let { return it }
        val gen = generation
        val loaded = load()
        synchronized(this) {
            if (generation == gen) {
                cache = loaded
            }
        }
        return loaded
    }

    fun getShortcutKeys(): Set<String> = getShortcuts().keys

    fun getCurrentShortcutsSet(): Set<String>? = getShortcutKeys()

    fun getAll(): Set<String> = getShortcutKeys()

    fun setLoading(loading: Boolean) {
        isLoading = loading
    }

    /** A dirty store reads the table again on its next use. */
    fun setDirty(dirty: Boolean) {
        if (dirty) {
            synchronized(this) {
                generation++
                cache = null
            }
        }
    }

    fun setNeedsRefresh(needsRefresh: Boolean) = setDirty(needsRefresh)

    /** After a change of the shortcuts table: [force] makes the next use read it again. */
    fun refresh(force: Boolean) = setDirty(force)

    fun setShortcutsChanged(changed: Boolean) = setDirty(changed)

    fun setChanged(changed: Boolean) = setDirty(changed)

    private fun load(): Map<String, Boolean> {
        val shortcuts = LinkedHashMap<String, Boolean>()
        account.getProvider().query(NotesContract.Shortcuts.CONTENT_URI,
            arrayOf("shortcut_type", "identifier", "linked_notebook_guid"), null, null, "shortcut_order")?.use { c ->
            while (c.moveToNext()) {
                shortcuts[c.getString(0) + "_" + c.getString(1)] = !c.isNull(2)
            }
        }
        return shortcuts
    }
}
