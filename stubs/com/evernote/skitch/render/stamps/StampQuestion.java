// Stands in for the Skitch stamp pack (com.evernote.skitch.render.stamps): the "com.evernote.skitch.question" stamp.
package com.evernote.skitch.render.stamps;

import com.evernote.skitchkit.models.SkitchDomStampImpl;

public class StampQuestion extends SkitchDomStampImpl {
    public StampQuestion() {
        setStampName("com.evernote.skitch.question");
    }
}
