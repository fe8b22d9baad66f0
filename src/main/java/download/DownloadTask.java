/*
 * Runs one download request, choosing the work by request type. A note resource is streamed
 * through the account's session into a temp file. A bitmap is decoded straight from an HTTP
 * response. A raw response source is handed to listeners. An external URL is saved to a file. Each
 * path that succeeds reports elapsed milliseconds and a byte count to the stats object given at
 * construction. Listeners registered on the request are called only from the source path, on the
 * calling thread, and the stream is closed once they all return.
 */
package download;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;

import com.evernote.client.AccountInfo;
import com.evernote.client.EvernoteService;
import com.evernote.client.AuthSession;

import com.obnevio.login.AppGlobals;
import config.LogSettings;
import http.RequestBuilderFactory;
import logging.Logger;
import network.HttpClientProvider;
import app.thread.ResponseCloser;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * task routine : downloads the file and sends back the result
 * 
 */

public final class DownloadTask implements DownloadAction {

    protected static final Logger log = Logger.getLogger(DownloadTask.class);

    /**
     * Receives elapsed milliseconds and byte counts after successful downloads.
     */
    protected TransferStats stats;
    
    /**
     * The queue passed in is stored as the stats sink, so DownloadQueue must be assignable to
     * TransferStats.
     */
    public DownloadTask(DownloadQueue transferStats) {
        this.stats = transferStats;
    }
    
    /*
     * notify all the listeners in the same thread
     */
    static void notifyListeners(DownloadRequest request, int downloadStatus, int status,
                                BufferedSource entity, long size) {
        // The listener lists are copied while holding the lock on request. The callbacks then run
        // after that lock is released, so this method never holds it during a callback.
        Object[] listeners = null;
        // Tags are copied under the same lock, so tags[i] pairs with listeners[i].
        Object[] tags = null;
        synchronized (request) {
            listeners = request.listeners.toArray();
            tags = request.listenerTags.toArray();
        }
        
        Uri uri = request.uri;
        for (int i = 0; i < listeners.length; i++) {
            try {
                // Only SOURCE requests get callbacks. For other types the loop calls nothing,
                // though the entity is still closed below.
                if (request.type == DownloadRequest.DownloadType.SOURCE) {
                    DownloadListener listener = (DownloadListener) listeners[i];
                    Object tag = tags[i];
                    // The size goes in the long slot. The extra array carries the HTTP status, the
                    // open response source and the request's extra object, in that order.
                    listener.onDownloadStatus(uri, downloadStatus, size,
                            new Object[] 
                                    {status, entity, request.getExtra()});
                }
            } catch (Exception ex) {
                // A failing listener is logged and skipped, so the remaining listeners are still
                // called.
                log.error("DownloadManager exception in notifying client,"
                        + Thread.currentThread().getName(), ex);
            }
        }
        // The source is closed after every listener returns, so listeners must read it inside the
        // callback.
        if (entity != null) {
            ResponseCloser.closeQuietly(entity);
        }
    }
    
