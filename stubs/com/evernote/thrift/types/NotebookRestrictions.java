// Stands in for the maker's thrift client library: what the user may not do in a notebook.
package com.evernote.thrift.types;

public class NotebookRestrictions {

    private boolean noReadNotes;
    private boolean noReadNotesIsSet;
    private boolean noCreateNotes;
    private boolean noCreateNotesIsSet;
    private boolean noUpdateNotes;
    private boolean noUpdateNotesIsSet;
    private boolean noExpungeNotes;
    private boolean noExpungeNotesIsSet;
    private boolean noShareNotes;
    private boolean noShareNotesIsSet;
    private boolean noEmailNotes;
    private boolean noEmailNotesIsSet;
    private boolean noSendMessageToRecipients;
    private boolean noSendMessageToRecipientsIsSet;
    private boolean noUpdateNotebook;
    private boolean noUpdateNotebookIsSet;
    private boolean noExpungeNotebook;
    private boolean noExpungeNotebookIsSet;
    private boolean noSetDefaultNotebook;
    private boolean noSetDefaultNotebookIsSet;
    private boolean noSetNotebookStack;
    private boolean noSetNotebookStackIsSet;
    private boolean noPublishToPublic;
    private boolean noPublishToPublicIsSet;
    private boolean noPublishToBusinessLibrary;
    private boolean noPublishToBusinessLibraryIsSet;
    private boolean noCreateTags;
    private boolean noCreateTagsIsSet;
    private boolean noUpdateTags;
    private boolean noUpdateTagsIsSet;
    private boolean noExpungeTags;
    private boolean noExpungeTagsIsSet;
    private boolean noSetParentTag;
    private boolean noSetParentTagIsSet;
    private boolean noCreateSharedNotebooks;
    private boolean noCreateSharedNotebooksIsSet;
    private boolean noShareNotesWithBusiness;
    private boolean noShareNotesWithBusinessIsSet;
    private boolean noRenameNotebook;
    private boolean noRenameNotebookIsSet;

    public boolean isNoReadNotes() {
        return noReadNotes;
    }

    public void setNoReadNotes(boolean noReadNotes) {
        this.noReadNotes = noReadNotes;
        this.noReadNotesIsSet = true;
    }

    public boolean isSetNoReadNotes() {
        return noReadNotesIsSet;
    }

    public boolean isNoCreateNotes() {
        return noCreateNotes;
    }

    public void setNoCreateNotes(boolean noCreateNotes) {
        this.noCreateNotes = noCreateNotes;
        this.noCreateNotesIsSet = true;
    }

    public boolean isSetNoCreateNotes() {
        return noCreateNotesIsSet;
    }

    public boolean isNoUpdateNotes() {
        return noUpdateNotes;
    }

    public void setNoUpdateNotes(boolean noUpdateNotes) {
        this.noUpdateNotes = noUpdateNotes;
        this.noUpdateNotesIsSet = true;
    }

    public boolean isSetNoUpdateNotes() {
        return noUpdateNotesIsSet;
    }

    public boolean isNoExpungeNotes() {
        return noExpungeNotes;
    }

    public void setNoExpungeNotes(boolean noExpungeNotes) {
        this.noExpungeNotes = noExpungeNotes;
        this.noExpungeNotesIsSet = true;
    }

    public boolean isSetNoExpungeNotes() {
        return noExpungeNotesIsSet;
    }

    public boolean isNoShareNotes() {
        return noShareNotes;
    }

    public void setNoShareNotes(boolean noShareNotes) {
        this.noShareNotes = noShareNotes;
        this.noShareNotesIsSet = true;
    }

    public boolean isSetNoShareNotes() {
        return noShareNotesIsSet;
    }

    public boolean isNoEmailNotes() {
        return noEmailNotes;
    }

    public void setNoEmailNotes(boolean noEmailNotes) {
        this.noEmailNotes = noEmailNotes;
        this.noEmailNotesIsSet = true;
    }

    public boolean isSetNoEmailNotes() {
        return noEmailNotesIsSet;
    }

    public boolean isNoSendMessageToRecipients() {
        return noSendMessageToRecipients;
    }

    public void setNoSendMessageToRecipients(boolean noSendMessageToRecipients) {
        this.noSendMessageToRecipients = noSendMessageToRecipients;
        this.noSendMessageToRecipientsIsSet = true;
    }

    public boolean isSetNoSendMessageToRecipients() {
        return noSendMessageToRecipientsIsSet;
    }

    public boolean isNoUpdateNotebook() {
        return noUpdateNotebook;
    }

    public void setNoUpdateNotebook(boolean noUpdateNotebook) {
        this.noUpdateNotebook = noUpdateNotebook;
        this.noUpdateNotebookIsSet = true;
    }

