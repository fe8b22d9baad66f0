// Stands in for the Skitch operations (com.evernote.skitch.operations): gives a stamp without a tail its tail at
// the default angle; undo takes it off again.
package com.evernote.skitch.operations;

import com.evernote.markupkit.operations.DocumentOperation;
import com.evernote.skitchkit.models.SkitchDomStamp;

public class ToggleTailOperation extends DocumentOperation {
    private final SkitchDomStamp stamp;
    private Integer previous;

    public ToggleTailOperation(SkitchDomStamp stamp) {
        this.stamp = stamp;
    }

    @Override
    public void apply() {
        previous = stamp.getTailAngleInDegrees();
        stamp.setTailAngleInDegrees(stamp.hasTail() ? null : SkitchDomStamp.DEFAULT_ANGLE);
    }

    @Override
    public void undo() {
        stamp.setTailAngleInDegrees(previous);
    }
}
