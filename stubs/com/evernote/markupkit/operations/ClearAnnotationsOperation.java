// Stands in for the markup kit's operations (com.evernote.markupkit.operations): removes every annotation and text
// node of a document; undo puts them back.
package com.evernote.markupkit.operations;

import com.evernote.skitchkit.models.SkitchDomDocument;
import com.evernote.skitchkit.models.SkitchDomLayer;
import com.evernote.skitchkit.models.SkitchDomNode;

import java.util.ArrayList;
import java.util.List;

public class ClearAnnotationsOperation extends DocumentOperation {
    private final SkitchDomDocument document;
    private final List<SkitchDomNode> annotations = new ArrayList<>();
    private final List<SkitchDomNode> texts = new ArrayList<>();

    public ClearAnnotationsOperation(SkitchDomDocument document) {
        this.document = document;
    }

    private static void moveAll(SkitchDomLayer layer, List<SkitchDomNode> into) {
        if (layer != null && layer.getChildren() != null) {
            into.clear();
            into.addAll(layer.getChildren());
            layer.getChildren().clear();
        }
    }

    private static void restore(SkitchDomLayer layer, List<SkitchDomNode> from) {
        if (layer != null && layer.getChildren() != null) {
            layer.getChildren().addAll(from);
        }
    }

    @Override
    public void apply() {
        moveAll(document.getAnnotationLayer(), annotations);
        moveAll(document.getTextLayer(), texts);
    }

    @Override
    public void undo() {
        restore(document.getAnnotationLayer(), annotations);
        restore(document.getTextLayer(), texts);
    }
}
