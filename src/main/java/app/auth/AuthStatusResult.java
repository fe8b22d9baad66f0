/*
 * Decodes a call result carrying a SubscriptionStatus at field id 0, or a UserException at id 1 or
 * a SystemException at id 2. read consumes fields until the stop marker, creating and reading each
 * nested struct in place and skipping unknown ids and mismatched types. Fields that never arrive
 * stay null; being package-private, they are read directly by code in the same package to learn
 * which outcome came back.
 */
package app.auth;

import com.evernote.edam.errors.SystemException;
import com.evernote.edam.errors.UserException;
import billing.SubscriptionStatus;
import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

final class AuthStatusResult {
    UserException apiException;
    SystemException errorDetail;
    SubscriptionStatus subscriptionStatus;

    public final void read(TProtocol protocol) throws TException {
        while (true) {
            TField field = protocol.readFieldBegin();
            byte fieldType = field.type;
            // a stop field ends the struct
            if (fieldType == (byte) 0) {
                return;
            }
            switch (field.id) {
                // Each of the three ids accepts only a struct (type code 12); a different type is
                // skipped and leaves the field null.
                case (short) 0:
                    if (fieldType == (byte) 12) {
                        this.subscriptionStatus = new SubscriptionStatus();
                        this.subscriptionStatus.read(protocol);
                        break;
                    }
                    TProtocolUtil.skip(protocol, fieldType);
                    break;
                case (short) 1:
                    if (fieldType == (byte) 12) {
                        this.apiException = new UserException();
                        this.apiException.read(protocol);
                        break;
                    }
                    TProtocolUtil.skip(protocol, fieldType);
                    break;
                case (short) 2:
                    if (fieldType == (byte) 12) {
                        this.errorDetail = new SystemException();
                        this.errorDetail.read(protocol);
                        break;
                    }
                    TProtocolUtil.skip(protocol, fieldType);
                    break;
                default:
                    TProtocolUtil.skip(protocol, fieldType);
                    break;
            }
        }
    }
}
