// Stands in for the Skitch drawing engine (com.evernote.skitchkit.views.active.shapes): the shapes on screen that are
// still drying, newest last. Without the shape drawing none are ever added.
package com.evernote.skitchkit.views.active.shapes;

import java.util.ArrayList;
import java.util.List;

public final class ActiveShapeRegistry {
    private static final ActiveShapeRegistry INSTANCE = new ActiveShapeRegistry();
    private final List<ActiveShape> shapes = new ArrayList<>();

    private ActiveShapeRegistry() {
    }

    public static ActiveShapeRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void add(ActiveShape shape) {
        shapes.add(shape);
    }

    public synchronized void remove(ActiveShape shape) {
        shapes.remove(shape);
    }

    public synchronized ActiveShape getActiveShape() {
        return shapes.isEmpty() ? null : shapes.get(shapes.size() - 1);
    }

    public synchronized ActiveShape getForemostShape() {
        return getActiveShape();
    }
}
