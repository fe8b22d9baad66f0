package app.auth;

import com.evernote.edam.errors.UserException;
import com.evernote.edam.errors.SystemException;

/**
 * Reply body for revokeLongSession. It has no success field, only ApiException at id 1 and
 * SessionInfo at id 2, both struct type 12.
 */
final class RevokeLongSessionResult
{

    public RevokeLongSessionResult()
    {
    }

    public final void read3(com.evernote.thrift.protocol.TProtocol iprot)
        throws com.evernote.thrift.TException
    {
label0:
        {
            iprot.getClass();
            do
            {
                com.evernote.thrift.protocol.TField field = iprot.readFieldBegin();
                byte byte0 = field.type;
                // Type 0 ends the struct. Other ids or types go to the handler with their type,
                // and the loop moves on to the next field.
                if(byte0 != 0)
                {
                    short word0 = field.id;
                    if(word0 != 1)
                    {
                        if(word0 == 2)
                        {
                            if(byte0 == 12)
                            {
                                systemException = new SystemException();
                                systemException.read(iprot);
                            } else
                            {
                                com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, byte0);
                            }
                        } else
                        {
                            com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, byte0);
                        }
                    } else
                    if(byte0 == 12)
                    {
                        userException = new UserException();
                        userException.read(iprot);
                    } else
                    {
                        com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, byte0);
                    }
                } else
                {
                    break label0;
                }
            } while(true);
        }
    }

    UserException userException;
    SystemException systemException;
}
