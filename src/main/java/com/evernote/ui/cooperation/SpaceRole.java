package com.evernote.ui.cooperation;

/** A member's role in a co-space, with the number the server uses for it. */
public enum SpaceRole {
    ROLE_NONE(0),
    OWNER(1),
    MANAGER(2),
    MEMBER_READ(3),
    MANAGER_CONTENT(4);

    private final int role;

    SpaceRole(int role) {
        this.role = role;
    }

    public int getRole() {
        return role;
    }

    public static SpaceRole valueOf(int role) {
        for (SpaceRole value : values()) {
            if (value.role == role) {
                return value;
            }
        }
        return ROLE_NONE;
    }
}
