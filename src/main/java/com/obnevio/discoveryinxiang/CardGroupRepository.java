package com.obnevio.discoveryinxiang;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.obnevio.discoveryinxiang.model.CardGroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The discovery feed's card groups by holder id, kept in memory for the process. A group asked for
 * before it is held is answered through its callback once {@link #put} receives it (no source in
 * the app loads single groups by id yet).
 */
public final class CardGroupRepository {

    /** Told the group once it is held; called on the main thread. */
    public interface CardGroupCallback {
        void onLoaded(CardGroupInfo cardGroupInfo);
    }

    private static final CardGroupRepository INSTANCE = new CardGroupRepository();

    private final Map<Integer, CardGroupInfo> groups = new HashMap<>();
    private final Map<Integer, List<CardGroupCallback>> pending = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CardGroupRepository() {
    }

    public static CardGroupRepository getInstance() {
        return INSTANCE;
    }

    /** The held group with cards, or null; then the callback hears of it when it arrives. */
    @Nullable
    public synchronized CardGroupInfo getCardGroup(int cardHolderId, CardGroupCallback callback) {
        CardGroupInfo group = groups.get(cardHolderId);
        if (group != null) {
            return group;
        }
        if (callback != null) {
            List<CardGroupCallback> callbacks = pending.get(cardHolderId);
            if (callbacks == null) {
                callbacks = new ArrayList<>();
                pending.put(cardHolderId, callbacks);
            }
            callbacks.add(callback);
        }
        return null;
    }

    /** Holds a group that came with its cards and answers those waiting for it. */
    public void put(CardGroupInfo group) {
        if (group == null || group.card == null || group.card.isEmpty()) {
            return;
        }
        final List<CardGroupCallback> callbacks;
        synchronized (this) {
            groups.put(group.CardHolderId, group);
            callbacks = pending.remove(group.CardHolderId);
        }
        if (callbacks != null) {
            for (final CardGroupCallback callback : callbacks) {
                mainHandler.post(() -> callback.onLoaded(group));
            }
        }
    }
}
