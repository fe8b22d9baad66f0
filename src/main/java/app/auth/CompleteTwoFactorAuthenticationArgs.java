/*
 * Serializes the four completeTwoFactorAuthentication arguments as a Thrift struct body. write
 * emits each non-null string as a field with its fixed id, in ascending id order, then one stop
 * byte written straight through the binary protocol. The descriptors at the bottom hold the id and
 * type that each writeFieldBegin sends.
 */
package app.auth;

/**
 * Argument struct for completeTwoFactorAuthentication: the four strings as fields 1 to 4, in call order.
 */
final class CompleteTwoFactorAuthenticationArgs
{

    /**
     * Stores the references as given; nothing is checked until write, where a null simply drops
     * that field.
     */
    public CompleteTwoFactorAuthenticationArgs(String authenticationToken, String oneTimeCode, String deviceIdentifier, String deviceDescription)
    {
        this.authenticationToken = authenticationToken;
        this.oneTimeCode = oneTimeCode;
        this.deviceIdentifier = deviceIdentifier;
        this.deviceDescription = deviceDescription;
    }

    /**
     * oprot must be a TBinaryProtocol, since the closing stop byte is written through a cast that
     * throws ClassCastException for any other protocol.
     */
    public final void write(com.evernote.thrift.protocol.TProtocol oprot)
        throws com.evernote.thrift.TException
    {
        // Each null check is independent, so a null oneTimeCode, for example, yields fields 1, 3
        // and 4 with a gap at id 2.
        if(authenticationToken != null)
        {
            oprot.writeFieldBegin(FIELD_AUTHENTICATION_TOKEN);
            oprot.writeString(authenticationToken);
        }
        if(oneTimeCode != null)
        {
            oprot.writeFieldBegin(FIELD_ONE_TIME_CODE);
            oprot.writeString(oneTimeCode);
        }
        if(deviceIdentifier != null)
        {
            oprot.writeFieldBegin(FIELD_DEVICE_IDENTIFIER);
            oprot.writeString(deviceIdentifier);
        }
        if(deviceDescription != null)
        {
            oprot.writeFieldBegin(FIELD_DEVICE_DESCRIPTION);
            oprot.writeString(deviceDescription);
        }
        ((com.evernote.thrift.protocol.TBinaryProtocol)oprot).writeByte((byte)0);
    }

    /**
     * All four use type 11, the Thrift string type, so the receiver reads each value as a
     * length-prefixed string.
     */
    private static final com.evernote.thrift.protocol.TField FIELD_AUTHENTICATION_TOKEN = new com.evernote.thrift.protocol.TField("authenticationToken", (byte)11, (short)1);
    private static final com.evernote.thrift.protocol.TField FIELD_ONE_TIME_CODE = new com.evernote.thrift.protocol.TField("oneTimeCode", (byte)11, (short)2);
    private static final com.evernote.thrift.protocol.TField FIELD_DEVICE_IDENTIFIER = new com.evernote.thrift.protocol.TField("deviceIdentifier", (byte)11, (short)3);
    private static final com.evernote.thrift.protocol.TField FIELD_DEVICE_DESCRIPTION = new com.evernote.thrift.protocol.TField("deviceDescription", (byte)11, (short)4);
    private String authenticationToken;
    private String oneTimeCode;
    private String deviceIdentifier;
    private String deviceDescription;

}
