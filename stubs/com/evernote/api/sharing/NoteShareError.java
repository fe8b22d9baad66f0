// Stands in for the maker's API client library: the error one recipient of a NoteShareUpdate failed with.
package com.evernote.api.sharing;

import com.evernote.edam.errors.NotFoundException;
import com.evernote.edam.errors.UserException;

public class NoteShareError {

    private UserException userException;
    private NotFoundException notFoundException;

    public UserException getUserException() {
        return userException;
    }

    public boolean isSetUserException() {
        return userException != null;
    }

    public boolean isSetNotFoundException() {
        return notFoundException != null;
    }

    public void setUserException(UserException userException) {
        this.userException = userException;
    }

    public void setNotFoundException(NotFoundException notFoundException) {
        this.notFoundException = notFoundException;
    }
}
