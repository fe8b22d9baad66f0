package disk.cache;

/** A store of byte blobs under byte keys. */
public interface BlobStore {
    void store(byte[] key, byte[] data) throws Exception;

    byte[] get(byte[] key) throws Exception;

    boolean delete(byte[] key) throws Exception;
}
