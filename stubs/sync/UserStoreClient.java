// Stands in for the maker's thrift client library: the user store service client (the call the app makes on it).
package sync;

import com.evernote.edam.errors.ServiceException;
import com.evernote.edam.errors.UserException;
import com.evernote.thrift.TBase;
import com.evernote.thrift.TException;
import com.evernote.thrift.TServiceClient;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;

public class UserStoreClient extends TServiceClient {

    private static final TField AUTH_TOKEN_FIELD = new TField("authenticationToken", (byte) 11, (short) 1);

    public UserStoreClient(TProtocol prot) {
        super(prot, prot);
    }

    public UserActiveStatus checkActive(String authenticationToken) throws TException {
        // The argument struct throws on read and writes its stop as a raw zero byte, unlike
        // Thrift's own structs.
        sendBase("checkActive", new TBase<Object>() {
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
                oprot.writeByte((byte) 0);
            }
        });
        UserActiveStatus result = new UserActiveStatus();
        receiveBase(result, "checkActive", new UserException(), new ServiceException());
        return result;
    }
}
