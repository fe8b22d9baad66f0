// Stands in for the maker's note converter library: the connection a conversion may fetch note resources through.
package com.evernote.converter;

import com.evernote.common.util.ConnectionConfig;
import com.evernote.common.util.HttpClientFactory;

public class ThriftTransport {

    private final HttpClientFactory clientFactory;
    private final ConnectionConfig config;

    public ThriftTransport(HttpClientFactory clientFactory, ConnectionConfig config) {
        this.clientFactory = clientFactory;
        this.config = config;
    }

    public HttpClientFactory getClientFactory() {
        return clientFactory;
    }
}
