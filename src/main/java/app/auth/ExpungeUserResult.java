/*
 * Decodes the expungeUser reply: a boolean result as field 0 or one of three error structs as
 * fields 1 to 3. read loops until the stop type, and each recognized error gets a fresh instance
 * that reads its own body.
 */
package app.auth;

import com.evernote.edam.errors.NotFoundException;
import com.evernote.edam.errors.SystemException;
import com.evernote.edam.errors.UserException;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

/**
 * Reply body for expungeUser: a boolean as field 0, then the three service errors.
 */
final class ExpungeUserResult
{
    boolean success;
    /**
     * Only this flag tells a false result apart from a reply with no field 0, such as one carrying
     * only an error.
     */
    private boolean successIsSet;
    UserException userException;
    SystemException systemException;
    NotFoundException clientInfoException;

    public final boolean isSuccessSet()
    {
        return successIsSet;
    }

    public final void read(TProtocol iprot)
        throws com.evernote.thrift.TException
    {
        while (true)
        {
            TField field = iprot.readFieldBegin();
            if (field.type == 0)
                return;
            // Both id and type must match; a field 0 of any other type falls through to skip and
            // the flag stays false.
            if (field.id == 0 && field.type == 2)
            {
                success = iprot.readBool();
                successIsSet = true;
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
            else if (field.id == 3 && field.type == 12)
            {
                clientInfoException = new NotFoundException();
                clientInfoException.read(iprot);
            }
            else
            {
                // Unknown ids and mistyped known ids are consumed whole and dropped.
                TProtocolUtil.skip(iprot, field.type);
            }
        }
    }
}
