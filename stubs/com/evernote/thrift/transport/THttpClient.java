// Stands in for the maker's thrift client library: THttpClient (the bytes of one call are sent as one HTTP POST, here over OkHttp, and the reply body is read back).
package com.evernote.thrift.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Unlike thrift's transports, this stub has no open, close or isOpen calls, and timeouts come only
 * from the OkHttpClient passed in.
 */
public class THttpClient extends TTransport {

    private static final MediaType THRIFT = MediaType.parse("application/x-thrift");

    private final String url;
    private final OkHttpClient client;
    private final ByteArrayOutputStream requestBuffer = new ByteArrayOutputStream();
    private InputStream responseStream;
    private String userAgent;

    public THttpClient(String url, OkHttpClient client) {
        this.url = url;
        this.client = client;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public int read(byte[] buf, int off, int len) throws TTransportException {
        if (responseStream == null) {
            throw new TTransportException(TTransportException.NOT_OPEN, "Response buffer is empty, no request.");
        }
        try {
            return responseStream.read(buf, off, len);
        } catch (java.io.IOException e) {
            throw new TTransportException(e);
        }
    }

    @Override
    public void write(byte[] buf, int off, int len) {
        requestBuffer.write(buf, off, len);
    }

    @Override
    public void flush() throws TTransportException {
        byte[] data = requestBuffer.toByteArray();
        requestBuffer.reset();
        Request.Builder builder = new Request.Builder().url(url)
                .header("Accept", "application/x-thrift")
                .post(RequestBody.create(data, THRIFT));
        if (userAgent != null) {
            builder.header("User-Agent", userAgent);
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new TTransportException("HTTP Response code: " + response.code());
            }
            responseStream = new ByteArrayInputStream(body.bytes());
        } catch (java.io.IOException e) {
            throw new TTransportException(e);
        }
    }
}