    /**
     * Returns the bytes written for RESOURCE and EXTERNAL_URL, and 0 for BITMAP and SOURCE.
     */
    @Override
    public final long download(DownloadRequest request) throws Exception {
        
        // DOWNLOADING THE FILE
        long totalRead = 0;
        long startTime = 0;
        // RESOURCE: streams a note resource through the account's session into a temp file in the
        // account storage's temp directory.
        if (request.type == DownloadRequest.DownloadType.RESOURCE) {
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            try {
                int logLevel = LogSettings.level;
                File tmp = File.createTempFile("notesapp", null,
                        new File(AppGlobals.getAccountManager().getStorage().getTempDir()));
                // open temporary file for write
                fos = new FileOutputStream(tmp);
                bos = new BufferedOutputStream(fos);
                Application context = AppGlobals.getApplication();
                long startWrite = System.nanoTime();
                long size;
                
                AuthSession session = EvernoteService.getSession2(context, request.account.getUser());
                String filehash = null;
                boolean updateDb = true;
                String noteGuid = null;
                // params is optional here. Without it, updateDb stays true and noteGuid stays
                // null.
                if (request.params != null) {
                    // <is_linked>
                    Boolean isLinked = (Boolean) request.params.get("is_linked");
                    if (isLinked != null) {
                        // A linked resource sets updateDb to false; if is_linked is absent, it
                        // stays true.
                        updateDb = !isLinked.booleanValue();
                    }
                    
                    // <notebook_guid>
                    String notebookguid = (String) request.params.get("notebook_guid");
                    
                    String singleNtActivityUrl = (String) request.params
                            .get("SINGLE_NOTE_STORE_URL");
                    String publicVideoActivityUrl = (String) request.params
                            .get("PUBLIC_NOTE_URL");
                    boolean isThumbnail = !TextUtils.isEmpty(publicVideoActivityUrl);
                    noteGuid = (String) request.params.get("note_guid");
                    // filehash is still null at this point, so a missing note_guid leaves noteGuid
                    // null.
                    if (noteGuid == null) {
                        noteGuid = filehash;
                    }
                }

                // readResource writes into the buffered stream and returns the byte count that is
                // recorded and returned.
                size = session.readResource(request.uri.toString(), bos);
                long endWrite = System.nanoTime();
                // Nanoseconds divided by 1,000,000 give milliseconds, e.g. 2,500,000,000 ns is
                // recorded as 2500 ms, together with the byte count.
                stats.record((endWrite - startWrite) / 1000000, size);
                // The buffer is flushed and then the descriptor is synced, so the bytes reach the
                // disk before the file is closed and renamed.
                bos.flush();
                fos.getFD().sync();
                bos.close();
                File destFile = new File(request.destination);
                // The temp file moves to the destination only when no note_guid was found;
                // otherwise it stays in the temp directory.
                if (noteGuid == null) {
                    tmp.renameTo(destFile);
                }
                totalRead = size;
            } catch (Exception ex) {
                // On failure the raw stream is closed quietly and the original exception is
                // rethrown.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Throwable th) {
                    }
                }
                throw ex;
            }
        } else if (request.type == DownloadRequest.DownloadType.BITMAP) {
            // BITMAP: decodes the response body directly into request.bitmap without writing a
            // file. params must be non-null, since both keys are read from it unconditionally.
            startTime = System.nanoTime();
            BitmapFactory.Options options = (BitmapFactory.Options) request.params.get("BITMAP_OPTIONS");
            // An absent BITMAP_OPTIONS gives null options, and an absent BITMAP_RECT selects a
            // full decode.
            Rect rect = (Rect) request.params.get("BITMAP_RECT");
            
            int totalLen = 0;
            long jtimerstop = 0;
            InputStream is = null;
            Bitmap b = null;
            ResponseBody entity = null;
            try {
                Request.Builder requestBuilder = RequestBuilderFactory.create(null, null);
                String url = request.uri.toString();
                requestBuilder.url(url);
                
                Response response = HttpClientProvider.getClient(true)
                        .newCall(requestBuilder.build()).execute();
                entity = response.body();
                // A non-2xx code or a missing body becomes an IOException carrying the code, e.g.
                // "HTTP Response code: 404".
                if (!response.isSuccessful() || entity == null) {
                    throw new IOException("HTTP Response code: " + response.code());
                }
                is = entity.byteStream();
        
                totalLen = 0;
                long contentLen = entity.contentLength();
        
                // Without a rect the whole image is decoded; with one, only that region is.
                // BitmapFactory.decodeStream returns null for undecodable data, and that null is
                // stored as the result.
                if (rect == null) {
                    b = BitmapFactory.decodeStream(is, null, options);
                } else {
                    b = BitmapRegionDecoder.newInstance(is, false).decodeRegion(rect, options);
                }
        
                jtimerstop = System.nanoTime();
                // totalLen is never advanced, so it logs 0. contentLen is -1 when the server sends
                // no length.
                log.info("HTTP Response in " + (jtimerstop - startTime) / 1000000 + "ms"
                        + ", totallen=" + totalLen + "content-len =" + contentLen);
            } catch (Exception e) {
                log.error("Exception getting entity for " + request.uri + "::"
                        + (System.nanoTime() - startTime) / 1000000 + "ms, total Read: " + totalRead
                        + "::error=", e);
                throw e;
            } finally {
                // The body is closed whether decoding succeeded or threw.
                if (entity != null) {
                    ResponseCloser.closeQuietly(entity);
                }
            }
            
            long pendingTime = System.nanoTime();
            // Only time is recorded for bitmaps; the byte count is 0, and totalRead stays 0 for
            // the return.
            stats.record((pendingTime - startTime) / 1000000, 0);
            request.bitmap = b;

        } else if (request.type == DownloadRequest.DownloadType.SOURCE) {

            
            // SOURCE: opens the response and passes its live source to the listeners instead of
            // saving it. totalRead is never set, so this branch returns 0.
            startTime = System.nanoTime();
            String url = request.uri.toString();
            Request.Builder requestBuilder = RequestBuilderFactory.create(null, null);

            // build the auth redirect and cookie
            String accountAuthToken = null;
            String serviceUrl = null;
            // The auth token and bootstrap service URL are read only when both the account and its
            // user are present.
            if (request.account != null) {
                final AccountInfo ai = request.account.getUser();
                if (ai != null) {
                    accountAuthToken = request.account.getAuthToken();
                    serviceUrl = ai.getBootstrapServiceUrl();
                }
            }
            // A URL containing the service URL goes through setAuthToken with the original URL as
            // the redirect, e.g. url S/x is sent as S/setAuthToken?auth=<encoded
            // token>&redirect=<encoded S/x>. It also carries a cookie holding the raw token.
            if (serviceUrl != null && accountAuthToken != null && url.contains(serviceUrl)) {
                String encodedAuthToken = Uri.encode(accountAuthToken);
                String target = serviceUrl + "/setAuthToken?auth=" + encodedAuthToken + "&redirect="
                        + Uri.encode(url);
                requestBuilder.url(target);
                
                AppGlobals.getAccountManager().getServiceConfig();
                String cookieString = "auth=" + accountAuthToken;
                requestBuilder.addHeader("Cookie", cookieString);
                
            } else {
                // Any other URL, or a request without both credentials, is sent unchanged.
                requestBuilder.url(url);
            }
            
            Response response;
            ResponseBody entity;
            try {
                // Transport failures are logged and rethrown, and no listener is told.
                response = HttpClientProvider.getClient(true)
                        .newCall(requestBuilder.build()).execute();
                entity = response.body();
            } catch (Exception ex) {
                log.error(
                        "downloadAsSource:exception trying to execute request for "
                                + request.uri + " : " + ex.getMessage(), ex);
                throw ex;
            }
            // A non-2xx reply closes the body and reports status 21 with the HTTP code, no source
            // and size 0. Execution then reaches the final return.
            if (!response.isSuccessful()) {
                if (entity != null) {
                    ResponseCloser.closeQuietly(entity);
                }
                try {
                    notifyListeners(request, 21, response.code(),
                            null, 0);
                } catch (Exception ex) {
                    log.error("unable to notify...", null);
                }
            } else {
                long contentLen = 0;
                BufferedSource bais = null;
                try {
                    // If getting the source or the length throws, the body is closed and the
                    // exception is rethrown before any listener is called.
                    bais = entity.source();
                    contentLen = entity.contentLength();
                    long endTime = System.nanoTime();
                    log.info("HTTP Response in " + (endTime - startTime) / 1000000
                            + "ms, content-len =" + contentLen);
                } catch (Exception e) {
                    if (entity != null) {
                        ResponseCloser.closeQuietly(entity);
                    }
                    log.error("Exception getting entity for " + request.uri + "::"
                            + (System.nanoTime() - startTime) / 1000000 + "ms ::error=", e);
                    throw e;
                }
                long pendingTime = System.nanoTime();
                // Time is recorded with 0 bytes, since the listeners consume the body, not this
                // method.
                stats.record((pendingTime - startTime) / 1000000, 0);
                try {
                    // Status 20 is sent with the code fixed at 200 whatever 2xx code arrived.
                    // notifyListeners closes the source afterwards.
                    notifyListeners(request, 20, 200, bais, contentLen);
                } catch (Exception ex) {
                    log.error("HttpConnectionManager", ex);
                }

                return totalRead;
            }
        } else if (request.type == DownloadRequest.DownloadType.EXTERNAL_URL) {
            // EXTERNAL_URL: writes the body to destination + ".tmp" and renames it to destination
            // once it is fully written and synced.
            FileOutputStream fos = null;
            String tmpfile = request.destination + ".tmp";
            ResponseBody entity = null;
            startTime = System.nanoTime();
            try {
                // Here the factory receives the URL itself, rather than the URL being set on the
                // builder afterwards.
                Request.Builder requestBuilder = RequestBuilderFactory.create(request.uri.toString(), null);
                Response response = HttpClientProvider.getClient(true)
                        .newCall(requestBuilder.build()).execute();
                long contentLen = 0;
                entity = response.body();
                
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP Response code: " + response.code());
                }
                // The MIME type becomes the request's file name, e.g. "image/png". A body with no
                // content type leaves the name unchanged.
                if (entity != null && entity.contentType() != null) {
                    request.setFileName(entity.contentType().type() + "/"
                            + entity.contentType().subtype());
                }
                
                contentLen = entity.contentLength();
                
                fos = new FileOutputStream(tmpfile);
                BufferedSink sink = Okio.buffer(Okio.sink(fos));
                // writeAll copies until the source is exhausted and returns the byte count, which
                // becomes the return value.
                totalRead = sink.writeAll(entity.source());
                sink.flush();
                fos.getFD().sync();
                sink.close();
                // Clearing fos marks the write as complete, so the finally block skips the failure
                // cleanup.
                fos = null;
                // move the finished file into place
                File tmp = new File(tmpfile);
                File target = new File(request.destination);
                tmp.renameTo(target);
                long endWrite = System.nanoTime();
                log.info("HTTP Response in " + (endWrite - startTime) / 1000000
                        + "ms, totallen=" + totalRead + "content-len =" + contentLen);
                
                long pendingTime = System.nanoTime();
                // Records elapsed ms and bytes, e.g. 1200 ms for 500,000 bytes.
                stats.record((pendingTime - startTime) / 1000000, totalRead);
                return totalRead;
            } catch (Exception e) {
                log.error("Exception getting entity for " + request.uri + "::"
                        + (System.nanoTime() - startTime) / 1000000 + "ms, total Read: "
                        + totalRead + "::error=", e);
                throw e;
            } finally {
                // The response body is closed on success and failure alike.
                if (entity != null) {
                    ResponseCloser.closeQuietly(entity);
                }
                // the file is still open only when writing it failed
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Throwable tr) {
                    }
                    // delete the file
                    try {
                        // The partial temp file is renamed with the current millisecond time
                        // appended and then deleted. Errors here are only logged, so the original
                        // exception still propagates.
                        File f = new File(tmpfile);
                        if (f.exists()) {
                            File failed = new File(tmpfile + "_" + System.currentTimeMillis());
                            f.renameTo(failed);
                            failed.delete();
                        }
                    } catch (Throwable te) {
                        log.error(
                                "download:handler error deleting failed file",
                                te);
                    }
                }
            }
        } else {
            // Any other type fails at once, naming the type in the message.
            throw new Exception("download type:" + request.type + " not supported");
        }
        return totalRead;

    }

}
