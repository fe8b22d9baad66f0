// Stands in for the Skitch drawing engine (com.evernote.skitchkit.views.active.shapes): a shape just drawn that is
// still "drying" (not yet on the undo stack).
package com.evernote.skitchkit.views.active.shapes;

public interface ActiveShape {
    boolean isDrying();

    void removeFromView();
}
