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

    public final void read3(com.evernote.thrift.protocol.TProtocol f_2)
        throws com.evernote.thrift.TException
    {
label0:
        {
            f_2.getClass();
            do
            {
                com.evernote.thrift.protocol.TField b_2 = f_2.readFieldBegin();
                byte byte0 = b_2.type;
                // Type 0 ends the struct. Other ids or types go to the handler with their type,
                // and the loop moves on to the next field.
                if(byte0 != 0)
                {
                    short word0 = b_2.id;
                    if(word0 != 1)
                    {
                        if(word0 == 2)
                        {
                            if(byte0 == 12)
                            {
                                systemException = new SystemException();
                                systemException.read(f_2);
                            } else
                            {
                                com.evernote.thrift.protocol.TProtocolUtil.skip(f_2, byte0);
                            }
                        } else
                        {
                            com.evernote.thrift.protocol.TProtocolUtil.skip(f_2, byte0);
                        }
                    } else
                    if(byte0 == 12)
                    {
                        userException = new UserException();
                        userException.read(f_2);
                    } else
                    {
                        com.evernote.thrift.protocol.TProtocolUtil.skip(f_2, byte0);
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
