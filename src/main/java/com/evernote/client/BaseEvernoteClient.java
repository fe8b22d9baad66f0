package com.evernote.client;

import api.ApiClientUtils;
import app.auth.AccountLimitsSource;
import app.auth.ResponseHeader;
import app.auth.UserUrls;
import billing.SubscriptionStatus;
import billing.User;
import com.evernote.edam.errors.UserException;
import com.evernote.edam.errors.NotFoundException;
import com.evernote.edam.errors.SystemException;
import http.RequestBuilderFactory;
import logging.Logger;
import network.HttpClientProvider;
import network.UserAgentInterceptor;
import storage.StoragePaths;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import app.thread.ResponseCloser;
import api.ConfigValuesRequest;
import api.UtilityClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.thrift.TException;
import com.evernote.thrift.transport.TTransportException;
import com.obnevio.login.AppGlobals;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common base class for Evernote service clients.
 */
public abstract class BaseEvernoteClient implements Serializable {
	
	/**
	 * Base URL for the service
	 */
	protected final String mServiceUrl;
		
	protected String mNoteStoreUrl = null;
	protected String mUserStoreUrl = null;
	protected String mUtilityUrl = null;
	protected String mWebPrefixUrl = null;
	protected String mWorkspaceDashboardUrl;
	protected String mUserAgent;
	protected AccountLimitsSource mUserStoreClient;
	protected String mShardId = null;
	
	protected String mAuthToken;
	protected long mAuthExpiry;
	protected User mUser;
	
	protected static Logger LOGGER = AppGlobals.getLogger();
	
	protected final Object mUserStoreLock = new Object();
	
	/**
	 * Subtracted from the token lifetime in setAuthExpired so the token is refreshed this many
	 * milliseconds (300000) before the server would reject it.
	 */
	protected static final long REFRESH_AUTH_GRACE_PERIOD = 5 * 60 * 1000; // 5 mins to refresh auth
	
	/** 
	 * Returns a valid authentication token. If the token has expired and the
	 * current instance can attempt to refresh it then the token will be
	 * re-authenticated.
	 */
	public String getAuthenticationToken() throws UserException, SystemException, TException, NotFoundException {
		// Check and refresh run under the same lock, so concurrent callers trigger at most one
		// refresh and never see a half-updated token.
		synchronized (mUserStoreLock) {
			if (needReauthentication()) {
				refreshAuthentication();
			}
			return mAuthToken;
		}		
	}
	
	public SyncConnection getSyncConnection() throws UserException, SystemException, TException {
		// If the storage root cannot be resolved, the client is built with a null root instead of
		// failing.
		File root = null;
		try {
			root = new File(StoragePaths.getRootPath(AppGlobals.getApplication()));
		}
		catch (Exception e) {
		    // root stays null
		}
		return new SyncConnection(
				ApiClientUtils.createNoteStoreClient(root, mNoteStoreUrl));
	}
	
	/**
	 * A copy of the note made by the service in the notebook. This client's note store offers no
	 * copy call, so the answer is null and callers copy the note themselves.
	 */
	public com.evernote.edam.type.Note copyNote(SyncConnection connection, String noteGuid, String notebookGuid) {
		return null;
	}

	/** The web address of the user's shard (ends with a separator), the base of share and resource links. */
	public String getShardBase() {
		return mWebPrefixUrl;
	}

	/** Shares the note publicly; the answer is its share key. */
	public String shareNote(SyncConnection connection, String noteGuid) throws UserException, SystemException, TException, NotFoundException {
		return new NoteShareCalls(connection.getNoteStoreClient()).call("shareNote", getAuthenticationToken(), noteGuid);
	}

	/** Withdraws the note's public share; its old share key stops working. */
	public void stopSharingNote(SyncConnection connection, String noteGuid) throws UserException, SystemException, TException, NotFoundException {
		new NoteShareCalls(connection.getNoteStoreClient()).call("stopSharingNote", getAuthenticationToken(), noteGuid);
	}

