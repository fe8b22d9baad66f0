// Stands in for the maker's thrift client library: a message recipient (id, type, name).
package com.evernote.edam.types;

public class Contact2 {

    private String id;
    private ContactType type;
    private String name;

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

}
