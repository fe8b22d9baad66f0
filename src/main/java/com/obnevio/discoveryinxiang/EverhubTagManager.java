package com.obnevio.discoveryinxiang;

import androidx.annotation.Nullable;

import com.obnevio.discoveryinxiang.model.PopTagList;

/**
 * Holds the discovery's popular tags for the tag and search screens, which read only what is
 * already held (nothing is fetched here).
 */
public final class EverhubTagManager {

    /** Told the held list when it is asked for. */
    public interface PopTagListener {
        void onPopTags(@Nullable PopTagList list);
    }

    private static final EverhubTagManager INSTANCE = new EverhubTagManager();

    private volatile PopTagList popTagList;

    private EverhubTagManager() {
    }

    public static EverhubTagManager getInstance() {
        return INSTANCE;
    }

    /** The popular tags held now (null when none); the listener, if any, gets the same list. */
    @Nullable
    public PopTagList getPopTagList(@Nullable PopTagListener listener) {
        PopTagList list = popTagList;
        if (listener != null) {
            listener.onPopTags(list);
        }
        return list;
    }
}
