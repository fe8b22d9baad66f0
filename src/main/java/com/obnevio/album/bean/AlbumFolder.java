package com.obnevio.album.bean;

import java.util.ArrayList;

/**
 * A bucket of the album picker and the files in it; selected marks the folder shown in the grid.
 */
public class AlbumFolder {
    private String name;
    private final ArrayList<AlbumFile> files = new ArrayList<>();
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<AlbumFile> getFiles() {
        return files;
    }

    public void addFile(AlbumFile file) {
        files.add(file);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
