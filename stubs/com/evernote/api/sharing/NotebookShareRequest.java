// Stands in for the maker's API client library: a request to share a notebook with a thread or with contacts, at a privilege.
package com.evernote.api.sharing;

import com.evernote.thrift.type.NotebookPrivilegeLevel;
import com.evernote.thrift.types.Contact;

import java.util.List;

public class NotebookShareRequest {

    private String notebookGuid;
    private NotebookPrivilegeLevel privilege;
    private long recipientThreadId = -1;
    private List<Contact> recipientContacts;
    private String message;

    public String getNotebookGuid() {
        return notebookGuid;
    }

    public void setNotebookGuid(String notebookGuid) {
        this.notebookGuid = notebookGuid;
    }

    public NotebookPrivilegeLevel getPrivilege() {
        return privilege;
    }

    public void setPrivilege(NotebookPrivilegeLevel privilege) {
        this.privilege = privilege;
    }

    public long getRecipientThreadId() {
        return recipientThreadId;
    }

    public void setRecipientThreadId(long recipientThreadId) {
        this.recipientThreadId = recipientThreadId;
    }

    public List<Contact> getRecipientContacts() {
        return recipientContacts;
    }

    public void setRecipientContacts(List<Contact> recipientContacts) {
        this.recipientContacts = recipientContacts;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