	/**
	 * The note store's calls on one note's public share, over the protocols of the connection's note
	 * store client: arguments 1 authenticationToken, 2 guid; the answer (field 0) a string, if any.
	 */
	private static final class NoteShareCalls extends com.evernote.thrift.TServiceClient {

		NoteShareCalls(com.evernote.thrift.TServiceClient noteStore) {
			super(noteStore.getInputProtocol(), noteStore.getOutputProtocol());
		}

		String call(String methodName, final String authenticationToken, final String guid) throws TException {
			sendBase(methodName, new com.evernote.thrift.TBase<Object>() {
				@Override
				public void read(com.evernote.thrift.protocol.TProtocol iprot) {
					throw new UnsupportedOperationException();
				}

				@Override
				public void write(com.evernote.thrift.protocol.TProtocol oprot) throws TException {
					if (authenticationToken != null) {
						oprot.writeFieldBegin(new com.evernote.thrift.protocol.TField("authenticationToken", (byte) 11, (short) 1));
						oprot.writeString(authenticationToken);
					}
					if (guid != null) {
						oprot.writeFieldBegin(new com.evernote.thrift.protocol.TField("guid", (byte) 11, (short) 2));
						oprot.writeString(guid);
					}
					oprot.writeByte((byte) 0);
				}
			});
			final String[] answer = new String[1];
			receiveBase(new com.evernote.thrift.TBase<Object>() {
				@Override
				public void read(com.evernote.thrift.protocol.TProtocol iprot) throws TException {
					answer[0] = iprot.readString();
				}

				@Override
				public void write(com.evernote.thrift.protocol.TProtocol oprot) {
					throw new UnsupportedOperationException();
				}
			}, methodName, new UserException(), new NotFoundException(), new SystemException());
			return answer[0];
		}
	}

	/**
	 * The note as the service holds it. The note store client reads the note's metadata only, so the
	 * content, resource data, recognition and alternate data the flags ask for do not come with it.
	 */
	public com.evernote.edam.type.Note getNote(SyncConnection connection, String noteGuid, boolean withContent,
			boolean withResourcesData, boolean withResourcesRecognition, boolean withResourcesAlternateData)
			throws UserException, SystemException, TException, NotFoundException {
		return connection.getNoteStoreClient().getNote(getAuthenticationToken(), noteGuid);
	}

	/** Until when the user may scan business cards for free (ms since the epoch; 0: never). */
	public long getUserCardScanningEndDate() throws UserException, SystemException, TException, NotFoundException {
		final String authenticationToken = getAuthenticationToken();
		com.evernote.thrift.transport.THttpClient transport = new com.evernote.thrift.transport.THttpClient(
				mUserStoreUrl != null ? mUserStoreUrl : mServiceUrl, HttpClientProvider.getClient(true));
		UserStoreCalls userStore = new UserStoreCalls(new com.evernote.thrift.protocol.TBinaryProtocol(transport),
				new com.evernote.thrift.protocol.TBinaryProtocol(transport));
		return userStore.getUserCardScanningEndDate(authenticationToken);
	}

	/** The user store's call the user store client lacks: argument 1 authenticationToken; the answer (field 0) an i64. */
	private static final class UserStoreCalls extends com.evernote.thrift.TServiceClient {

		UserStoreCalls(com.evernote.thrift.protocol.TProtocol iprot, com.evernote.thrift.protocol.TProtocol oprot) {
			super(iprot, oprot);
		}

