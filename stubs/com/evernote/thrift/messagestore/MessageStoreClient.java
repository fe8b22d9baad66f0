// Stands in for the maker's thrift client library: the message store service client (the calls the app makes on it).
package com.evernote.thrift.messagestore;

import com.evernote.thrift.TBase;
import com.evernote.thrift.TException;
import com.evernote.thrift.TServiceClient;
import com.evernote.edam.errors.ServiceException;
import com.evernote.edam.errors.UserException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;

public class MessageStoreClient extends TServiceClient {

    private static final TField AUTH_TOKEN_FIELD = new TField("authenticationToken", (byte) 11, (short) 1);
    private static final TField THREAD_ID_FIELD = new TField("threadId", (byte) 10, (short) 2);
    private static final TField THREAD_NAME_FIELD = new TField("threadName", (byte) 11, (short) 3);

    public MessageStoreClient(TProtocol prot) {
        this(prot, prot);
    }

    public MessageStoreClient(TProtocol iprot, TProtocol oprot) {
        super(iprot, oprot);
    }

    public void renameThread(String authenticationToken, long threadId, String threadName) throws TException {
        sendBase("renameThread", new TBase<Object>() {
            @Override
            public void read(TProtocol iprot) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void write(TProtocol oprot) throws TException {
                if (authenticationToken != null) {
                    oprot.writeFieldBegin(AUTH_TOKEN_FIELD);
                    oprot.writeString(authenticationToken);
                }
                oprot.writeFieldBegin(THREAD_ID_FIELD);
                oprot.writeI64(threadId);
                if (threadName != null) {
                    oprot.writeFieldBegin(THREAD_NAME_FIELD);
                    oprot.writeString(threadName);
                }
                oprot.writeByte((byte) 0);
            }
        });
        receiveBase(null, "renameThread", new UserException(), new ServiceException());
    }
}
