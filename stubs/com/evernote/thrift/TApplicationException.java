// Stands in for the maker's thrift client library: TApplicationException (a server's protocol-level error reply).
package com.evernote.thrift;

import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocolUtil;
import com.evernote.thrift.protocol.TProtocol;

/**
 * Reads error replies as Apache Thrift does, except that read omits the readStructBegin,
 * readFieldEnd and readStructEnd calls Thrift makes around the fields.
 */
public class TApplicationException extends TException {

    public static final int UNKNOWN = 0;
    public static final int UNKNOWN_METHOD = 1;
    public static final int INVALID_MESSAGE_TYPE = 2;
    public static final int WRONG_METHOD_NAME = 3;
    public static final int BAD_SEQUENCE_ID = 4;
    public static final int MISSING_RESULT = 5;

    private final int type;

    public TApplicationException(int type, String message) {
        super(message);
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** Reads the error struct: field 1 the message, field 2 the type. */
    public static TApplicationException read(TProtocol iprot) throws TException {
        String message = null;
        int type = UNKNOWN;
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            if (field.id == 1 && field.type == 11) {
                message = iprot.readString();
            } else if (field.id == 2 && field.type == 8) {
                type = iprot.readI32();
            } else {
                TProtocolUtil.skip(iprot, field.type);
            }
        }
        return new TApplicationException(type, message);
    }
}
