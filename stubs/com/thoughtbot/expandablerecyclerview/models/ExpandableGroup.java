// Stands in for thoughtbot expandablerecyclerview's ExpandableGroup (a titled group of child items), in the fork's form with a subtitle.
package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

public class ExpandableGroup<T> {

    private final String title;
    private final String subtitle;
    private final List<T> items;

    public ExpandableGroup(String title, String subtitle, List<T> items) {
        this.title = title;
        this.subtitle = subtitle;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<T> getItems() {
        return items;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
