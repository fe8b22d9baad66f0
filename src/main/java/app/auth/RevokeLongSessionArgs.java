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

    public final void write(com.evernote.thrift.protocol.TProtocol f_2)
        throws com.evernote.thrift.TException
    {
        f_2.getClass();
        // A null token is left out, not sent empty. The cast needs f_2 to be a TBinaryProtocol.
        if(authenticationToken != null)
        {
            f_2.writeFieldBegin(FIELD_AUTH_TOKEN);
            f_2.writeString(authenticationToken);
        }
        ((com.evernote.thrift.protocol.TBinaryProtocol)f_2).writeByte((byte)0);
    }

    private static final com.evernote.thrift.protocol.TField FIELD_AUTH_TOKEN = new com.evernote.thrift.protocol.TField("authenticationToken", (byte)11, (short)1);
    private String authenticationToken;

}
