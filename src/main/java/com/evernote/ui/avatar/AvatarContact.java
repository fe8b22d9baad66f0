package com.evernote.ui.avatar;

/** A person shown with an avatar: their id, whether the id is a user id, name and photo. */
public class AvatarContact {
    public int id;
    public boolean isUser;
    public String name;
    public String photoUrl;
}
