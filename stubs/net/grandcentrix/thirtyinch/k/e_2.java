// Stands in for ThirtyInch (MVP presenters for Android): PresenterSavior (keeps presenters across re-creation of their fragment), under the shortened name (e_2) the code uses.
package net.grandcentrix.thirtyinch.k;

import net.grandcentrix.thirtyinch.TiPresenter;

import java.util.HashMap;
import java.util.Map;

public final class e_2 {

    private static final e_2 INSTANCE = new e_2();

    private final Map<String, TiPresenter<?>> presenters = new HashMap<>();
    private int nextId;

    private e_2() {
    }

    /** getInstance */
    public static e_2 b() {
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
