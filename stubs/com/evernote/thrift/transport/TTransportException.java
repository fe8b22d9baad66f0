// Stands in for the maker's thrift client library: TTransportException (the connection failed).
package com.evernote.thrift.transport;

public class TTransportException extends TransportException {

    public static final int UNKNOWN = 0;
    public static final int NOT_OPEN = 1;
    public static final int ALREADY_OPEN = 2;
    public static final int TIMED_OUT = 3;
    public static final int END_OF_FILE = 4;

    private final int type;

    public TTransportException(int type) {
        super("Transport error " + type);
        this.type = type;
    }

    public TTransportException(String message) {
        super(message);
        this.type = UNKNOWN;
    }

    public TTransportException(int type, String message) {
        super(message);
        this.type = type;
    }

    public TTransportException(Throwable cause) {
        super(cause);
        this.type = UNKNOWN;
    }

    public int getType() {
        return type;
    }
}
