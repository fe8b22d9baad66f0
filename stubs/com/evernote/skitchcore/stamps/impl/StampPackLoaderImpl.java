// Stands in for the Skitch core (com.evernote.skitchcore.stamps): the stamp pack is taken from the app's resources.
package com.evernote.skitchcore.stamps.impl;

import android.content.res.Resources;

import com.evernote.skitchcore.stamps.RenderConfig;
import com.evernote.skitchcore.stamps.StampPackLoader;

import java.io.Serializable;

public class StampPackLoaderImpl implements StampPackLoader, Serializable {
    private final transient Resources resources;
    private transient RenderConfig renderConfig;

    public StampPackLoaderImpl(Resources resources) {
        this.resources = resources;
    }

    @Override
    public RenderConfig loadRenderConfig() {
        return getRenderConfig();
    }

    public RenderConfig getRenderConfig() {
        if (renderConfig == null) {
            renderConfig = new RenderConfig(resources);
        }
        return renderConfig;
    }
}
