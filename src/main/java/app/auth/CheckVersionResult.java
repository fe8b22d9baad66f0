/*
 * Decodes the checkVersion reply, keeping only a boolean field 0 and skipping everything else
 * until the stop byte.
 */
package app.auth;

import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

/**
 * Reply body for checkVersion: a boolean as field 0.
 */
final class CheckVersionResult
{
    boolean success;
    /**
     * A boolean cannot be null, so this flag separates a reply that sent false from one that sent
     * no result.
     */
    private boolean successIsSet;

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
            if (field.id == 0 && field.type == 2)
            {
                success = iprot.readBool();
                // Set only after a well-typed field 0; a field 0 of another type is skipped and
                // leaves the flag false.
                successIsSet = true;
            }
            else
            {
                TProtocolUtil.skip(iprot, field.type);
            }
        }
    }
}