    public boolean isSetNoUpdateNotebook() {
        return noUpdateNotebookIsSet;
    }

    public boolean isNoExpungeNotebook() {
        return noExpungeNotebook;
    }

    public void setNoExpungeNotebook(boolean noExpungeNotebook) {
        this.noExpungeNotebook = noExpungeNotebook;
        this.noExpungeNotebookIsSet = true;
    }

    public boolean isSetNoExpungeNotebook() {
        return noExpungeNotebookIsSet;
    }

    public boolean isNoSetDefaultNotebook() {
        return noSetDefaultNotebook;
    }

    public void setNoSetDefaultNotebook(boolean noSetDefaultNotebook) {
        this.noSetDefaultNotebook = noSetDefaultNotebook;
        this.noSetDefaultNotebookIsSet = true;
    }

    public boolean isSetNoSetDefaultNotebook() {
        return noSetDefaultNotebookIsSet;
    }

    public boolean isNoSetNotebookStack() {
        return noSetNotebookStack;
    }

    public void setNoSetNotebookStack(boolean noSetNotebookStack) {
        this.noSetNotebookStack = noSetNotebookStack;
        this.noSetNotebookStackIsSet = true;
    }

    public boolean isSetNoSetNotebookStack() {
        return noSetNotebookStackIsSet;
    }

    public boolean isNoPublishToPublic() {
        return noPublishToPublic;
    }

    public void setNoPublishToPublic(boolean noPublishToPublic) {
        this.noPublishToPublic = noPublishToPublic;
        this.noPublishToPublicIsSet = true;
    }

    public boolean isSetNoPublishToPublic() {
        return noPublishToPublicIsSet;
    }

    public boolean isNoPublishToBusinessLibrary() {
        return noPublishToBusinessLibrary;
    }

    public void setNoPublishToBusinessLibrary(boolean noPublishToBusinessLibrary) {
        this.noPublishToBusinessLibrary = noPublishToBusinessLibrary;
        this.noPublishToBusinessLibraryIsSet = true;
    }

    public boolean isSetNoPublishToBusinessLibrary() {
        return noPublishToBusinessLibraryIsSet;
    }

    public boolean isNoCreateTags() {
        return noCreateTags;
    }

    public void setNoCreateTags(boolean noCreateTags) {
        this.noCreateTags = noCreateTags;
        this.noCreateTagsIsSet = true;
    }

    public boolean isSetNoCreateTags() {
        return noCreateTagsIsSet;
    }

    public boolean isNoUpdateTags() {
        return noUpdateTags;
    }

    public void setNoUpdateTags(boolean noUpdateTags) {
        this.noUpdateTags = noUpdateTags;
        this.noUpdateTagsIsSet = true;
    }

    public boolean isSetNoUpdateTags() {
        return noUpdateTagsIsSet;
    }

    public boolean isNoExpungeTags() {
        return noExpungeTags;
    }

    public void setNoExpungeTags(boolean noExpungeTags) {
        this.noExpungeTags = noExpungeTags;
        this.noExpungeTagsIsSet = true;
    }

    public boolean isSetNoExpungeTags() {
        return noExpungeTagsIsSet;
    }

    public boolean isNoSetParentTag() {
        return noSetParentTag;
    }

    public void setNoSetParentTag(boolean noSetParentTag) {
        this.noSetParentTag = noSetParentTag;
        this.noSetParentTagIsSet = true;
    }

    public boolean isSetNoSetParentTag() {
        return noSetParentTagIsSet;
    }

    public boolean isNoCreateSharedNotebooks() {
        return noCreateSharedNotebooks;
    }

    public void setNoCreateSharedNotebooks(boolean noCreateSharedNotebooks) {
        this.noCreateSharedNotebooks = noCreateSharedNotebooks;
        this.noCreateSharedNotebooksIsSet = true;
    }

    public boolean isSetNoCreateSharedNotebooks() {
        return noCreateSharedNotebooksIsSet;
    }

    public boolean isNoShareNotesWithBusiness() {
        return noShareNotesWithBusiness;
    }

    public void setNoShareNotesWithBusiness(boolean noShareNotesWithBusiness) {
        this.noShareNotesWithBusiness = noShareNotesWithBusiness;
        this.noShareNotesWithBusinessIsSet = true;
    }

    public boolean isSetNoShareNotesWithBusiness() {
        return noShareNotesWithBusinessIsSet;
    }

    public boolean isNoRenameNotebook() {
        return noRenameNotebook;
    }

    public void setNoRenameNotebook(boolean noRenameNotebook) {
        this.noRenameNotebook = noRenameNotebook;
        this.noRenameNotebookIsSet = true;
    }

    public boolean isSetNoRenameNotebook() {
        return noRenameNotebookIsSet;
    }

}
