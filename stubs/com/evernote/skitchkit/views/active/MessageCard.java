// Stands in for the Skitch drawing engine (com.evernote.skitchkit.views.active), not shipped here: one kind of live drawing the
// current-drawing visitor is told about.
package com.evernote.skitchkit.views.active;

public interface MessageCard extends ActiveRenderable {
}
