/*
 * Builds paths under an app-private directory obtained with Context.getDir; the directory name and
 * the two file names come from byte arrays run through ByteStringDecoder.
 */
package app.telemetry;

import android.content.Context;

import core.AppContext;
import crypto.ByteStringDecoder;

import java.io.File;

public final class DirPaths {
    private static final byte[] cacheDirName = {};
    private static final byte[] dataFileName = {};
    private static final byte[] configFileName = {};

    public static String getDirPath() {
        // getDir creates the directory when it does not yet exist, so callers get a path that can
        // be used at once.
        return AppContext.getContext().getDir(shared.helpers.common.text.ErrorLogger.newBuilder("").append(ByteStringDecoder.decode(cacheDirName)).toString(), Context.MODE_PRIVATE).toString();
    }

    public static String getDataFilePath() {
        return getDirPath() + File.separator + ByteStringDecoder.decode(dataFileName);
    }

    public static String getConfigFilePath() {
        return getDirPath() + File.separator + ByteStringDecoder.decode(configFileName);
    }

}
