/*
 * Builds a Thrift utility client over HTTP. Its calls use a new client derived from the shared
 * default one with one extra interceptor added; the shared client itself is not changed.
 */
package network;

import api.UtilityClient;
import com.evernote.thrift.protocol.TBinaryProtocol;
import com.evernote.thrift.transport.THttpClient;

import okhttp3.Interceptor;

/** Builds service clients whose requests pass through the given interceptor. */
public final class ClientFactory {

    private ClientFactory() {
    }

    public static UtilityClient createUtilityClient(String url, Interceptor interceptor) {
        THttpClient transport = new THttpClient(url,
                HttpClientProvider.getDefaultClient().newBuilder().addInterceptor(interceptor).build());
        // The same transport carries both the input and the output protocol.
        return new UtilityClient(new TBinaryProtocol(transport), new TBinaryProtocol(transport));
    }
}
