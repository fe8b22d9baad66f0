/*
 * Writes the argument struct for authenticateLongSessionV2: the LoginRequest as struct field 1,
 * left out when null, followed by a 0 byte, the Thrift stop marker that ends the struct.
 */
package app.auth;

final class AuthenticateLongSessionArgs
{

    public AuthenticateLongSessionArgs(LoginRequest loginrequest)
    {
        authParams = loginrequest;
    }

    public final void write(com.evernote.thrift.protocol.TProtocol oprot)
        throws com.evernote.thrift.TException
    {
        oprot.getClass();
        if(authParams != null)
        {
            oprot.writeFieldBegin(FIELD_AUTH_PARAMS);
            authParams.write(oprot);
        }
        ((com.evernote.thrift.protocol.TBinaryProtocol)oprot).writeByte((byte)0);
    }

    /**
     * Type 12 is the Thrift struct type, which matches authParams.write() emitting a nested
     * struct.
     */
    private static final com.evernote.thrift.protocol.TField FIELD_AUTH_PARAMS = new com.evernote.thrift.protocol.TField("authParams", (byte)12, (short)1);
    private LoginRequest authParams;

}
