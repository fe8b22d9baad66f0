package app.auth;

/**
 * Argument struct for authenticateLongSessionV2, holding the request as struct field 1.
 */
final class AuthenticateLongSessionArgs
{

    public AuthenticateLongSessionArgs(LoginRequest loginrequest)
    {
        authParams = loginrequest;
    }

    public final void write(com.evernote.thrift.protocol.TProtocol f_2)
        throws com.evernote.thrift.TException
    {
        f_2.getClass();
        // A null LoginRequest writes no field, so the call goes out with an empty argument struct.
        if(authParams != null)
        {
            f_2.writeFieldBegin(FIELD_AUTH_PARAMS);
            authParams.write(f_2);
        }
        ((com.evernote.thrift.protocol.TBinaryProtocol)f_2).writeByte((byte)0);
    }

    private static final com.evernote.thrift.protocol.TField FIELD_AUTH_PARAMS = new com.evernote.thrift.protocol.TField("authParams", (byte)12, (short)1);
    private LoginRequest authParams;

}
