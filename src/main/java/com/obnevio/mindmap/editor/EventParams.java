package com.obnevio.mindmap.editor;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

/**
 * What a mind map event carries: its category and label for the tracker, the title and type the
 * mind map actions set, and extra params keyed by their kind.
 */
public class EventParams {
    private String category;
    private String label;
    private String title;
    private String type;
    private final Map<Object, String> extras = new LinkedHashMap<>();

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** Adds (or replaces) the extra param keyed by the pair's first value. */
    public void addParam(Pair<?, String> param) {
        extras.put(param.getFirst(), param.getSecond());
    }

    public Map<Object, String> getExtras() {
        return extras;
    }
}
