// Stands in for the maker's thrift client library: a participant's identity (id, contact, user).
package com.evernote.thrift.types;

public class Identity {

    private long id;
    private boolean idIsSet;
    private Contact2 contact;
    private int userId;
    private boolean userIdIsSet;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
        this.idIsSet = true;
    }

    public boolean isSetId() {
        return idIsSet;
    }

    public Contact2 getContact() {
        return contact;
    }

    public void setContact(Contact2 contact) {
        this.contact = contact;
    }

    public boolean isSetContact() {
        return contact != null;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
        this.userIdIsSet = true;
    }

    public boolean isSetUserId() {
        return userIdIsSet;
    }

}
