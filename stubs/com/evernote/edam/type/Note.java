// Stands in for the maker's thrift client library: a note as the service returns it (guid, notebook, times, attributes, resources).
package com.evernote.edam.type;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a note's fields, with a flag for each primitive that marks whether it was given. Unlike
 * the library's Note, this stub defines no equals or hashCode, so notes compare by identity rather
 * than field by field. It also has no unset or setXIsSet methods, so once a setter raises a flag,
 * that flag stays true.
 */
public class Note {

    private String guid;
    private String title;
    private String notebookGuid;
    private String content;
    private int updateSequenceNum;
    private boolean updateSequenceNumIsSet;
    private long created;
    private boolean createdIsSet;
    private long updated;
    private boolean updatedIsSet;
    private long deleted;
    private boolean deletedIsSet;
    private NoteAttributes attributes;
    private List<Resource> resources;
    private List<String> tagNames;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public boolean isSetGuid() {
        return guid != null;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSetTitle() {
        return title != null;
    }

    public String getNotebookGuid() {
        return notebookGuid;
    }

    public void setNotebookGuid(String notebookGuid) {
        this.notebookGuid = notebookGuid;
    }

    public boolean isSetNotebookGuid() {
        return notebookGuid != null;
    }

    /** The note's ENML. */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUpdateSequenceNum() {
        return updateSequenceNum;
    }

    public void setUpdateSequenceNum(int updateSequenceNum) {
        this.updateSequenceNum = updateSequenceNum;
        this.updateSequenceNumIsSet = true;
    }

    public boolean isSetUpdateSequenceNum() {
        return updateSequenceNumIsSet;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
        this.createdIsSet = true;
    }

    public boolean isSetCreated() {
        return createdIsSet;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
        this.updatedIsSet = true;
    }

    public boolean isSetUpdated() {
        return updatedIsSet;
    }

    public long getDeleted() {
        return deleted;
    }

    public void setDeleted(long deleted) {
        this.deleted = deleted;
        this.deletedIsSet = true;
    }

    public boolean isSetDeleted() {
        return deletedIsSet;
    }

    public NoteAttributes getAttributes() {
        return attributes;
    }

    public void setAttributes(NoteAttributes attributes) {
        this.attributes = attributes;
    }

    public boolean isSetAttributes() {
        return attributes != null;
    }

    public List<Resource> getResources() {
        return resources;
    }

    public void setResources(List<Resource> resources) {
        this.resources = resources;
    }

    public boolean isSetResources() {
        return resources != null;
    }

    public void addToResources(Resource elem) {
        if (this.resources == null) {
            this.resources = new ArrayList<>();
        }
        this.resources.add(elem);
    }

    public List<String> getTagNames() {
        return tagNames;
    }

    public void setTagNames(List<String> tagNames) {
        this.tagNames = tagNames;
    }

    public boolean isSetTagNames() {
        return tagNames != null;
    }

    public void addToTagNames(String elem) {
        if (this.tagNames == null) {
            this.tagNames = new ArrayList<>();
        }
        this.tagNames.add(elem);
    }

}
