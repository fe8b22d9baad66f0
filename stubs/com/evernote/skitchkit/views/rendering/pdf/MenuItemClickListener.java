// Stands in for the Skitch PDF renderer (com.evernote.skitchkit.views.rendering.pdf), not shipped here: it would store
// the markup document inside the written PDF so it can be edited again. This stand-in stores nothing.
package com.evernote.skitchkit.views.rendering.pdf;

import com.evernote.skitchkit.models.SkitchMultipageDomDocument;

import e.j.c.t0.x2;

public class MenuItemClickListener {
    public void apply(SkitchMultipageDomDocument document, x2 writer) {
    }
}