		long getUserCardScanningEndDate(final String authenticationToken) throws TException {
			sendBase("getUserCardScanningEndDate", new com.evernote.thrift.TBase<Object>() {
				@Override
				public void read(com.evernote.thrift.protocol.TProtocol iprot) {
					throw new UnsupportedOperationException();
				}

				@Override
				public void write(com.evernote.thrift.protocol.TProtocol oprot) throws TException {
					if (authenticationToken != null) {
						oprot.writeFieldBegin(new com.evernote.thrift.protocol.TField("authenticationToken", (byte) 11, (short) 1));
						oprot.writeString(authenticationToken);
					}
					oprot.writeByte((byte) 0);
				}
			});
			final long[] answer = new long[1];
			receiveBase(new com.evernote.thrift.TBase<Object>() {
				@Override
				public void read(com.evernote.thrift.protocol.TProtocol iprot) throws TException {
					answer[0] = iprot.readI64();
				}

				@Override
				public void write(com.evernote.thrift.protocol.TProtocol oprot) {
					throw new UnsupportedOperationException();
				}
			}, "getUserCardScanningEndDate", new UserException(), new SystemException());
			return answer[0];
		}
	}

	/** The session business notes are reached with: this app keeps one session for both. */
	public BaseEvernoteClient getBusinessSession(android.content.Context context) {
		return this;
	}

	/** Removes the notes for good over the connection's note store client. */
	public int expungeNotes(SyncConnection connection, java.util.List<String> noteGuids) throws UserException, SystemException, TException, NotFoundException {
		return ((com.evernote.api.store.NoteStoreClient) connection.getClient()).expungeNotes(getAuthenticationToken(), noteGuids);
	}
	
	public User getUser() throws UserException, TException, SystemException, NotFoundException {
		synchronized (mUserStoreLock) {
			if (needReauthentication()) {
				refreshAuthentication();
			}
			// The user is fetched lazily once; later calls reuse the cached object until
			// refreshUser replaces it.
			if (mUser == null) {
				refreshUser();
			}
			return mUser;
		}
	}
	
	/** Returns true if the token expiry time has passed the grace period. */ 
	protected boolean needReauthentication() {
		synchronized (mUserStoreLock) {
			// Compares against the already shortened deadline, so the grace period is not applied
			// again here. A fresh instance has mAuthExpiry 0 and so always needs reauthentication
			// first.
			return mAuthExpiry < System.currentTimeMillis();
		}		
	}
		
    protected abstract Account getLoggedInAccount();

    /**
	 * Re-authenticates the existing user using their current account info.
	 */
    public abstract void refreshAuthentication() throws UserException, SystemException, TException, NotFoundException; 

	/** 
	 * Returns the user agent string used by this client.
	 */ 
	public String getUserAgent() {
		return mUserAgent;
	}

	/**
	 * Returns the client object used to make calls to the UserStore.
	 */
	public AccountLimitsSource getUserStoreClient() {
		return mUserStoreClient;
	}
	
	protected void setUserStoreClient(String userStoreUrl) throws TTransportException {
		File root = null;
		try {
			root = new File(StoragePaths.getRootPath(AppGlobals.getApplication()));
		}
		catch (Exception e) {
		    // root stays null
		}
		mUserStoreClient = ApiClientUtils.createUserStoreClient(userStoreUrl, 0, root);
	}

	/** Refresh URL information for the logged in user */
    public void refreshUrls() throws UserException, SystemException, TException, NotFoundException {
		synchronized (mUserStoreLock) {
	        // getAuthenticationToken takes mUserStoreLock again; this works because Java monitors
	        // are reentrant.
	        UserUrls UrlsResult = mUserStoreClient.getUserUrls(getAuthenticationToken());
	        storeUrls(UrlsResult);
	        userInfoUpdated();
		}
    }

	/** The user last read by this client, or null when none was read yet; never calls the service. */
	public User getCachedUser() {
		synchronized (mUserStoreLock) {
			return mUser;
		}
	}

	/** Asks the service to send the logged in user a link that verifies their email address. */
	public void sendVerificationEmail() throws UserException, SystemException, TException, NotFoundException {
		synchronized (mUserStoreLock) {
			mUserStoreClient.sendVerificationEmail(getAuthenticationToken());
		}
	}

