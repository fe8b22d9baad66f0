// Stands in for the Skitch core (com.evernote.skitchcore.touch): the touch routing of a one-page editor. The routing
// itself is not shipped here.
package com.evernote.skitchcore.touch;

import com.evernote.skitchkit.views.SkitchViewListener;
import com.evernote.skitchkit.views.contextualpopup.ContextualPopupView;

public class SingleTouchManager extends TouchManager {
    private SkitchViewListener listener;
    private ContextualPopupView popupView;

    public void setListener(SkitchViewListener listener) {
        this.listener = listener;
    }

    public void setPopupView(ContextualPopupView popupView) {
        this.popupView = popupView;
    }
}
