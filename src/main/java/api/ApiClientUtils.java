package api;

import app.auth.AccountLimitsSource;
import com.evernote.api.store.NoteStoreClient;
import com.evernote.thrift.protocol.a_2;
import com.evernote.thrift.transport.THttpClient;

import java.io.File;

import network.HttpClientProvider;

/** Builds the thrift clients of the services, each over its own HTTP transport. */
public final class ApiClientUtils {

    private ApiClientUtils() {
    }

    private static THttpClient transport(String url) {
        return new THttpClient(url, HttpClientProvider.getClient(true));
    }

    public static AccountLimitsSource createUserStoreClient(String url, int unused, File root) {
        THttpClient transport = transport(url);
        return new AccountLimitsSource(new a_2(transport), new a_2(transport));
    }

    public static AccountLimitsSource createStore(File root, String url) {
        return createUserStoreClient(url, 0, root);
    }

    public static NoteStoreClient createNoteStoreClient(File root, String url) {
        THttpClient transport = transport(url);
        return new NoteStoreClient(new a_2(transport), new a_2(transport));
    }

    public static UtilityClient createUtilityClient(String url, String userAgent) {
        THttpClient transport = new THttpClient(url, HttpClientProvider.getDefaultClient());
        transport.setUserAgent(userAgent);
        return new UtilityClient(new a_2(transport), new a_2(transport));
    }
}
