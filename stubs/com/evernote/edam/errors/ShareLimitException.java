// Stands in for the maker's API client library: the error of a share beyond the account's share limit.
package com.evernote.edam.errors;

import com.evernote.thrift.d_2;

public class ShareLimitException extends d_2 {

    public ShareLimitException() {
    }

    public ShareLimitException(String message) {
        super(message);
    }
}
