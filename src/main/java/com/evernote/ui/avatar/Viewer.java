package com.evernote.ui.avatar;

/**
 * A person shown by avatar: name, picture address, and whether the avatar is marked.
 */
public class Viewer {
    public String name;
    public String avatarUrl;
    public boolean highlighted;

    public Viewer(String name, String avatarUrl) {
        this.name = name;
        this.avatarUrl = avatarUrl;
    }
}
