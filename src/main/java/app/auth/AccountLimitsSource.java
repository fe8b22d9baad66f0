/*
 * Acts as a blocking Thrift client for an authentication and user service, with each public method
 * making one round trip over a shared pair of protocols. Each method writes a CALL message (type
 * 1) named after itself and tagged with a newly incremented seqId, writes its argument struct and
 * flushes. It then reads the reply header, throws a type 3 reply as TApplicationException and
 * rejects a mismatched seqid. Finally it parses the body with a result reader and returns its
 * value or throws the exception field it holds. Each call takes the next reply from the shared
 * input and checks it against the shared counter, so calls on one instance have to run one after
 * another.
 */
package app.auth;

import billing.AccountLimits;
import billing2.ServiceLevel;
import billing.SubscriptionStatus;
import billing.User;
import com.evernote.edam.errors.UserException;
import com.evernote.edam.errors.NotFoundException;
import com.evernote.edam.errors.SystemException;
import com.evernote.thrift.TApplicationException;

/**
 * Every call below reads and writes through the inputProtocol, outputProtocol and seqId fields
 * declared at the end of the class.
 */
public final class AccountLimitsSource
    extends com.evernote.thrift.TServiceClient implements auth.RevokeSessionListener
{

    /**
     * The first protocol reads replies and the second writes calls. Both are TBinaryProtocol, which the
     * argument writers' casts rely on.
     */
    public AccountLimitsSource(com.evernote.thrift.protocol.TBinaryProtocol iprot, com.evernote.thrift.protocol.TBinaryProtocol oprot)
    {
        // The same two protocols go to the superclass and to this class's own fields, and the call
        // methods here use only the fields.
        super(iprot, oprot);
        inputProtocol = iprot;
        outputProtocol = oprot;
    }

    /**
     * The protocol this class's calls are written to.
     */
    @Override
    public final com.evernote.thrift.protocol.TProtocol getOutputProtocol()
    {
        return outputProtocol;
    }

    /**
     * Sends req as argument field 1, or an empty argument struct when req is null, and returns the
     * BookmarkType held in the reply's field 0.
     */
    public final BookmarkType authenticateLongSessionV2(LoginRequest req)
        throws UserException, SystemException, com.evernote.thrift.TException
    {
        // The pre-increment runs before the message is built. A new client therefore tags its
        // first call 1 and its second 2, and seqId keeps the tag that the reply is checked
        // against.
        outputProtocol.writeMessageBegin(new com.evernote.thrift.protocol.TMessage("authenticateLongSessionV2", (byte)1, ++seqId));
        (new AuthenticateLongSessionArgs(req)).write(outputProtocol);
        // getClass() is called only for its side effect: it throws NullPointerException when
        // outputProtocol is null, before the flush is tried.
        outputProtocol.getClass();
        // Flushing sends whatever the transport has buffered, so the whole request is out before
        // the reply is read.
        outputProtocol.getTransport().flush();
        // The header gives the reply's message type and the seqid it answers; the result reader
        // reads the body afterward.
        com.evernote.thrift.protocol.TMessage message = inputProtocol.readMessageBegin();
        // Type 3 means the server sent a protocol-level error instead of a result. It is read, the
        // message is finished with readMessageEnd(), and it is thrown as is.
        if(message.type == 3)
        {
            // TApplicationException.read() consumes the error struct from the input, leaving only
            // the message end to read before the throw.
            TApplicationException thriftexception = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw thriftexception;
        }
        // For example, if seqId is 3 and the reply carries seqid 2, the call fails here with
        // BAD_SEQUENCE_ID and the body is not read.
        if(message.seqid != seqId)
            throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "authenticateLongSessionV2 failed: out of sequence response");
        // Mode 0 makes read() parse field 0 as BookmarkType, which the cast below depends on.
        ServiceResult authenticatelongsession_result = new ServiceResult(0, 0);
        // read() stops at the struct's stop field, so only the message end is left to consume.
        authenticatelongsession_result.read(inputProtocol);
        inputProtocol.readMessageEnd();
        // The value is tested before the exceptions, so a reply with both set returns the value.
        // If none is set, MISSING_RESULT is thrown.
        if(authenticatelongsession_result.success != null)
            return (BookmarkType)authenticatelongsession_result.success;
        if(authenticatelongsession_result.userException != null)
            throw authenticatelongsession_result.userException;
        if(authenticatelongsession_result.systemException != null)
            throw authenticatelongsession_result.systemException;
        else
            throw new TApplicationException(TApplicationException.MISSING_RESULT, "authenticateLongSessionV2 failed: unknown result");
    }

    /**
     * Sends the token s as argument field 1, left out when null, and returns the BookmarkType in
     * the reply's success field.
     */
    public final BookmarkType buildAuthenticationResultByAuthToken(String s)
        throws UserException, SystemException, NotFoundException, com.evernote.thrift.TException
    {
        // The method name written into the message header is what the server dispatches on, so it
        // has to match the service definition exactly.
        outputProtocol.writeMessageBegin(new com.evernote.thrift.protocol.TMessage("buildAuthenticationResultByAuthToken", (byte)1, ++seqId));
        (new BuildAuthResultByTokenArgs(s)).write(outputProtocol);
        outputProtocol.getClass();
        outputProtocol.getTransport().flush();
        com.evernote.thrift.protocol.TMessage message = inputProtocol.readMessageBegin();
        if(message.type == 3)
        {
            TApplicationException thriftexception = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw thriftexception;
        }
        // Only the seqid is compared here; the method name in the reply header is not checked.
        if(message.seqid != seqId)
            throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "buildAuthenticationResultByAuthToken failed: out of sequence response");
        // This reader serves only this call, and its success field is already typed, so no mode or
        // cast is involved.
        BuildAuthResultByTokenResult result = new BuildAuthResultByTokenResult();
        result.read(inputProtocol);
        inputProtocol.readMessageEnd();
        if(result.success != null)
            return result.success;
        if(result.userException != null)
            throw result.userException;
        if(result.systemException != null)
            throw result.systemException;
        // clientInfoException is checked last, so it is thrown only when both the user and system
        // exception fields are null.
        if(result.clientInfoException != null)
            throw result.clientInfoException;
        else
            throw new TApplicationException(TApplicationException.MISSING_RESULT, "buildAuthenticationResultByAuthToken failed: unknown result");
    }

    /**
     * Returns the service's boolean answer for the string s. No service exception is declared, so
     * a failure arrives as a TApplicationException or another TException.
     */
    public final boolean checkVersion(String s)
        throws com.evernote.thrift.TException
    {
        outputProtocol.writeMessageBegin(new com.evernote.thrift.protocol.TMessage("checkVersion", (byte)1, ++seqId));
        (new CheckVersionArgs(s)).write(outputProtocol);
        outputProtocol.getClass();
        outputProtocol.getTransport().flush();
        com.evernote.thrift.protocol.TMessage message = inputProtocol.readMessageBegin();
        if(message.type == 3)
        {
            TApplicationException thriftexception = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw thriftexception;
        }
        if(message.seqid != seqId)
            throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "checkVersion failed: out of sequence response");
        // Only the answer is consulted from this reader; no exception field is checked.
        CheckVersionResult result = new CheckVersionResult();
        result.read(inputProtocol);
        inputProtocol.readMessageEnd();
        // A set flag rather than a null test decides, so a false answer is returned as a normal
        // result instead of being taken for an absent one.
        if(result.isSuccessSet())
            return result.success;
        else
            throw new TApplicationException(TApplicationException.MISSING_RESULT, "checkVersion failed: unknown result");
    }

    /**
     * Sends the four strings in one argument struct and returns the BookmarkType from the reply,
     * read by StructReader in mode 0.
     */
    public final BookmarkType completeTwoFactorAuthentication(String authenticationToken, String oneTimeCode, String deviceIdentifier, String deviceDescription)
        throws UserException, SystemException, com.evernote.thrift.TException
    {
        outputProtocol.writeMessageBegin(new com.evernote.thrift.protocol.TMessage("completeTwoFactorAuthentication", (byte)1, ++seqId));
        (new CompleteTwoFactorAuthenticationArgs(authenticationToken, oneTimeCode, deviceIdentifier, deviceDescription)).write(outputProtocol);
        outputProtocol.getClass();
        outputProtocol.getTransport().flush();
        com.evernote.thrift.protocol.TMessage message = inputProtocol.readMessageBegin();
        if(message.type == 3)
        {
            TApplicationException thriftexception = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw thriftexception;
        }
        if(message.seqid != seqId)
            throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "completeTwoFactorAuthentication failed: out of sequence response");
        // refreshAuthentication uses the same reader type with mode 1. Here firstStruct is
        // returned without a cast, and secondStruct and thirdStruct are thrown in that order.
        StructReader result = new StructReader(0, 0);
        result.read(inputProtocol);
        inputProtocol.readMessageEnd();
        if(result.firstStruct != null)
            return result.firstStruct;
        if(result.secondStruct != null)
            throw result.secondStruct;
        if(result.thirdStruct != null)
            throw result.thirdStruct;
        else
            throw new TApplicationException(TApplicationException.MISSING_RESULT, "completeTwoFactorAuthentication failed: unknown result");
    }

    /**
     * Sends s and identityparam together as one argument struct and returns the boolean from the
     * reply.
     */
    public final boolean expungeUser(String s, IdentityParam identityparam)
        throws UserException, SystemException, NotFoundException, com.evernote.thrift.TException
    {
        outputProtocol.writeMessageBegin(new com.evernote.thrift.protocol.TMessage("expungeUser", (byte)1, ++seqId));
        (new ExpungeUserArgs(s, identityparam)).write(outputProtocol);
        outputProtocol.getClass();
        outputProtocol.getTransport().flush();
        com.evernote.thrift.protocol.TMessage message = inputProtocol.readMessageBegin();
        if(message.type == 3)
        {
            TApplicationException thriftexception = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw thriftexception;
        }
        if(message.seqid != seqId)
            throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "expungeUser failed: out of sequence response");
        ExpungeUserResult result = new ExpungeUserResult();
        result.read(inputProtocol);
        inputProtocol.readMessageEnd();
        // A set answer wins over any exception field, and the three exception fields are checked
        // only when no answer was set.
        if(result.isSuccessSet())
            return result.success;
        if(result.userException != null)
            throw result.userException;
        if(result.systemException != null)
            throw result.systemException;
        if(result.clientInfoException != null)
            throw result.clientInfoException;
        else
            throw new TApplicationException(TApplicationException.MISSING_RESULT, "expungeUser failed: unknown result");
    }

    /**
     * Sends serviceLevel and reads the reply with LoginResponseReader.readFields(). Its authInfo
     * field is returned as the AccountLimits, and its deviceInfo field is thrown when no authInfo
     * arrived.
     */
    public final AccountLimits getAccountLimits(ServiceLevel serviceLevel)
        throws UserException, com.evernote.thrift.TException
    {
        outputProtocol.writeMessageBegin(new com.evernote.thrift.protocol.TMessage("getAccountLimits", (byte)1, ++seqId));
        (new GetAccountLimitsArgs(serviceLevel)).write(outputProtocol);
        outputProtocol.getClass();
        outputProtocol.getTransport().flush();
        com.evernote.thrift.protocol.TMessage message = inputProtocol.readMessageBegin();
        if(message.type == 3)
        {
            TApplicationException thriftexception = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw thriftexception;
        }
        if(message.seqid != seqId)
            throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "getAccountLimits failed: out of sequence response");
        LoginResponseReader getversion_result = new LoginResponseReader();
        // readFields() rather than read() is this reader's entry point; readMessageEnd() follows
        // it as for every other reply.
        getversion_result.readFields(inputProtocol);
        inputProtocol.readMessageEnd();
        if(getversion_result.authInfo != null)
            return getversion_result.authInfo;
        if(getversion_result.deviceInfo != null)
            throw getversion_result.deviceInfo;
        else
            throw new TApplicationException(TApplicationException.MISSING_RESULT, "getAccountLimits failed: unknown result");
    }

    /**
     * Sends s wrapped in LocaleParam and returns the BootstrapInfo that the reader holds in its
     * credentials field.
     */
    public final BootstrapInfo getBootstrapInfo(String s)
        throws com.evernote.thrift.TException
    {
        outputProtocol.writeMessageBegin(new com.evernote.thrift.protocol.TMessage("getBootstrapInfo", (byte)1, ++seqId));
        (new LocaleParam(s)).write(outputProtocol);
        outputProtocol.getClass();
        outputProtocol.getTransport().flush();
        com.evernote.thrift.protocol.TMessage message = inputProtocol.readMessageBegin();
        if(message.type == 3)
        {
            TApplicationException thriftexception = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw thriftexception;
        }
        if(message.seqid != seqId)
            throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "getBootstrapInfo failed: out of sequence response");
        CredentialsReader getversion_result = new CredentialsReader();
        getversion_result.readFields(inputProtocol);
        inputProtocol.readMessageEnd();
        // With no exception field to check, a reply without that field goes straight to
        // MISSING_RESULT.
        if(getversion_result.credentials != null)
            return getversion_result.credentials;
        else
            throw new TApplicationException(TApplicationException.MISSING_RESULT, "getBootstrapInfo failed: unknown result");
    }

    /**
     * Sends credentials and returns the reader's loginRequest field as the AccountResponse. If
     * that field is null, deviceInfo and then sessionInfo are thrown when set.
     */
    public final AccountResponse getLoginInfo(LoginCredentials credentials)
        throws UserException, SystemException, com.evernote.thrift.TException
    {
        outputProtocol.writeMessageBegin(new com.evernote.thrift.protocol.TMessage("getLoginInfo", (byte)1, ++seqId));
        (new GetLoginInfoArgs(credentials)).write(outputProtocol);
        outputProtocol.getClass();
        outputProtocol.getTransport().flush();
        com.evernote.thrift.protocol.TMessage message = inputProtocol.readMessageBegin();
        if(message.type == 3)
        {
            TApplicationException thriftexception = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw thriftexception;
        }
        if(message.seqid != seqId)
            throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "getLoginInfo failed: out of sequence response");
        LoginResultReader getversion_result = new LoginResultReader();
        getversion_result.readFields(inputProtocol);
        inputProtocol.readMessageEnd();
        if(getversion_result.loginRequest != null)
            return getversion_result.loginRequest;
        if(getversion_result.deviceInfo != null)
            throw getversion_result.deviceInfo;
        if(getversion_result.sessionInfo != null)
            throw getversion_result.sessionInfo;
        else
            throw new TApplicationException(TApplicationException.MISSING_RESULT, "getLoginInfo failed: unknown result");
    }

    /**
     * Sends s in a UsernameParam and returns the reader's header field. Otherwise clientInfo,
     * sessionInfo and deviceInfo are checked in that order, so the first one set decides which
     * exception the caller sees.
     */
    public final ResponseHeader getPublicUserInfo(String s)
        throws NotFoundException, SystemException, UserException, com.evernote.thrift.TException
    {
        outputProtocol.writeMessageBegin(new com.evernote.thrift.protocol.TMessage("getPublicUserInfo", (byte)1, ++seqId));
        (new UsernameParam(s)).write(outputProtocol);
        outputProtocol.getClass();
        outputProtocol.getTransport().flush();
        com.evernote.thrift.protocol.TMessage message = inputProtocol.readMessageBegin();
        if(message.type == 3)
        {
            TApplicationException thriftexception = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw thriftexception;
        }
        if(message.seqid != seqId)
            throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "getPublicUserInfo failed: out of sequence response");
        AuthResultReader getversion_result = new AuthResultReader();
        getversion_result.readFields(inputProtocol);
        inputProtocol.readMessageEnd();
        if(getversion_result.header != null)
            return getversion_result.header;
        if(getversion_result.clientInfo != null)
            throw getversion_result.clientInfo;
        if(getversion_result.sessionInfo != null)
            throw getversion_result.sessionInfo;
        if(getversion_result.deviceInfo != null)
            throw getversion_result.deviceInfo;
        else
            throw new TApplicationException(TApplicationException.MISSING_RESULT, "getPublicUserInfo failed: unknown result");
    }

    /**
     * Sends s in an AuthTokenParam and returns the SubscriptionStatus from the reply. Otherwise it
     * throws the reply's user exception or, after it, its system exception.
     */
    public final SubscriptionStatus getSubscriptionInfo(String s)
        throws UserException, SystemException, com.evernote.thrift.TException
    {
        outputProtocol.writeMessageBegin(new com.evernote.thrift.protocol.TMessage("getSubscriptionInfo", (byte)1, ++seqId));
        (new AuthTokenParam(s)).write(outputProtocol);
        outputProtocol.getClass();
        outputProtocol.getTransport().flush();
        com.evernote.thrift.protocol.TMessage message = inputProtocol.readMessageBegin();
        if(message.type == 3)
        {
            TApplicationException thriftexception = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw thriftexception;
        }
        if(message.seqid != seqId)
            throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "getSubscriptionInfo failed: out of sequence response");
        SubscriptionInfoResult result = new SubscriptionInfoResult();
        result.read(inputProtocol);
        inputProtocol.readMessageEnd();
        if(result.success != null)
            return result.success;
        if(result.userException != null)
            throw result.userException;
        if(result.systemException != null)
            throw result.systemException;
        else
            throw new TApplicationException(TApplicationException.MISSING_RESULT, "getSubscriptionInfo failed: unknown result");
    }

    /**
     * Sends s and returns the User from the reply; the reply's user exception is checked before
     * its system exception.
     */
    public final User getUser(String s)
        throws UserException, SystemException, com.evernote.thrift.TException
    {
        outputProtocol.writeMessageBegin(new com.evernote.thrift.protocol.TMessage("getUser", (byte)1, ++seqId));
        (new GetUserArgs(s)).write(outputProtocol);
        outputProtocol.getClass();
        outputProtocol.getTransport().flush();
        com.evernote.thrift.protocol.TMessage message = inputProtocol.readMessageBegin();
        if(message.type == 3)
        {
            TApplicationException thriftexception = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw thriftexception;
        }
        if(message.seqid != seqId)
            throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "getUser failed: out of sequence response");
        GetUserResult result = new GetUserResult();
        result.read(inputProtocol);
        inputProtocol.readMessageEnd();
        if(result.success != null)
            return result.success;
        if(result.userException != null)
            throw result.userException;
        if(result.systemException != null)
            throw result.systemException;
        else
            throw new TApplicationException(TApplicationException.MISSING_RESULT, "getUser failed: unknown result");
    }

    /**
     * Reads the reply with the same ServiceResult type as authenticateLongSessionV2, so fields 1
     * and 2 are handled the same way and only the type built for field 0 differs.
     */
    public final UserUrls getUserUrls(String s)
        throws UserException, SystemException, com.evernote.thrift.TException
    {
        outputProtocol.writeMessageBegin(new com.evernote.thrift.protocol.TMessage("getUserUrls", (byte)1, ++seqId));
        (new GetUserUrlsArgs(s)).write(outputProtocol);
        outputProtocol.getClass();
        outputProtocol.getTransport().flush();
        com.evernote.thrift.protocol.TMessage message = inputProtocol.readMessageBegin();
        if(message.type == 3)
        {
            TApplicationException thriftexception = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw thriftexception;
        }
        if(message.seqid != seqId)
            throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "getUserUrls failed: out of sequence response");
        // Mode 1 makes read() parse field 0 as UserUrls. With mode 0 the cast below would throw
        // ClassCastException.
        ServiceResult getuserurls_result = new ServiceResult(1, 0);
        getuserurls_result.read(inputProtocol);
        inputProtocol.readMessageEnd();
        // A null success falls through to the exception checks, and that includes a field 0 that
        // arrived as a non-struct and was skipped.
        if(getuserurls_result.success != null)
            return (UserUrls)getuserurls_result.success;
        if(getuserurls_result.userException != null)
            throw getuserurls_result.userException;
        if(getuserurls_result.systemException != null)
            throw getuserurls_result.systemException;
        else
            throw new TApplicationException(TApplicationException.MISSING_RESULT, "getUserUrls failed: unknown result");
    }

    /**
     * Like getBootstrapInfo, but with its own argument and result types. No service exception is
     * declared, so the reply either has success or ends in MISSING_RESULT.
     */
    public final BootstrapInfo getYXBootstrapInfo(String s)
        throws com.evernote.thrift.TException
    {
        outputProtocol.writeMessageBegin(new com.evernote.thrift.protocol.TMessage("getYXBootstrapInfo", (byte)1, ++seqId));
        (new GetYxBootstrapInfoArgs(s)).write(outputProtocol);
        outputProtocol.getClass();
        outputProtocol.getTransport().flush();
        com.evernote.thrift.protocol.TMessage message = inputProtocol.readMessageBegin();
        if(message.type == 3)
        {
            TApplicationException thriftexception = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw thriftexception;
        }
        if(message.seqid != seqId)
            throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "getYXBootstrapInfo failed: out of sequence response");
        GetYxBootstrapInfoResult result = new GetYxBootstrapInfoResult();
        result.read(inputProtocol);
        inputProtocol.readMessageEnd();
        if(result.success != null)
            return result.success;
        else
            throw new TApplicationException(TApplicationException.MISSING_RESULT, "getYXBootstrapInfo failed: unknown result");
    }

    /**
     * Sends s and returns the BookmarkType read by StructReader in mode 1. The returned value and
     * the two exception fields are checked in the same order as in
     * completeTwoFactorAuthentication.
     */
    public final BookmarkType refreshAuthentication(String s)
        throws UserException, SystemException, com.evernote.thrift.TException
    {
        outputProtocol.writeMessageBegin(new com.evernote.thrift.protocol.TMessage("refreshAuthentication", (byte)1, ++seqId));
        (new RefreshAuthenticationArgs(s)).write(outputProtocol);
        outputProtocol.getClass();
        outputProtocol.getTransport().flush();
        com.evernote.thrift.protocol.TMessage message = inputProtocol.readMessageBegin();
        if(message.type == 3)
        {
            TApplicationException thriftexception = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw thriftexception;
        }
        if(message.seqid != seqId)
            throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "refreshAuthentication failed: out of sequence response");
        StructReader result = new StructReader(1, 0);
        result.read(inputProtocol);
        inputProtocol.readMessageEnd();
        if(result.firstStruct != null)
            return result.firstStruct;
        if(result.secondStruct != null)
            throw result.secondStruct;
        if(result.thirdStruct != null)
            throw result.thirdStruct;
        else
            throw new TApplicationException(TApplicationException.MISSING_RESULT, "refreshAuthentication failed: unknown result");
    }

    /**
     * Returns nothing. A normal return means the reply set neither exception field, so an empty
     * reply body counts as success rather than MISSING_RESULT.
     */
    public final void revokeLongSession(String s)
        throws UserException, SystemException, com.evernote.thrift.TException
    {
        outputProtocol.writeMessageBegin(new com.evernote.thrift.protocol.TMessage("revokeLongSession", (byte)1, ++seqId));
        (new RevokeLongSessionArgs(s)).write(outputProtocol);
        outputProtocol.getClass();
        outputProtocol.getTransport().flush();
        com.evernote.thrift.protocol.TMessage message = inputProtocol.readMessageBegin();
        if(message.type == 3)
        {
            TApplicationException thriftexception = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw thriftexception;
        }
        if(message.seqid != seqId)
        {
            throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "revokeLongSession failed: out of sequence response");
        } else
        {
            // The body is still read up to its stop field and the message ended, so the stream
            // sits at the next message when the following call reads its reply.
            RevokeLongSessionResult result = new RevokeLongSessionResult();
            result.read(inputProtocol);
            inputProtocol.readMessageEnd();
            // UserException is checked first, so it is the one thrown when a reply carries both.
            if(result.userException != null)
                throw result.userException;
            if(result.systemException != null)
                throw result.systemException;
            else
                return;
        }
    }

    /**
     * Asks the service to send the user a link that verifies their email address. There is no
     * result value.
     */
    public final void sendVerificationEmail(String s)
        throws UserException, SystemException, com.evernote.thrift.TException
    {
        // The argument struct matches revokeLongSession's, so this message name is what makes the
        // server run a different operation.
        outputProtocol.writeMessageBegin(new com.evernote.thrift.protocol.TMessage("sendVerificationEmail", (byte)1, ++seqId));
        // The same one-token argument struct and error-only reply as revokeLongSession.
        (new RevokeLongSessionArgs(s)).write(outputProtocol);
        outputProtocol.getClass();
        outputProtocol.getTransport().flush();
        com.evernote.thrift.protocol.TMessage message = inputProtocol.readMessageBegin();
        if(message.type == 3)
        {
            TApplicationException thriftexception = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw thriftexception;
        }
        if(message.seqid != seqId)
        {
            throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "sendVerificationEmail failed: out of sequence response");
        } else
        {
            // RevokeLongSessionResult fits here too, because this reply also holds only the user
            // and system exception fields.
            RevokeLongSessionResult result = new RevokeLongSessionResult();
            result.read(inputProtocol);
            inputProtocol.readMessageEnd();
            if(result.userException != null)
                throw result.userException;
            if(result.systemException != null)
                throw result.systemException;
            else
                return;
        }
    }

    /**
     * Sends the token s and otpresult as argument fields 1 and 2 and returns the boolean verdict
     * from the reply.
     */
    public final boolean verifyOnetimePassword(String s, OtpResult otpresult)
        throws UserException, SystemException, NotFoundException, com.evernote.thrift.TException
    {
        outputProtocol.writeMessageBegin(new com.evernote.thrift.protocol.TMessage("verifyOnetimePassword", (byte)1, ++seqId));
        (new VerifyOnetimePasswordArgs(s, otpresult)).write(outputProtocol);
        outputProtocol.getClass();
        outputProtocol.getTransport().flush();
        com.evernote.thrift.protocol.TMessage message = inputProtocol.readMessageBegin();
        if(message.type == 3)
        {
            TApplicationException thriftexception = TApplicationException.read(inputProtocol);
            inputProtocol.readMessageEnd();
            throw thriftexception;
        }
        if(message.seqid != seqId)
            throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "verifyOnetimePassword failed: out of sequence response");
        VerifyOnetimePasswordResult result = new VerifyOnetimePasswordResult();
        result.read(inputProtocol);
        inputProtocol.readMessageEnd();
        // A false verdict is a normal result, and the exception fields are looked at only when no
        // verdict was set.
        if(result.isSuccessSet())
            return result.success;
        if(result.userException != null)
            throw result.userException;
        if(result.systemException != null)
            throw result.systemException;
        // clientInfoException comes last, so it is thrown only when the verdict and both other
        // exception fields are unset.
        if(result.clientInfoException != null)
            throw result.clientInfoException;
        else
            throw new TApplicationException(TApplicationException.MISSING_RESULT, "verifyOnetimePassword failed: unknown result");
    }

    /**
     * Source of every reply header and body; set once in the constructor.
     */
    protected com.evernote.thrift.protocol.TProtocol inputProtocol;
    /**
     * Target of every call message and argument struct.
     */
    protected com.evernote.thrift.protocol.TProtocol outputProtocol;
    /**
     * Tag of the most recent call; it starts at 0 and no method here resets it. Past
     * Integer.MAX_VALUE the increment wraps to Integer.MIN_VALUE, and the equality check still
     * compares the value that was sent.
     */
    protected int seqId;
}
