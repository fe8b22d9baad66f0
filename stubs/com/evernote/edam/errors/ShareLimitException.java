// Stands in for the maker's API client library: the error of a share beyond the account's share limit.
package com.evernote.edam.errors;

import com.evernote.thrift.TException;

public class ShareLimitException extends TException {

    public ShareLimitException() {
    }

    public ShareLimitException(String message) {
        super(message);
    }
}
