/*
 * Writes the argument struct for verifyOnetimePassword: the token as string field 1 and the
 * OtpResult as struct field 2, in that order, each left out when null, then the stop byte 0. With
 * both values null, only the stop byte is written.
 */
package app.auth;

final class VerifyOnetimePasswordArgs
{

    public VerifyOnetimePasswordArgs(String s, OtpResult otpresult)
    {
        authenticationToken = s;
        para = otpresult;
    }

    public final void write(com.evernote.thrift.protocol.TProtocol oprot)
        throws com.evernote.thrift.TException
    {
        oprot.getClass();
        if(authenticationToken != null)
        {
            oprot.writeFieldBegin(FIELD_AUTH_TOKEN);
            oprot.writeString(authenticationToken);
        }
        if(para != null)
        {
            oprot.writeFieldBegin(FIELD_PARA);
            para.write(oprot);
        }
        ((com.evernote.thrift.protocol.TBinaryProtocol)oprot).writeByte((byte)0);
    }

    private static final com.evernote.thrift.protocol.TField FIELD_AUTH_TOKEN = new com.evernote.thrift.protocol.TField("authenticationToken", (byte)11, (short)1);
    /**
     * Id 2 with type 12, so para follows the token as a nested struct.
     */
    private static final com.evernote.thrift.protocol.TField FIELD_PARA = new com.evernote.thrift.protocol.TField("para", (byte)12, (short)2);
    private String authenticationToken;
    private OtpResult para;

}
