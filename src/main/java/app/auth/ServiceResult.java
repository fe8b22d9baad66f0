/*
 * Holds one reply body whose field 0 type depends on mode. read() parses field 0 as BookmarkType
 * when mode is 0 and as UserUrls otherwise, and stores it in the untyped success field. In either
 * mode, fields 1 and 2 become UserException and SystemException. Callers pick the mode through a
 * constructor, call read() once per reply and cast success to the type that mode produces, so the
 * mode has to agree with the call or the cast fails.
 */
package app.auth;

import com.evernote.edam.errors.UserException;
import com.evernote.edam.errors.SystemException;

final class ServiceResult
{

    // Mode 0 reads an authentication result into success, any other mode reads user URLs.
    public final void read(com.evernote.thrift.protocol.TProtocol iprot)
        throws com.evernote.thrift.TException
    {
        // The two cases run the same loop and differ only in the class built for field 0.
        switch(mode)
        {
        case 0:
            iprot.getClass();
            do
            {
                com.evernote.thrift.protocol.TField field = iprot.readFieldBegin();
                byte fieldType = field.type;
                // Type 0 is the stop marker, so this return is the loop's only exit that throws
                // nothing.
                if(fieldType == 0)
                    return;
                short fieldId = field.id;
                if(fieldId == 0)
                {
                    // Field 0 is taken only as a struct. A field 0 of any other type is skipped
                    // and leaves success null, which callers report as MISSING_RESULT.
                    if(fieldType == 12)
                    {
                        BookmarkType bookmarktype = new BookmarkType();
                        success = bookmarktype;
                        bookmarktype.read(iprot);
                    } else
                    {
                        com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, fieldType);
                    }
                } else
                if(fieldId == 1)
                {
                    if(fieldType == 12)
                    {
                        userException = new UserException();
                        userException.read(iprot);
                    } else
                    {
                        com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, fieldType);
                    }
                } else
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
                    // Unknown ids are skipped whole, so a reply with extra fields still parses.
                    com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, fieldType);
                }
            } while(true);

        // Reached for every mode but 0, including values written directly into the public field.
        default:
            iprot.getClass();
            do
            {
                com.evernote.thrift.protocol.TField field = iprot.readFieldBegin();
                byte fieldType = field.type;
                if(fieldType == 0)
                    return;
                short fieldId = field.id;
                if(fieldId == 0)
                {
                    if(fieldType == 12)
                    {
                        UserUrls userurls = new UserUrls();
                        success = userurls;
                        userurls.read(iprot);
                    } else
                    {
                        com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, fieldType);
                    }
                } else
                if(fieldId == 1)
                {
                    if(fieldType == 12)
                    {
                        userException = new UserException();
                        userException.read(iprot);
                    } else
                    {
                        com.evernote.thrift.protocol.TProtocolUtil.skip(iprot, fieldType);
                    }
                } else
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
            } while(true);
        }
    }

    /**
     * The value is kept as given, and read() treats every value but 0 as user URLs, so mode 5 reads
     * UserUrls.
     */
    public ServiceResult(int mode)
    {
        this.mode = mode;
    }

    // Any mode other than 1 is stored as 0; the second argument is ignored.
    public ServiceResult(int mode, int ignored)
    {
        // For example, (1, 0) gives mode 1 and UserUrls, while (0, 0) and (5, 0) both give mode 0
        // and BookmarkType. The one-argument constructor would keep 5, which reads UserUrls.
        this(mode != 1 ? 0 : 1);
    }

    /**
     * This field is public and mutable. Changing it before read() changes what field 0 becomes.
     */
    public int mode;
    /**
     * Declared as Object because its type depends on mode; it stays null until a struct field 0 is
     * read.
     */
    Object success;
    /**
     * A field that arrives twice replaces the earlier value, since each read builds a new object.
     */
    UserException userException;
    SystemException systemException;
}
