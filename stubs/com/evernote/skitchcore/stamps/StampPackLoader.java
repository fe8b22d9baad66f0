// Stands in for the Skitch core (com.evernote.skitchcore.stamps): loads the stamp pack.
package com.evernote.skitchcore.stamps;

public interface StampPackLoader {
    RenderConfig loadRenderConfig();
}
