package com.evernote.exceptions;

import com.evernote.thrift.transport.TTransportException;

/**
 * A service call failed because the device has no network: the transport could not be opened.
 * Callers tell it apart from a failed call to show the offline message.
 */
public class OfflineException extends TTransportException {

    public OfflineException() {
        super(TTransportException.NOT_OPEN);
    }

    public OfflineException(String message) {
        super(message);
    }
}
