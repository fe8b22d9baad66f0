// Stands in for the maker's thrift client library: a thread participant (id, type, name, photo).
package com.evernote.thrift.types;

/**
 * equals is Object identity here, while thrift-generated structs compare each field, so two
 * contacts with equal values match only there.
 */
public class Contact {
    private long photoLastUpdated;
    private boolean photoLastUpdatedIsSet;


    private String id;
    private ContactType type;
    private String name;
    private String photoUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSetId() {
        return id != null;
    }

    public ContactType getType() {
        return type;
    }

    public void setType(ContactType type) {
        this.type = type;
    }

    public boolean isSetType() {
        return type != null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSetName() {
        return name != null;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public boolean isSetPhotoUrl() {
        return photoUrl != null;
    }

    public long getPhotoLastUpdated() {
        return photoLastUpdated;
    }

    public void setPhotoLastUpdated(long photoLastUpdated) {
        this.photoLastUpdated = photoLastUpdated;
        this.photoLastUpdatedIsSet = true;
    }

    public boolean isSetPhotoLastUpdated() {
        return photoLastUpdatedIsSet;
    }

}
