package app.auth;

/**
 * Argument struct for expungeUser: the token as field 1 and the identity as field 2.
 */
final class ExpungeUserArgs
{

    public ExpungeUserArgs(String s, IdentityParam identityparam)
    {
        authenticationToken = s;
        identity = identityparam;
    }

    public final void write(com.evernote.thrift.protocol.TProtocol f_2)
        throws com.evernote.thrift.TException
    {
        if(authenticationToken != null)
        {
            f_2.writeFieldBegin(FIELD_AUTHENTICATION_TOKEN);
            f_2.writeString(authenticationToken);
        }
        if(identity != null)
        {
            f_2.writeFieldBegin(FIELD_IDENTITY);
            identity.write(f_2);
        }
        ((com.evernote.thrift.protocol.TBinaryProtocol)f_2).writeByte((byte)0);
    }

    private static final com.evernote.thrift.protocol.TField FIELD_AUTHENTICATION_TOKEN = new com.evernote.thrift.protocol.TField("authenticationToken", (byte)11, (short)1);
    private static final com.evernote.thrift.protocol.TField FIELD_IDENTITY = new com.evernote.thrift.protocol.TField("identity", (byte)12, (short)2);
    private String authenticationToken;
    private IdentityParam identity;

}
