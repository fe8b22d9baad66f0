package download;

/**
 * Receives one record per finished transfer, so the throughput of the downloads can be followed.
 */
public interface TransferStats {

    /**
     * @param elapsedMs how long the transfer took, in milliseconds
     * @param bytes the bytes stored on disk (0 when nothing was stored)
     */
    void record(long elapsedMs, long bytes);
}
