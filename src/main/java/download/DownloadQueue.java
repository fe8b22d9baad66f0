package download;

import logging.Logger;

/**
 * Runs download requests on a priority pool (higher priority first, then in queued order) and keeps
 * the totals of the finished transfers.
 */
public final class DownloadQueue implements TransferStats {

    protected static final Logger log = Logger.getLogger(DownloadQueue.class);

    private long totalTimeMs;
    private long totalBytes;
    private int transfers;

    /** A queued request; the pool orders these by the request's priority and sequence. */
    public final class DownloadRunnable implements Runnable {
        final DownloadRequest request;

        public DownloadRunnable(DownloadRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            try {
                new DownloadTask(DownloadQueue.this).download(request);
            } catch (Exception e) {
                log.error("download failed: " + request.uri, e);
            }
        }
    }

    @Override
    public synchronized void record(long elapsedMs, long bytes) {
        totalTimeMs += elapsedMs;
        totalBytes += bytes;
        transfers++;
    }

    /** Bytes stored per second over all finished transfers; 0 before the first one. */
    public synchronized long getBytesPerSecond() {
        return totalTimeMs <= 0 ? 0 : totalBytes * 1000 / totalTimeMs;
    }

    public synchronized int getTransferCount() {
        return transfers;
    }
}
