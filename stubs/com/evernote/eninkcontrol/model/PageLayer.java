// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// a layer of a page: its items in drawing order.
package com.evernote.eninkcontrol.model;

import java.util.ArrayList;
import java.util.List;

public class PageLayer {

    private final List<PageItem> items = new ArrayList<>();

    public List<PageItem> getItems() {
        return items;
    }
}
