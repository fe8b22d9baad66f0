/*
 * Serializes the expungeUser arguments: the token string as field 1 and the identity struct as
 * field 2, each only when non-null, followed by the stop byte.
 */
package app.auth;

/**
 * Argument struct for expungeUser: the token as field 1 and the identity as field 2.
 */
final class ExpungeUserArgs
{

    /**
     * Either argument may be null; the matching field is then left out of the written struct.
     */
    public ExpungeUserArgs(String s, IdentityParam identityparam)
    {
        authenticationToken = s;
        identity = identityparam;
    }

    public final void write(com.evernote.thrift.protocol.TProtocol oprot)
        throws com.evernote.thrift.TException
    {
        if(authenticationToken != null)
        {
            oprot.writeFieldBegin(FIELD_AUTHENTICATION_TOKEN);
            oprot.writeString(authenticationToken);
        }
        if(identity != null)
        {
            oprot.writeFieldBegin(FIELD_IDENTITY);
            // The nested struct's body follows this header and must end with its own stop byte
            // before the outer stop byte below.
            identity.write(oprot);
        }
        ((com.evernote.thrift.protocol.TBinaryProtocol)oprot).writeByte((byte)0);
    }

    private static final com.evernote.thrift.protocol.TField FIELD_AUTHENTICATION_TOKEN = new com.evernote.thrift.protocol.TField("authenticationToken", (byte)11, (short)1);
    /**
     * Type 12 marks a nested struct, so the receiver reads a full struct body for field 2.
     */
    private static final com.evernote.thrift.protocol.TField FIELD_IDENTITY = new com.evernote.thrift.protocol.TField("identity", (byte)12, (short)2);
    private String authenticationToken;
    private IdentityParam identity;

}
