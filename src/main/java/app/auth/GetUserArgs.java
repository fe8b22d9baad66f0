/*
 * Serializes the getUser argument as a one-field Thrift struct body: the token string under id 1
 * when non-null, then the stop byte written through the binary protocol.
 */
package app.auth;

/**
 * Argument struct for getUser: the token as field 1.
 */
final class GetUserArgs
{

    public GetUserArgs(String s)
    {
        authenticationToken = s;
    }

    public final void write(com.evernote.thrift.protocol.TProtocol oprot)
        throws com.evernote.thrift.TException
    {
        // A null token leaves an empty struct.
        if(authenticationToken != null)
        {
            oprot.writeFieldBegin(FIELD_AUTHENTICATION_TOKEN);
            oprot.writeString(authenticationToken);
        }
        ((com.evernote.thrift.protocol.TBinaryProtocol)oprot).writeByte((byte)0);
    }

    private static final com.evernote.thrift.protocol.TField FIELD_AUTHENTICATION_TOKEN = new com.evernote.thrift.protocol.TField("authenticationToken", (byte)11, (short)1);
    private String authenticationToken;

}
