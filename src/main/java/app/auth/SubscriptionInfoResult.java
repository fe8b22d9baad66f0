/*
 * Decodes the getSubscriptionInfo reply into a billing.SubscriptionStatus result or one of two
 * error structs. read loops over field headers until the stop type; each recognized struct field
 * gets a new instance that reads its own body, and anything else is skipped.
 */
package app.auth;

import com.evernote.edam.errors.SystemException;
import com.evernote.edam.errors.UserException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

/**
 * Reply body for getSubscriptionInfo: the status as field 0, then two service errors.
 */
final class SubscriptionInfoResult
{
    /**
     * Null unless a struct field 0 arrived; a repeated field 0 replaces the earlier object.
     */
    billing.SubscriptionStatus success;
    UserException userException;
    SystemException systemException;

    public final void read(com.evernote.thrift.protocol.TProtocol iprot)
        throws com.evernote.thrift.TException
    {
        while (true)
        {
            TField field = iprot.readFieldBegin();
            if (field.type == 0)
                return;
            if (field.id == 0 && field.type == 12)
            {
                success = new billing.SubscriptionStatus();
                success.read(iprot);
            }
            else if (field.id == 1 && field.type == 12)
            {
                userException = new UserException();
                userException.read(iprot);
            }
            else if (field.id == 2 && field.type == 12)
            {
                systemException = new SystemException();
                systemException.read(iprot);
            }
            else
            {
                // Covers ids above 2 and known ids sent with a type other than 12.
                TProtocolUtil.skip(iprot, field.type);
            }
        }
    }
}
