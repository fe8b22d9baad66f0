// Stands in for the Skitch stamp pack (com.evernote.skitch.render.stamps): the "com.evernote.skitch.approved" stamp.
package com.evernote.skitch.render.stamps;

import com.evernote.skitchkit.models.SkitchDomStampImpl;

public class StampCheck extends SkitchDomStampImpl {
    public StampCheck() {
        setStampName("com.evernote.skitch.approved");
    }
}
