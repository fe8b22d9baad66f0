// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// what the ink tool bar tells its view.
package com.evernote.eninkcontrol.bar;

public interface InkBarCallback {

    void requestRedraw();

    void onSelectionChanged(BarItem selection);
}
