// Stands in for the Skitch operations (com.evernote.skitch.operations): sets a stamp's label (null removes it);
// undo restores the old one.
package com.evernote.skitch.operations;

import com.evernote.markupkit.operations.DocumentOperation;
import com.evernote.skitchkit.models.SkitchDomStamp;

public class ToggleLabelOperation extends DocumentOperation {
    private final SkitchDomStamp stamp;
    private final String label;
    private String previous;

    public ToggleLabelOperation(SkitchDomStamp stamp, String label) {
        this.stamp = stamp;
        this.label = label;
    }

    @Override
    public void apply() {
        previous = stamp.getText();
        stamp.setText(label);
    }

    @Override
    public void undo() {
        stamp.setText(previous);
    }
}
