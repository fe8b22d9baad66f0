package com.evernote.data.types;

import com.evernote.thrift.type.NotebookPrivilegeLevel;

/** A notebook's state as published to its business: whether it is published, its description and privilege. */
public class BusinessNotebookHolder {

    /** What the business sees of a published notebook. */
    public static class BusinessNotebook {
        private final String notebookDescription;
        private final NotebookPrivilegeLevel privilege;

        public BusinessNotebook(String notebookDescription, NotebookPrivilegeLevel privilege) {
            this.notebookDescription = notebookDescription;
            this.privilege = privilege;
        }

        public String getNotebookDescription() {
            return notebookDescription;
        }

        /** The privilege the business has, or null where it is not known here. */
        public NotebookPrivilegeLevel getPrivilege() {
            return privilege;
        }
    }

    private final boolean published;
    private final BusinessNotebook businessNotebook;

    public BusinessNotebookHolder(boolean published, BusinessNotebook businessNotebook) {
        this.published = published;
        this.businessNotebook = businessNotebook;
    }

    public boolean isPublished() {
        return published;
    }

    public BusinessNotebook getBusinessNotebook() {
        return businessNotebook;
    }
}
