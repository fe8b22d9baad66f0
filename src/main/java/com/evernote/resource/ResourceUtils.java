package com.evernote.resource;

import android.net.Uri;

import com.evernote.client.Account;
import com.evernote.common.util.HashUtils;

import java.io.IOException;
import java.io.InputStream;

/** A note resource is named by the MD5 of its bytes, as hex. */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** The hash naming the resource whose bytes {@code uri} holds; null when they cannot be read. */
    public static String computeResourceHash(Account account, Uri uri) {
        try (InputStream in = account.getProvider().openInputStream(uri)) {
            return in == null ? null : HashUtils.toHex(HashUtils.hashStream(in));
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
