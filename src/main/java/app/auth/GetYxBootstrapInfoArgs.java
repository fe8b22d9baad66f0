/*
 * Serializes the getYXBootstrapInfo argument, writing the locale as string field 1 only when it is
 * non-null and then the stop byte.
 */
package app.auth;

/**
 * Argument struct for getYXBootstrapInfo: the locale as field 1.
 */
final class GetYxBootstrapInfoArgs
{

    public GetYxBootstrapInfoArgs(String s)
    {
        locale = s;
    }

    public final void write(com.evernote.thrift.protocol.TProtocol oprot)
        throws com.evernote.thrift.TException
    {
        // A null locale sends an empty struct.
        if(locale != null)
        {
            oprot.writeFieldBegin(FIELD_LOCALE);
            oprot.writeString(locale);
        }
        ((com.evernote.thrift.protocol.TBinaryProtocol)oprot).writeByte((byte)0);
    }

    private static final com.evernote.thrift.protocol.TField FIELD_LOCALE = new com.evernote.thrift.protocol.TField("locale", (byte)11, (short)1);
    private String locale;

}
