// Stands in for the Skitch core (com.evernote.skitchcore.operation): the operation producer of a one-page editor.
package com.evernote.skitchcore.operation;

import com.evernote.skitchkit.views.SkitchActiveDrawingView;

public class DefaultOperationProducer extends OperationProducer {
    public DefaultOperationProducer(SkitchActiveDrawingView view) {
        super(view);
    }
}
