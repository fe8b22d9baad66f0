package com.evernote.skitchkit.models.traversal;

import com.evernote.skitchkit.models.SkitchDomDocument;
import com.evernote.skitchkit.models.SkitchDomNode;

import java.util.HashMap;

/**
 * This class holds information about the number of objects
 * at each level of a model object graph (such as document, annotation layer, vector object etc.)
 */
public class AnnotationsCount extends HashMap<Class<? extends SkitchDomNode>, Integer> {

    /**
     * Sums every entry except the document entry. That entry only records whether the document has
     * layer children, so it is not an annotation itself.
     */
    public int getAnnotationsCount() {
        int count = 0;

        for (Entry<Class<? extends SkitchDomNode>, Integer> entry : this.entrySet()) {
            if (!entry.getKey().equals(SkitchDomDocument.class)) {
                count += entry.getValue();
            }
        }
        return count;
    }

    /**
     * False when all non-document counters are zero, including when the map is empty.
     */
    public boolean hasAnnotations() {
        return getAnnotationsCount() != 0;
    }
}
