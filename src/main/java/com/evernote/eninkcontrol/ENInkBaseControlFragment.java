package com.evernote.eninkcontrol;

import androidx.fragment.app.Fragment;

import com.evernote.eninkcontrol.model.PUSizeF;
import com.evernote.eninkcontrol.model.InkStroke;

import java.util.List;

/**
 * Contract for a fragment that hosts an ink page: strokes in and out, page size and title, pen
 * colour and scroll control.
 */
public abstract class ENInkBaseControlFragment extends Fragment {

    /**
    * Sets page size.
    *
    * @param size The new page size.
    * @see PUSizeF
    */
    public abstract void setPageSize(PUSizeF size);

    /**
    * Sets title of the page.
    *
    * @param pageTitle The new page title.
    */
    public abstract void setPageTitle(String pageTitle);

    /**
     * Sets the color index of the currently selected pen.
     *
     * @param index The new color index.
     */
    public abstract void setColorIndex(int index);

    /**
    * Restore strokes.
    *
    * @param newItems Strokes to restore.
    */
    public abstract void setItems(List<InkStroke> newItems);

    /**
    * Obtain current strokes.
    *
    * @param usePageSize Flag signaling whether normalization (by pageSize) is needed.
    * @return List of current stroke items.
    *
    * @see InkStroke
    */
    public abstract List<InkStroke> getItems(boolean usePageSize);

    /**
    * Obtain current ink state.
    *
    * @return Current ink state object.
    *
    * @see PageController
    */
    public abstract PageController getInkState();

    /**
    * Add stroke to the ink page.
    *
    * @param strokeObj Ink stroke object.
    * @param time Time value passed along with the stroke.
    * @param id Stroke id, if set.
    * @param review End reason passed along with the stroke.
    */
    public abstract void addStroke(
            final ENInkPage strokeObj,
            final long time,
            final String id,
            final ControlListener.EndReason review
    );

    /**
    * Enable/disable scroll.
    *
    * @param enable Flag, signaling wheter page scrolling is enabled.
    */
    public abstract void setScrollEnabled(boolean enable);

    /**
    * Set Ink Listener, receiver of various Ink-related events.
    *
    * @param listener The listener.
    */
    public abstract void setInkListener(GATracker listener);

    /**
     * Sets a listener for ink events; does nothing by default.
     *
     * @param listener Ink object implementing ControlListener interface
     *
     */
    public void onInkEvent(ControlListener listener) {
    }
}
