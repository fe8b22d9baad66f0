// Stands in for the Skitch PDF renderer (com.evernote.skitchkit.views.rendering.pdf), not shipped here: the PDF being
// written (iText writer, reader and document) that annotations are drawn into.
package com.evernote.skitchkit.views.rendering.pdf;

import android.content.res.Resources;

import e.j.c.j_2;
import e.j.c.t0.p2;
import e.j.c.t0.x2;

public class Participant {
    private final x2 writer;
    private final p2 reader;
    private final j_2 document;
    private final Resources resources;

    public Participant(x2 writer, p2 reader, j_2 document, Resources resources) {
        this.writer = writer;
        this.reader = reader;
        this.document = document;
        this.resources = resources;
    }
}
