// Stands in for ThirtyInch (MVP presenters for Android): PresenterSavior (keeps presenters across re-creation of their fragment).
package net.grandcentrix.thirtyinch.internal;

import net.grandcentrix.thirtyinch.TiPresenter;

import java.util.HashMap;
import java.util.Map;

public final class PresenterSavior {

    private static final PresenterSavior INSTANCE = new PresenterSavior();

    private final Map<String, TiPresenter<?>> presenters = new HashMap<>();
    private int nextId;

    private PresenterSavior() {
    }

    public static PresenterSavior getInstance() {
        return INSTANCE;
    }

    public synchronized String save(TiPresenter<?> presenter) {
        for (Map.Entry<String, TiPresenter<?>> entry : presenters.entrySet()) {
            if (entry.getValue() == presenter) {
                return entry.getKey();
            }
        }
        String id = presenter.getClass().getSimpleName() + ":" + (nextId++);
        presenters.put(id, presenter);
        return id;
    }

    public synchronized TiPresenter<?> recover(String id) {
        return id == null ? null : presenters.get(id);
    }

    public synchronized void free(TiPresenter<?> presenter) {
        presenters.values().remove(presenter);
    }
}
