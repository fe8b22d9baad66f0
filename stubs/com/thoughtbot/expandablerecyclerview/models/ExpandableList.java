// Stands in for thoughtbot expandablerecyclerview's ExpandableList (groups with their expanded flags, mapped to and from flat list positions).
package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

public class ExpandableList {

    public List<? extends ExpandableGroup> groups;
    public boolean[] expandedGroupIndexes;

    public ExpandableList(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expandedGroupIndexes = new boolean[groups.size()];
    }

    private int visibleItemsInGroup(int group) {
        return expandedGroupIndexes[group] ? groups.get(group).getItemCount() + 1 : 1;
    }

    public int getVisibleItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += visibleItemsInGroup(i);
        }
        return count;
    }

    public ExpandableListPosition getUnflattenedPosition(int flatPos) {
        int adapted = flatPos;
        for (int i = 0; i < groups.size(); i++) {
            int count = visibleItemsInGroup(i);
            if (adapted == 0) {
                // Each call builds a new ExpandableListPosition in this stub, while the library
                // takes one from a small pool that callers give back with recycle().
                return new ExpandableListPosition(ExpandableListPosition.GROUP, i, -1, flatPos);
            } else if (adapted < count) {
                return new ExpandableListPosition(ExpandableListPosition.CHILD, i, adapted - 1, flatPos);
            }
            adapted -= count;
        }
        throw new IllegalStateException("Unknown state: flat position " + flatPos);
    }

    public int getFlattenedGroupIndex(int groupIndex) {
        int runningTotal = 0;
        for (int i = 0; i < groupIndex; i++) {
            runningTotal += visibleItemsInGroup(i);
        }
        return runningTotal;
    }

    public ExpandableGroup getExpandableGroup(ExpandableListPosition position) {
        return groups.get(position.groupPos);
    }
}
