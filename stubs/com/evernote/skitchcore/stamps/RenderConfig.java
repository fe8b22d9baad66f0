// Stands in for the Skitch core (com.evernote.skitchcore.stamps): the stamp pictures a renderer draws with.
package com.evernote.skitchcore.stamps;

import android.content.res.Resources;

public class RenderConfig {
    private final Resources resources;

    public RenderConfig(Resources resources) {
        this.resources = resources;
    }

    public Resources getResources() {
        return resources;
    }
}
