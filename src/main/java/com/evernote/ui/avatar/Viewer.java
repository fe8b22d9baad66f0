package com.evernote.ui.avatar;

/**
 * A person shown by avatar: name, picture address, and whether the avatar is marked. Viewers sort
 * by name, the way the list of them shows them.
 */
public class Viewer implements Comparable<Viewer> {
    public String name;
    public String avatarUrl;
    public boolean highlighted;
    /** The member's user id, privilege and email, where the viewer is a workspace member. */
    public int userId;
    public int privilege;
    public String email;

    public Viewer(String name, String avatarUrl) {
        this.name = name;
        this.avatarUrl = avatarUrl;
    }

    /** By name, ignoring case; a viewer without a name sorts as an empty one. */
    @Override
    public int compareTo(Viewer other) {
        return String.CASE_INSENSITIVE_ORDER.compare(name == null ? "" : name, other.name == null ? "" : other.name);
    }
}
