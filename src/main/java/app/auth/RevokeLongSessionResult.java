/*
 * Parses the reply body of a call that returns no value. Field 1 becomes a UserException and field
 * 2 a SystemException, each only when it arrives as a struct (type 12). Fields with any other id
 * or type, including a field 0, are skipped, and reading stops at the first field of type 0.
 * Callers check userException before systemException, and a reply with neither means success.
 */
package app.auth;

import com.evernote.edam.errors.UserException;
import com.evernote.edam.errors.SystemException;

final class RevokeLongSessionResult
{

    public RevokeLongSessionResult()
    {
    }

    public final void read(com.evernote.thrift.protocol.TProtocol iprot)
        throws com.evernote.thrift.TException
    {
label0:
        {
            iprot.getClass();
            do
            {
                com.evernote.thrift.protocol.TField field = iprot.readFieldBegin();
                byte fieldType = field.type;
                if(fieldType != 0)
                {
                    short fieldId = field.id;
                    // Field 1 is handled in the else branch below, so this branch covers id 2 and
                    // every other id.
                    if(fieldId != 1)
                    {
                        if(fieldId == 2)
                        {
                            if(fieldType == 12)
                            {
                                systemException = new SystemException();
                                systemException.read(iprot);
                            } else
                            {
                                com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, fieldType);
                            }
                        } else
                        {
                            com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, fieldType);
                        }
                    } else
                    if(fieldType == 12)
                    {
                        userException = new UserException();
                        userException.read(iprot);
                    } else
                    {
                        com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, fieldType);
                    }
                } else
                {
                    // Breaking out of the labelled block at the stop field is the only way the
                    // loop ends without an exception.
                    break label0;
                }
            } while(true);
        }
    }

    /**
     * Both stay null unless the matching field arrives, and a repeated field replaces the earlier
     * object.
     */
    UserException userException;
    SystemException systemException;
}
