package com.obnevio.discoveryinxiang.ui.adapter;

import com.obnevio.discoveryinxiang.model.NoteFeedsItem;

/**
 * Told when a note row has been seen.
 */
public interface NoteExposureListener {
    void onNoteExposed(NoteFeedsItem item);
}
