// Stands in for the maker's common library: ConnectionConfig, the connection settings of the API calls (the library's defaults).
package com.evernote.common.util;

import android.content.Context;

public class ConnectionConfig {

    public ConnectionConfig(Context context) {
    }
}
