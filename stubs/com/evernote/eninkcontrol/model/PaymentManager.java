// Stand-in for a part of the ink engine (ENInkControl, the device drawing library) that is not in the tree:
// a blank pen-kit page of a given size, with one empty layer.
package com.evernote.eninkcontrol.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PaymentManager implements InkListener {

    private final String pageId = UUID.randomUUID().toString();
    private final PUSizeF size;
    private final List<PageLayer> layers = new ArrayList<>();
    private File file;

    public PaymentManager(PUSizeF size) {
        this.size = size;
        layers.add(new PageLayer());
    }

    @Override
    public String getPageId() {
        return pageId;
    }

    @Override
    public List<PageLayer> getLayers() {
        return layers;
    }

    @Override
    public boolean isExported() {
        return file != null;
    }

    @Override
    public void setFile(File file) {
        this.file = file;
    }
}