	/** Refresh user information for the logged in user */
    public User refreshUser() throws UserException, SystemException, TException, NotFoundException {
		synchronized (mUserStoreLock) {
	        mUser = mUserStoreClient.getUser(getAuthenticationToken());
	        // subscription info is only fetched for accounts known to the account manager
	        if (mUser != null && AppGlobals.getAccountManager().getAccount(mUser.getId()) != null) {
	            // Each call to getAuthenticationToken may itself refresh the token, which is why
	            // it is asked for again instead of reused from the previous call.
	            SubscriptionStatus result = mUserStoreClient.getSubscriptionInfo(getAuthenticationToken());
	            if (result != null) {
	                mUser.setSubscriptionInfo(result);
	            }
	            userInfoUpdated();
	        }
	        return mUser;
		}
    }

	/** 
	 * Callback when the authenticated user's information has been updated.
	 */
	protected void userInfoUpdated() throws UserException, SystemException, TException, NotFoundException {}

	/**
	 * Callback with the user object just read for the account info it updates; the session keeps
	 * it as its user.
	 */
	protected void userInfoUpdated(User user, AccountInfo accountInfo) throws UserException, SystemException, TException, NotFoundException {
		synchronized (mUserStoreLock) {
			mUser = user;
		}
		userInfoUpdated();
	}

	/** The public info of the user with this name. */
	public ResponseHeader getPublicUserInfo(String username) throws UserException, SystemException, TException, NotFoundException {
		return mUserStoreClient.getPublicUserInfo(username);
	}

	protected void setAuthExpired(long lifetime) {
		synchronized (mUserStoreLock) {
			// Stores the moment reauthentication is due, not the true expiry. Example: lifetime
			// 3600000 ms (one hour) gives a deadline 55 minutes from now. A lifetime shorter than
			// five minutes makes the token count as expired at once.
			mAuthExpiry = System.currentTimeMillis() + lifetime - REFRESH_AUTH_GRACE_PERIOD;
		}
	}

	/**
	 * Only fields the server actually set overwrite the stored URLs; unset ones keep their
	 * previous values, and a null result changes nothing.
	 */
	protected void storeUrls(UserUrls UrlsResult) {		
		if (UrlsResult == null)
			return;
		if (UrlsResult.isSetNoteStoreUrl())
			mNoteStoreUrl = UrlsResult.getNoteStoreUrl();
		if (UrlsResult.isSetUserStoreUrl())
			mUserStoreUrl = UrlsResult.getUserStoreUrl();
		if (UrlsResult.isSetUtilityUrl())
			mUtilityUrl = UrlsResult.getUtilityUrl();
		if (UrlsResult.isSetWebApiUrlPrefix())
			mWebPrefixUrl = UrlsResult.getWebApiUrlPrefix();
		if (UrlsResult.isSetWorkspaceDashboardUrl())
			mWorkspaceDashboardUrl = UrlsResult.getWorkspaceDashboardUrl();
	}

    /**
	 * Creates a client for the given service.
	 * 
	 * @param serviceUrl base URL of the service, also used for the UserStore
	 * 
	 * @throws TException Will be thrown if there is an error setting up
	 * the client.
	 * @throws VersionChecker.UnsupportedVersionException Thrown if the version check fails.
	 */
	public BaseEvernoteClient(@NonNull String serviceUrl) throws TException, VersionChecker.UnsupportedVersionException {
		this(serviceUrl, null);
	}
	
	public BaseEvernoteClient(@NonNull String serviceUrl, @Nullable String userStoreUrl)
	        throws TException, VersionChecker.UnsupportedVersionException {
	    mServiceUrl = serviceUrl;
	    // reading the field initializes the provider class
	    int initState = HttpClientProvider.sInitState;
	    mUserAgent = UserAgentInterceptor.buildUserAgent();
        
        // Without an explicit UserStore URL the service URL is used, so the version check below
        // always has a client to call.
        setUserStoreClient(userStoreUrl != null ? userStoreUrl : serviceUrl);
	        
        // throw an exception if this client is no longer supported
        VersionChecker.checkVersionSupported(mUserStoreClient, mUserAgent);
	}
	
