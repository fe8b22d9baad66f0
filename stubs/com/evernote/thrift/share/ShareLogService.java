// Stands in for the maker's thrift client library: the share log service client (records a share event).
package com.evernote.thrift.share;

import com.evernote.thrift.TBase;
import com.evernote.thrift.TException;
import com.evernote.thrift.TServiceClient;
import com.evernote.edam.errors.ServiceException;
import com.evernote.edam.errors.UserException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;

public class ShareLogService extends TServiceClient {

    private static final TField LOG_FIELD = new TField("log", (byte) 12, (short) 1);

    public ShareLogService(TProtocol prot) {
        this(prot, prot);
    }

    public ShareLogService(TProtocol iprot, TProtocol oprot) {
        super(iprot, oprot);
    }

    public void insertShareLog(ShareNoteLog log) throws TException {
        sendBase("insertShareLog", new TBase<Object>() {
            @Override
            public void read(TProtocol iprot) {
                // Reading this argument struct throws here, whereas a generated args struct can
                // also be read.
                throw new UnsupportedOperationException();
            }

            @Override
            public void write(TProtocol oprot) throws TException {
                if (log != null) {
                    oprot.writeFieldBegin(LOG_FIELD);
                    log.write(oprot);
                }
                oprot.writeByte((byte) 0);
            }
        });
        receiveBase(null, "insertShareLog", new UserException(), new ServiceException());
    }
}
