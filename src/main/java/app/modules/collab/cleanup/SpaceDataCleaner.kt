package app.modules.collab.cleanup

import logging.Logger

/**
 * Drops what the device keeps of a co-space the user has left (removed, space dissolved or no
 * longer shared). The spaces, their notebooks and notes are read from the co-space service each
 * time and no space table is kept on the device, so there is nothing stored to remove; the open
 * screens learn of it from the bus event the caller posts.
 */
object SpaceDataCleaner {
    @JvmStatic
    fun clearSpace(spaceId: String) {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "clearSpace: no local data kept for space $spaceId")
        }
    }
}