    /**
	 * Obtain the value of the "en.clients.writeEventsToGoogleAnalytics" property in the
	 * utility store for the authenticated user, defaulting to true.
     *
     * @return true if 'en.clients.writeEventsToGoogleAnalytics' is true in the utility store
	 */
	public boolean isWriteEventsToGoogleAnalyticsEnabled() throws TException, UserException,
			SystemException, NotFoundException, JSONException {
		return isWriteEventsToGoogleAnalyticsEnabled(true);
	}

	public boolean isWriteEventsToGoogleAnalyticsEnabled(boolean defaultValue) throws TException, UserException,
			SystemException, NotFoundException, JSONException {
		UtilityClient UtilityStore = ApiClientUtils.createUtilityClient(mUtilityUrl, getUserAgent());
		ConfigValuesRequest keys_list = new ConfigValuesRequest();
		keys_list.addToKeys(WRITE_GA_EVENTS);
		String result = UtilityStore.getConfigValues(getAuthenticationToken(), keys_list);
		JSONObject json_properties = new JSONObject(result);

		// A missing or non-boolean property yields defaultValue; an unparsable response throws
		// JSONException instead.
		return json_properties.optBoolean(WRITE_GA_EVENTS, defaultValue);
	}
	
	public static final String WRITE_GA_EVENTS = "en.clients.writeEventsToGoogleAnalytics";
	
	public long readResource(String url, OutputStream outputStream) throws IOException, UserException, SystemException,
			TException, NotFoundException {
		int retry_count = 0;
		// we'll want to retry the download
		while (true) {
			final long t_start = System.nanoTime();

			// Rebuilt on every attempt so a retry carries a token refreshed in the meantime.
			final Request.Builder request_builder =
		    	RequestBuilderFactory.create(url, getAuthenticationToken());
			// These headers ask every cache on the way to return a fresh full body rather than a
			// cached or 304 reply.
			request_builder.addHeader("Cache-Control", "no-cache, no-store, max-age=0");
			request_builder.addHeader("If-None-Match", "x");
			request_builder.addHeader("If-Modified-Since", "x");

			ResponseBody entity = null;
	        long total = 0;
			try {
				Response response = HttpClientProvider.getClient(true).newCall(request_builder.build()).execute();
				entity = response.body();
				if(response.isSuccessful()) {
					if (entity == null) {
                        throw new TTransportException(
                                "Empty response body responseCode="
                                + response.code());
					} else {
						BufferedSink buffer = Okio.buffer(Okio.sink(outputStream));
						BufferedSource source = entity.source();
						for (long read; (read = source.read(buffer.buffer(), 8192)) != -1; ) {
							total += read;
							buffer.emitCompleteSegments();
						}
						buffer.flush();
						long duration = System.nanoTime() - t_start;
						LOGGER.info("HTTP Response in " + duration/1000000l + "ms, totallen=" + total);
					}
				} else {
					throw new TTransportException("HTTP Response code: "
	                        + response.code());
				}
			} catch (Exception e) {
                long duration = (System.nanoTime() - t_start)/1000000l;
			    LOGGER.error("Exception getting entity for "+ url+"::"+duration+"ms, total Read: "+total+"::error=", e);
                if (HttpClientProvider.isRetryableError(e)) {
                    // Allows three attempts in total: the third retryable failure is rethrown
                    // wrapped in TTransportException.
                    if (++retry_count > 2 || total > 0) {
			            LOGGER.error("connection ended abruptly, but max retries");
			            throw new TTransportException(e);
                    }
			        LOGGER.error("connection ended abruptly, retry");
			        continue;
                } else {
                	// Non-retryable I/O failures are reported as a TTransportException of type 3
                	// without the original cause.
                	if (e instanceof IOException) {
                		throw new TTransportException(3);
                	}
                	throw new TTransportException(e);
                }
			} finally {
				if (entity != null) {
            		ResponseCloser.closeQuietly(entity);
				}
			}
			// Bytes already written to outputStream by a failed attempt are not undone, so such an
			// attempt is not retried.
			return total;
		}
	}
}
