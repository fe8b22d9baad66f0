/*
 * Decodes the getYXBootstrapInfo reply, building a BootstrapInfo from a struct field 0 and
 * skipping every other field until the stop byte.
 */
package app.auth;

import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

/**
 * Reply body for getYXBootstrapInfo: the bootstrap info as field 0.
 */
final class GetYxBootstrapInfoResult
{
    /**
     * Null when the reply carried no struct field 0; this reply reads no error fields.
     */
    BootstrapInfo success;

    public final void read(TProtocol iprot)
        throws com.evernote.thrift.TException
    {
        while (true)
        {
            TField field = iprot.readFieldBegin();
            if (field.type == 0)
                return;
            if (field.id == 0 && field.type == 12)
            {
                success = new BootstrapInfo();
                success.read(iprot);
            }
            else
            {
                TProtocolUtil.skip(iprot, field.type);
            }
        }
    }
}
