// Stands in for the Skitch drawing engine (com.evernote.skitchkit.views.active), not shipped here: a tool that draws by itself
// (its own views) while it is owned by a drawing view.
package com.evernote.skitchkit.views.active;

public interface OwnedTool extends ActiveTool {
    interface OwnedToolOwner {
    }

    void setOwner(OwnedToolOwner owner);
}
