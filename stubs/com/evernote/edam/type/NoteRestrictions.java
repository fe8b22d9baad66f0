// Stands in for the maker's thrift client library: what the user may not do with a note.
package com.evernote.edam.type;

/**
 * Holds five restriction flags, each with its own set flag. Unlike the library's class, this stub
 * compares instances by identity rather than by field, and it cannot clear a set flag.
 */
public class NoteRestrictions implements java.io.Serializable {

    private boolean noUpdateTitle;
    private boolean noUpdateTitleIsSet;
    private boolean noUpdateContent;
    private boolean noUpdateContentIsSet;
    private boolean noEmail;
    private boolean noEmailIsSet;
    private boolean noShare;
    private boolean noShareIsSet;
    private boolean noSharePublicly;
    private boolean noSharePubliclyIsSet;

    public boolean isNoUpdateTitle() {
        return noUpdateTitle;
    }

    public void setNoUpdateTitle(boolean noUpdateTitle) {
        this.noUpdateTitle = noUpdateTitle;
        this.noUpdateTitleIsSet = true;
    }

    public boolean isSetNoUpdateTitle() {
        return noUpdateTitleIsSet;
    }

    public boolean isNoUpdateContent() {
        return noUpdateContent;
    }

    public void setNoUpdateContent(boolean noUpdateContent) {
        this.noUpdateContent = noUpdateContent;
        this.noUpdateContentIsSet = true;
    }

    public boolean isSetNoUpdateContent() {
        return noUpdateContentIsSet;
    }

    public boolean isNoEmail() {
        return noEmail;
    }

    public void setNoEmail(boolean noEmail) {
        this.noEmail = noEmail;
        this.noEmailIsSet = true;
    }

    public boolean isSetNoEmail() {
        return noEmailIsSet;
    }

    public boolean isNoShare() {
        return noShare;
    }

    public void setNoShare(boolean noShare) {
        this.noShare = noShare;
        this.noShareIsSet = true;
    }

    public boolean isSetNoShare() {
        return noShareIsSet;
    }

    public boolean isNoSharePublicly() {
        return noSharePublicly;
    }

    public void setNoSharePublicly(boolean noSharePublicly) {
        this.noSharePublicly = noSharePublicly;
        this.noSharePubliclyIsSet = true;
    }

    public boolean isSetNoSharePublicly() {
        return noSharePubliclyIsSet;
    }

}
