package app.auth;

/**
 * Argument struct for completeTwoFactorAuthentication: the four strings as fields 1 to 4, in call order.
 */
final class CompleteTwoFactorAuthenticationArgs
{

    public CompleteTwoFactorAuthenticationArgs(String s, String s1, String s2, String s3)
    {
        authenticationToken = s;
        oneTimeCode = s1;
        deviceIdentifier = s2;
        deviceDescription = s3;
    }

    public final void write(com.evernote.thrift.protocol.TProtocol f_2)
        throws com.evernote.thrift.TException
    {
        if(authenticationToken != null)
        {
            f_2.writeFieldBegin(FIELD_AUTHENTICATION_TOKEN);
            f_2.writeString(authenticationToken);
        }
        if(oneTimeCode != null)
        {
            f_2.writeFieldBegin(FIELD_ONE_TIME_CODE);
            f_2.writeString(oneTimeCode);
        }
        if(deviceIdentifier != null)
        {
            f_2.writeFieldBegin(FIELD_DEVICE_IDENTIFIER);
            f_2.writeString(deviceIdentifier);
        }
        if(deviceDescription != null)
        {
            f_2.writeFieldBegin(FIELD_DEVICE_DESCRIPTION);
            f_2.writeString(deviceDescription);
        }
        ((com.evernote.thrift.protocol.TBinaryProtocol)f_2).writeByte((byte)0);
    }

    private static final com.evernote.thrift.protocol.TField FIELD_AUTHENTICATION_TOKEN = new com.evernote.thrift.protocol.TField("authenticationToken", (byte)11, (short)1);
    private static final com.evernote.thrift.protocol.TField FIELD_ONE_TIME_CODE = new com.evernote.thrift.protocol.TField("oneTimeCode", (byte)11, (short)2);
    private static final com.evernote.thrift.protocol.TField FIELD_DEVICE_IDENTIFIER = new com.evernote.thrift.protocol.TField("deviceIdentifier", (byte)11, (short)3);
    private static final com.evernote.thrift.protocol.TField FIELD_DEVICE_DESCRIPTION = new com.evernote.thrift.protocol.TField("deviceDescription", (byte)11, (short)4);
    private String authenticationToken;
    private String oneTimeCode;
    private String deviceIdentifier;
    private String deviceDescription;

}
