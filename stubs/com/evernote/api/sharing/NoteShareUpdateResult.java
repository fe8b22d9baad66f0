// Stands in for the maker's API client library: the answer to a NoteShareUpdate, with the errors of recipients that failed.
package com.evernote.api.sharing;

import java.util.ArrayList;
import java.util.List;

public class NoteShareUpdateResult {

    private List<NoteShareError> errors;

    public List<NoteShareError> getErrors() {
        return errors;
    }

    public boolean isSetErrors() {
        return errors != null;
    }

    public void addToErrors(NoteShareError error) {
        if (errors == null) {
            errors = new ArrayList<>();
        }
        errors.add(error);
    }
}
