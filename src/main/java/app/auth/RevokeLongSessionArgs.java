package app.auth;

/**
 * Argument struct for revokeLongSession, holding the token as field 1 with type 11.
 */
final class RevokeLongSessionArgs
{

    public RevokeLongSessionArgs(String s)
    {
        authenticationToken = s;
    }

    public final void write(com.evernote.thrift.protocol.TProtocol oprot)
        throws com.evernote.thrift.TException
    {
        oprot.getClass();
        // A null token is left out, not sent empty. The cast needs oprot to be a TBinaryProtocol.
        if(authenticationToken != null)
        {
            oprot.writeFieldBegin(FIELD_AUTH_TOKEN);
            oprot.writeString(authenticationToken);
        }
        ((com.evernote.thrift.protocol.TBinaryProtocol)oprot).writeByte((byte)0);
    }

    private static final com.evernote.thrift.protocol.TField FIELD_AUTH_TOKEN = new com.evernote.thrift.protocol.TField("authenticationToken", (byte)11, (short)1);
    private String authenticationToken;

}
