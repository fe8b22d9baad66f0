package com.evernote.client.download;

import android.net.Uri;

import com.evernote.client.Account;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import logging.Logger;

/**
 * Downloads files from the web into local files in the background, at most the given number at a
 * time; the listener hears how each download ended.
 */
public class FileDownloader {

    /** Hears the end of a download: the file's path on success, the error otherwise. */
    public interface DownloadListener {
        void onDownloadFinished(Uri uri, String path);

        void onDownloadFailed(Uri uri, Exception error);
    }

    private final Account account;
    private final ExecutorService executor;
    private final Logger logger;

    /**
     * @param account    the account the download is for (null for public urls)
     * @param maxParallel how many downloads may run at once
     * @param tag        the name the downloads are logged under
     */
    public FileDownloader(Account account, int maxParallel, String tag) {
        this.account = account;
        int threads = Math.max(1, maxParallel);
        ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        this.executor = pool;
        this.logger = new Logger(tag != null ? tag : "FileDownloader", null);
    }

    /**
     * Downloads the uri into the file at path, sending the headers (may be null) with the request.
     * The tag names the download in the log.
     */
    public void download(final Uri uri, final String path, final DownloadListener listener,
            final Map<String, String> headers, final String tag) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    int status = connection.getResponseCode();
                    if (status < 200 || status >= 300) {
                        throw new IOException("HTTP " + status + " for " + uri);
                    }
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(new File(path))) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    if (listener != null) {
                        listener.onDownloadFinished(uri, path);
                    }
                } catch (Exception e) {
                    logger.error("download " + (tag != null ? tag + " " : "") + "failed: " + uri, e);
                    if (listener != null) {
                        listener.onDownloadFailed(uri, e);
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
