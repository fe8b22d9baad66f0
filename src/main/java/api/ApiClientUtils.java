/*
 * Wraps a service URL in a Thrift HTTP transport and binds one binary protocol pair to it; the
 * typed clients are built on that pair. It also computes MD5 digests of streams.
 */
package api;

import app.auth.AccountLimitsSource;
import com.evernote.api.store.NoteStoreClient;
import com.evernote.thrift.protocol.TBinaryProtocol;
import com.evernote.thrift.transport.THttpClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import network.HttpClientProvider;

/** Builds the thrift clients of the services, each over its own HTTP transport. */
public final class ApiClientUtils {

    private ApiClientUtils() {
    }

    private static THttpClient transport(String url) {
        return new THttpClient(url, HttpClientProvider.getClient(true));
    }

    public static AccountLimitsSource createUserStoreClient(String url, int unused, File root) {
        // The input and output protocols share one transport. The written request is posted when
        // the transport is flushed, and the reply is read back through the same transport.
        THttpClient transport = transport(url);
        return new AccountLimitsSource(new TBinaryProtocol(transport), new TBinaryProtocol(transport));
    }

    public static AccountLimitsSource createStore(File root, String url) {
        return createUserStoreClient(url, 0, root);
    }

    public static NoteStoreClient createNoteStoreClient(File root, String url) {
        THttpClient transport = transport(url);
        return new NoteStoreClient(new TBinaryProtocol(transport), new TBinaryProtocol(transport));
    }

    public static UtilityClient createUtilityClient(String url, String userAgent) {
        // This client takes the default HTTP client and sets the given user agent on the transport
        // before any call.
        THttpClient transport = new THttpClient(url, HttpClientProvider.getDefaultClient());
        transport.setUserAgent(userAgent);
        return new UtilityClient(new TBinaryProtocol(transport), new TBinaryProtocol(transport));
    }

    /** The MD5 digest of everything the stream still holds. */
    public static byte[] getMd5(InputStream in) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Wrapping the missing-algorithm error lets callers handle a single checked
            // IOException.
            throw new IOException(e);
        }
        byte[] buffer = new byte[4096];
        int read;
        // Reads at most 4096 bytes at a time until end of stream, so a 10,000-byte stream takes at
        // least three reads. The stream is left open for the caller.
        while ((read = in.read(buffer)) != -1) {
            digest.update(buffer, 0, read);
        }
        return digest.digest();
    }
}
