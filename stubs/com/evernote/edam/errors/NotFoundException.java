// Stands in for the maker's thrift client library: the not-found error a call can fail with (the identifier and key that were not found).
package com.evernote.edam.errors;

import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

public class NotFoundException extends TException implements com.evernote.thrift.TBase<NotFoundException> {

    private String identifier;
    private String key;

    public String getIdentifier() {
        return identifier;
    }

    public String getKey() {
        return key;
    }

    public void read(TProtocol iprot) throws com.evernote.thrift.TException {
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == 0) {
                return;
            }
            if (field.id == 1 && field.type == 11) {
                identifier = iprot.readString();
            } else if (field.id == 2 && field.type == 11) {
                key = iprot.readString();
            } else {
                TProtocolUtil.skip(iprot, field.type);
            }
        }
    }

    @Override
    public String getMessage() {
        return "NotFoundException(identifier:" + identifier + ", key:" + key + ")";
    }

    /**
     * Unlike the generated thrift class, which writes its fields, this stub throws on every write.
     */
    @Override
    public void write(TProtocol oprot) {
        throw new UnsupportedOperationException();
    }
}
