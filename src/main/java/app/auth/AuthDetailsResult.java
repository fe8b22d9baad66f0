/*
 * Decodes the outcome of a remote call whose return value is a SubscriptionStatus: field id 0
 * holds that status and ids 1 and 2 hold a UserException or a SystemException. read loops over
 * incoming fields until the stop marker, building each nested struct through its own read and
 * skipping unknown ids or unexpected types. Any field that did not arrive stays null, and the
 * fields are package-private so code in the same package can check which one was filled.
 */
package app.auth;

import com.evernote.edam.errors.SystemException;
import com.evernote.edam.errors.UserException;
import billing.SubscriptionStatus;
import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

final class AuthDetailsResult {
    UserException apiException;
    SystemException errorDetail;
    SubscriptionStatus subscriptionDetails;

    public final void read(TProtocol protocol) throws TException {
        while (true) {
            TField field = protocol.readFieldBegin();
            byte fieldType = field.type;
            // a stop field ends the struct
            if (fieldType == (byte) 0) {
                return;
            }
            switch (field.id) {
                // Every known id accepts only a struct payload (type code 12); anything else is
                // skipped whole and the field stays null.
                case (short) 0:
                    if (fieldType == (byte) 12) {
                        this.subscriptionDetails = new SubscriptionStatus();
                        this.subscriptionDetails.read(protocol);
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
