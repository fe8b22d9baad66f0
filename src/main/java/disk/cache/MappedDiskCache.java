/*
 * Stores byte blobs under byte-array keys in memory-mapped files: one fixed-size index file of key
 * records, and numbered fixed-size data files to which entries are appended. The constructor
 * either writes a fresh index header and a first data file, or replays the existing index record
 * by record to rebuild the key-to-location map and to restore the append cursors of the index and
 * of the current data file. Each write appends an index record and a data record, clears the
 * last-entry flag bit on the previous records so the next replay knows where to stop, and starts a
 * new data file when the current one is full. Deletes and overwrites only set a deleted flag bit
 * in both records and bump a deletion counter kept in the index header. When maxMaps is not -1,
 * data files other than the current one are mapped on demand, and the least recently used one is
 * unmapped first. The cursors, scratch records and maps are shared mutable state, so the public
 * entry points are synchronized.
 */
package disk.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import logging.Logger;

public final class MappedDiskCache implements BlobStore {

    protected static final Logger LOG = Logger.getLogger(MappedDiskCache.class);
    /**
     * Scratch records reused by every index and data read or write; their fields are overwritten
     * each time, which is one reason the public methods hold the instance monitor.
     */
    private IndexHeader indexHeader = new IndexHeader();
    private IndexEntry indexEntry = new IndexEntry();
    private DataEntry dataEntry = new DataEntry();
    private final String directory;
    private final String cacheName;
    /**
     * Byte length of the index mapping; writeEntry rejects any record that would end at or past
     * this offset.
     */
    private final int indexSize;
    /**
     * Byte length of each data file mapping; a single data record (10-byte header, key and value)
     * must be smaller than this.
     */
    private final int dataSize;
    /**
     * Its position is the append cursor: after construction it sits just past the last index
     * record, or at offset 39 right after the header when the index is empty.
     */
    private MappedByteBuffer indexBuffer;
    /**
     * Mapping of the current data file; its position is where the next data record goes, so
     * readers that reuse this mapping restore the position afterwards.
     */
    private MappedByteBuffer dataBuffer;
    private MappedByteBuffer compactBuffer;
    /**
     * Cap on mapped data files when not -1; -1 maps all data files at open and turns off
     * unmapping.
     */
    private final short maxMaps;
    private BitmapFactory.Options options = new BitmapFactory.Options();
    /**
     * Live keys to their record locations; keys are wrapped in ByteBuffer because its equals and
     * hashCode compare remaining content, so two equal arrays find the same entry. Deleted records
     * are not in this map.
     */
    private HashMap<ByteBuffer, EntryLocation> keyIndex = new HashMap<ByteBuffer, EntryLocation>();
    /**
     * Offset of the flags byte of the newest index record, or -1 before any record exists;
     * writeEntry flips bit 0 there to clear that record's last flag.
     */
    private int lastIndexPos = -1;
    /**
     * Data file id to its mapping; an absent id means that file is not mapped and is loaded on
     * demand when maxMaps is not -1.
     */
    private HashMap<Integer, MemoryMap> memoryMaps = new HashMap<Integer, MemoryMap>();
    /**
     * Id of the data file that receives appends; it is written as one byte into index records.
     */
    private Integer currentMapId = -1;
    private int nextMapId = 1;
    /**
     * Offset of the flags byte of the newest record in the current data file, or -1 while that
     * file holds no record, so the first write into a new file touches no earlier record.
     */
    private int lastDataPos = -1;
    /**
     * Count of deletions, stored into the index header at offset 3 by removeEntry and restored
     * from it at open.
     */
    private int modCount;
    /**
     * Numbering for the tmp_ files made by createDataFile(true), advanced on each such file.
     */
    private int compactCounter = 1;

    /**
     * Creates the directory if missing, then opens or creates the index. Throws
     * IllegalArgumentException when directory or name is null or the path is not a directory,
     * StorageFullException when a new index is needed and free space is short, and an exception
     * when an existing index or data file is malformed or a data file to be mapped is missing. On
     * failure after the index is mapped, indexBuffer is cleared and the exception rethrown.
     */
    public MappedDiskCache(CacheConfig config) throws Exception {

        LOG.debug("ctor");
        if (config.directory == null || config.name == null) {
            throw new IllegalArgumentException();
        }

        File f1 = new File(config.directory);

        if (!f1.exists()) {
            f1.mkdirs();
        } else {
            if (!f1.isDirectory()) {
                throw new IllegalArgumentException("not a directory");
            }
        }

        boolean indexExists = false;

        options.inPreferredConfig = Bitmap.Config.RGB_565;
        directory = config.directory;
        cacheName = config.name;
        indexSize = config.indexSize;
        dataSize = config.dataSize;
        maxMaps = config.maxMaps;
        // For directory "/c" and name "img" this is "/c/img_index.dat".
        File indexFile = new File(MappedDiskCache.this.directory + File.separator + MappedDiskCache.this.cacheName + "_" + "index.dat");

        if (indexFile.exists()) {
            LOG.debug("index file exists");
            indexExists = true;
        } else {
            LOG.debug("index file does not exist");
            try {
                File file = new File(directory);
                if (file.exists()) {
                    File[] files = file.listFiles();
                    for (File f : files) {
                        String name = f.getName();
                        // Without an index the old data files cannot be located, so every ".dat"
                        // data file named after this cache is removed; files starting with "tmp_" are
                        // the compaction files from dataFilePath and are left alone.
                        if (!TextUtils.isEmpty(name) && name.endsWith(".dat") &&
                                name.startsWith(cacheName + "_data_") &&
                                !name.startsWith("tmp_")) {
                            boolean deleted = f.delete();
                            LOG.debug("deleted:" + deleted + " :" + f.getAbsolutePath());
                        }
                    }
                }
            } catch (Throwable e) {
                LOG.error("deleteKeystore", e);
            }
            // The free-space check runs only when a new index will be created; an existing cache
            // opens without it.
            if (!hasFreeSpace()) {
                LOG.error("disk space not available", null);
                throw new StorageFullException("openIndexfile: no space left");
            }
        }

        FileChannel fileChannel = null;
        RandomAccessFile file = null;
        LOG.debug("opening index file compact = " + false);
        try {
            file = new RandomAccessFile(indexFile.getAbsolutePath(), "rw");
            fileChannel = file.getChannel();
            // Mapping READ_WRITE grows the file to indexSize if it is shorter, and the mapping
            // stays valid after the file and channel are closed, which is why they are closed
            // right away.
            indexBuffer = fileChannel.map(FileChannel.MapMode.READ_WRITE, 0, indexSize);
            file.close();
            file = null;
            fileChannel.close();
            LOG.debug("index file opened");
            if (indexExists) {
                LOG.debug("reading existing entries");
                LOG.debug("readIndexEntries");
                ByteBuffer buffer = MappedDiskCache.this.indexBuffer;
                IndexHeader header = MappedDiskCache.this.indexHeader;
                boolean first = true;
                // Header layout: 3 magic bytes, modCount, four reserved ints and two reserved
                // longs, 39 bytes in all, so the first record starts at offset 39; the reserved
                // fields are read only to advance the position.
                buffer.get(header.magic);
                if (header.magic[0] == 'E' && header.magic[1] == 'V' && header.magic[2] == 'M') {
                    header.modCount = buffer.getInt();
                    header.reserved1 = buffer.getInt();
                    header.reserved2 = buffer.getInt();
                    header.reserved3 = buffer.getInt();
                    header.reserved4 = buffer.getInt();
                    header.reservedLong1 = buffer.getLong();
                    header.reservedLong2 = buffer.getLong();
                } else {
                    throw new IOException("invalid info header");
                }
                MappedDiskCache.this.modCount = MappedDiskCache.this.indexHeader.modCount;
                boolean last;

                do {
                    // Defaults are reset so that a record which fails to parse leaves no values
                    // from the previous iteration.
                    MappedDiskCache.this.indexEntry.flags = 0;
                    MappedDiskCache.this.indexEntry.mapId = -1;
                    MappedDiskCache.this.indexEntry.dataPos = -1;
                    int pos = MappedDiskCache.this.indexBuffer.position();
                    try {
                        MappedDiskCache.this.indexEntry.read(MappedDiskCache.this.indexBuffer);
                    } catch (Exception e) {
                        // A parse failure on the first record is treated as an empty index, for
                        // example when zero bytes after the header fail the magic check; any later
                        // failure means a corrupt index and is rethrown.
                        if (!first) {
                            LOG.error("NOT-BEGIN", e);
                            throw e;
                        }
                        // empty index: start with a fresh memory map id
                        LOG.error("BEGIN", e);
                        // An empty index still needs a current map id: id 1 becomes current and 2
                        // the next, and the cursor is put back just after the header so the first
                        // write lands there.
                        MappedDiskCache.this.memoryMaps.put(MappedDiskCache.this.nextMapId, null);
                        MappedDiskCache.this.currentMapId = MappedDiskCache.this.nextMapId++;
                        MappedDiskCache.this.indexBuffer.position(pos);
                        break;
                    }

                    // Flag bit 0 (value 1) marks the newest record and ends the scan; bit 5 (value
                    // 0x20) marks a deleted one. Both can be set at once because removeEntry ORs
                    // bit 5 in without touching bit 0.
                    last = (MappedDiskCache.this.indexEntry.flags & 1) == 1;
                    boolean deleted = (MappedDiskCache.this.indexEntry.flags & 0x20) == 32;

                    // Deleted records are not indexed, but a deleted newest record still supplies
                    // the cursors, since later writes must continue after it.
                    if (deleted) {
                        if (last) {
                            // pos + 3 is the flags byte, matching how writeEntry sets
                            // lastIndexPos; the map id byte is read back unsigned.
                            MappedDiskCache.this.lastIndexPos = pos + 3;
                            MappedDiskCache.this.currentMapId = indexEntry.mapId & 0xFF;
                            MappedDiskCache.this.lastDataPos = MappedDiskCache.this.indexEntry.dataPos;
                            // Ids are handed out in ascending order by createDataFile, so the id
                            // after the newest record's file is the next one to create.
                            MappedDiskCache.this.nextMapId = MappedDiskCache.this.currentMapId + 1;
                            MappedDiskCache.this.memoryMaps.put(MappedDiskCache.this.currentMapId, null);

                            LOG.debug("last index+deleted entry pos:" +
                                    MappedDiskCache.this.lastIndexPos +
                                    " current memory map index:" +
                                    MappedDiskCache.this.currentMapId +
                                    " data_last_header_pos:" +
                                    MappedDiskCache.this.lastDataPos +
                                    " next memory map id:" +
                                    MappedDiskCache.this.nextMapId);

                        }
                    } else {
                        ByteBuffer buffer1 = ByteBuffer.wrap(MappedDiskCache.this.indexEntry.key);
                        EntryLocation loc = new EntryLocation();
                        loc.mapId = MappedDiskCache.this.indexEntry.mapId & 0xFF;
                        loc.dataPos = MappedDiskCache.this.indexEntry.dataPos;
                        // The record start, not its flags byte; removeEntry and readEntry add the
                        // offsets they need.
                        loc.indexPos = pos;
                        MappedDiskCache.this.keyIndex.put(buffer1, loc);
                        // Ids are first collected with null values; the loop below maps the files
                        // and replaces this map's contents.
                        MappedDiskCache.this.memoryMaps.put(loc.mapId, null);
                        if (last) {
                            MappedDiskCache.this.lastIndexPos = pos + 3;
                            MappedDiskCache.this.currentMapId = loc.mapId;
                            MappedDiskCache.this.lastDataPos = loc.dataPos;
                            MappedDiskCache.this.nextMapId = MappedDiskCache.this.currentMapId + 1;
                            LOG.debug("last index entry pos:" +
                                    MappedDiskCache.this.lastIndexPos + " " +
                                    "current memory map index:" +
                                    MappedDiskCache.this.currentMapId +
                                    " data_last_header_pos:" +
                                    MappedDiskCache.this.lastDataPos +
                                    " next memory map id:" +
                                    MappedDiskCache.this.nextMapId);
                        }
                    }
                    first = false;
                } while (!last);

                // Maps the data files after the scan: all of them when maxMaps is -1, otherwise
                // only the current one, leaving the rest to loadMemoryMap.
                Iterator<Integer> iter = MappedDiskCache.this.memoryMaps.keySet().iterator();
                HashMap<Integer, MemoryMap> newMaps = new HashMap<Integer, MemoryMap>();
                boolean loadData;
                while (iter.hasNext()) {
                    int key = iter.next();

                    loadData = MappedDiskCache.this.maxMaps == -1 ? true : MappedDiskCache.this.currentMapId == key;
                    if (!loadData) {
                        continue;
                    }

                    String path = MappedDiskCache.this.dataFilePath(key, false);
                    File file2 = new File(path);
                    // A data file that the index refers to and that is to be mapped must exist; a
                    // missing one aborts the open with IOException.
                    if (!file2.exists()) {
                        LOG.error("data file:" + path + " does not exist", null);
                        throw new IOException("data file:" + path + " does not exist");
                    }

                    RandomAccessFile file1 = new RandomAccessFile(path, "rw");
                    fileChannel = file1.getChannel();
                    MappedByteBuffer mb = fileChannel.map(FileChannel.MapMode.READ_WRITE, 0, MappedDiskCache.this.dataSize);
                    file1.close();
                    fileChannel.close();
                    MemoryMap map = new MemoryMap();
                    map.buffer = mb;
                    map.lastAccess = SystemClock.uptimeMillis();
                    newMaps.put(key, map);
                    LOG.debug("datafile opened:" + path + " mappedbuffer:" + mb);
                    // Only the current file needs its append cursor restored.
                    if (currentMapId != key) {
                        continue;
                    }
                    dataBuffer = mb;
                    // lastDataPos is still the start of the newest data record here; walking over
                    // its header, key and value leaves the mapping's position at the first free
                    // byte.
                    if (lastDataPos != -1) {
                        // move the write position behind the last data entry
                        mb.position(lastDataPos);
                        byte[] b1 = new byte[3];
                        mb.get(b1);
                        if (b1[0] == 'E' && b1[1] == 'V' && b1[2] == 'D') {
                            mb.get();
                            short keylen = mb.getShort();
                            mb.position(mb.position() + keylen);
                            int datalen = mb.getInt();
                            mb.position(mb.position() + datalen);
                            // Converts to the flags-byte offset used everywhere else.
                            lastDataPos += 3;
                            LOG.debug("last data[" + key + "] entry pos:" + MappedDiskCache.this.lastDataPos);
                        } else {
                            throw new IOException("invalid header");
                        }
                    } else {
                        LOG.debug("last data[" + key + "] entry pos:" + MappedDiskCache.this.lastDataPos);
                        // With no newest record, the current file is empty and its position is
                        // already 0.
                        break;
                    }
                }
                // Replacing the contents drops the null placeholders, so every remaining value
                // holds a real buffer for unloadMemoryMap and the access-time bookkeeping.
                memoryMaps.clear();
                memoryMaps.putAll(newMaps);

                // If the current file was not mapped in the loop, a fresh data file under the next
                // id becomes current.
                if (dataBuffer == null) {
                    this.createDataFile(false);
                }
            } else {
                // New index: writes the header with the magic and a zero modCount, forces it to
                // disk, then creates data file 1, since nextMapId starts at 1.
                this.indexHeader.modCount = 0;
                ByteBuffer buffer = this.indexBuffer;
                IndexHeader header = this.indexHeader;
                header.magic[0] = 'E';
                header.magic[1] = 'V';
                header.magic[2] = 'M';
                buffer.put(header.magic);
                buffer.putInt(header.modCount);
                buffer.putInt(header.reserved1);
                buffer.putInt(header.reserved2);
                buffer.putInt(header.reserved3);
                buffer.putInt(header.reserved4);
                buffer.putLong(header.reservedLong1);
                buffer.putLong(header.reservedLong2);
                this.indexBuffer.force();
                LOG.debug("creating new data file compact = " + false);
                this.createDataFile(false);
            }
        } catch (Exception e) {
            // On any failure, the index mapping reference is dropped before the exception
            // propagates.
            if (file != null) {
                file.close();
            }
            if (fileChannel != null) {
                fileChannel.close();
            }
            this.indexBuffer = null;
            throw e;
        }
    }

    /**
     * Creates and maps a dataSize-byte data file. With compact false it uses nextMapId and makes
     * the file current: dataBuffer, currentMapId and memoryMaps are updated, lastDataPos is reset
     * to -1, and nextMapId is advanced. With compact true it forces and releases the previous
     * compaction buffer and maps a tmp_ file numbered by compactCounter.
     */
    private void createDataFile(boolean compact) throws Exception {
        LOG.debug("createDatafile: compact =" + compact);
        RandomAccessFile file = null;
        FileChannel channel = null;
        File file2;
        if (!compact) {
            file2 = new File(this.dataFilePath(this.nextMapId, compact));
        } else {
            if (this.compactBuffer != null) {
                this.compactBuffer.force();
                this.compactBuffer = null;
            }
            file2 = new File(this.dataFilePath(this.compactCounter, compact));
        }

        // An existing file with the same name is deleted and recreated, skipping the space check;
        // only a brand-new file needs free space.
        if (file2.exists()) {
            boolean deleted = file2.delete();
            LOG.debug("data file already existed:" + file2.getAbsolutePath() + " ret = " + deleted);
        } else if (!hasFreeSpace()) {
            throw new StorageFullException("data file:no space left");
        }

        LOG.debug("createDatafile:" + file2.getAbsolutePath());
        MappedByteBuffer buffer = null;
        try {
            file = new RandomAccessFile(file2, "rw");
            channel = file.getChannel();
            // The new mapping starts at position 0, which is the append cursor for a current data
            // file.
            buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, this.dataSize);
            file.close();
            channel.close();
            if (!compact) {
                this.currentMapId = this.nextMapId;
                // No record is in the new file yet, so writeEntry will not touch any earlier data
                // record when it appends the first one.
                this.lastDataPos = -1;
                this.dataBuffer = buffer;
                MemoryMap map = new MemoryMap();
                map.buffer = this.dataBuffer;
                map.lastAccess = SystemClock.uptimeMillis();
                this.memoryMaps.put(this.nextMapId, map);
                this.nextMapId++;
            } else {
                this.compactBuffer = buffer;
                this.compactCounter++;
            }

            if (!compact) {
                LOG.debug("created new datafile:" + file2 + " next memory map counter:" + nextMapId);
            } else {
                LOG.debug("compact:created new datafile:" + file2 + " next memory map counter:" + compactCounter);
            }
        } catch (Exception e) {
            if (file != null) {
                file.close();
            }
            if (channel != null) {
                channel.close();
            }
            throw e;
        }
    }

    /**
     * Needs strictly more than dataSize + indexSize + 1 MiB free. For example, with 4096-byte
     * blocks, dataSize 4 MiB and indexSize 1 MiB, the limit is 6291456 bytes, so at least 1537
     * available blocks are required.
     */
    private boolean hasFreeSpace() {
        boolean available = true;
        try {
            StatFs stat = new StatFs(directory);
            long blocksize = stat.getBlockSize();
            long avail = stat.getAvailableBlocks();
            if (avail * blocksize > (dataSize + indexSize + (1024 * 1024))) {
                LOG.debug("space available = " + avail * blocksize + " directory = " + directory);
                available = true;
            } else {
                available = false;
            }
        } catch (Exception e) {
            // space is assumed to be available when it cannot be queried
        }
        return available;
    }

    /**
     * Maps the data file for the given id and registers it with a fresh access time.
     * unloadMemoryMap runs first to free a slot; a missing file throws before anything is mapped.
     */
    private void loadMemoryMap(int key) throws Exception {
        LOG.debug("loadUnloadMemoryMap:" + key);
        this.unloadMemoryMap();
        LOG.debug("loadMemoryMap:" + key);
        File file = new File(this.dataFilePath(key, false));
        if (!file.exists()) {
            LOG.debug("loadMemoryMap: data file does not exist" + file.getAbsolutePath());
            throw new Exception("loadMemoryMap:data file not found," + file.getAbsolutePath());
        }
        RandomAccessFile raf2 = null;
        FileChannel fc = null;
        try {
            raf2 = new RandomAccessFile(file, "rw");
            fc = raf2.getChannel();
            MappedByteBuffer buffer = fc.map(FileChannel.MapMode.READ_WRITE, 0, this.dataSize);
            raf2.close();
            fc.close();
            LOG.debug("loadMemoryMap: loadedMap in memory" + file.getAbsolutePath());
            MemoryMap map = new MemoryMap();
            map.buffer = buffer;
            map.lastAccess = SystemClock.uptimeMillis();
            this.memoryMaps.put(key, map);
        } catch (Exception e) {
            if (raf2 != null) {
                raf2.close();
            }
            if (fc != null) {
                fc.close();
            }
            throw e;
        }
    }

    // unmaps the least recently used data file other than the current one
    private void unloadMemoryMap() {
        // Acts only when at least maxMaps files are mapped, and callers reach it only with maxMaps
        // not -1. It picks the smallest lastAccess among mappings other than the current one, the
        // first found winning ties: with maxMaps 2, map 1 at time 100 and current map 2 at time
        // 300, map 1 is unmapped. If the current map is the only one, nothing is removed.
        if (this.memoryMaps.size() >= this.maxMaps) {
            Set<Map.Entry<Integer, MemoryMap>> set = this.memoryMaps.entrySet();
            int unloadKey = -1;
            long minTime = -1;
            for (Map.Entry<Integer, MemoryMap> e : set) {
                if (unloadKey == -1) {
                    MemoryMap map = e.getValue();
                    if (map.buffer == this.dataBuffer) {
                        continue;
                    }
                    unloadKey = e.getKey();
                    minTime = map.lastAccess;
                } else {
                    MemoryMap map = e.getValue();
                    if (map.buffer == this.dataBuffer) {
                        continue;
                    }
                    boolean newmin = map.lastAccess < minTime;
                    if (newmin) {
                        unloadKey = e.getKey();
                        minTime = map.lastAccess;
                    }
                }
            }
            if (unloadKey == -1) {
                return;
            }
            MemoryMap map = MappedDiskCache.this.memoryMaps.get(unloadKey);
            // Pending writes are flushed before the reference is dropped; the mapping itself stays
            // valid until the buffer is garbage-collected.
            map.buffer.force();
            map.buffer = null;
            MappedDiskCache.this.memoryMaps.remove(unloadKey);
        }
    }

    /**
     * Appends a 12-byte trailer to the value before writing it: the value's length, then the ints
     * 0 and 1000, all big-endian. get returns this whole blob, trailer included, and the value
     * bytes are copied unchanged.
     */
    @Override
    public final synchronized void store(byte[] key, byte[] data) throws Exception {
        // For a 100-byte value the stored blob is 112 bytes, with the int 100 at offset 100.
        int resultBlobLen = data.length + 12;

        // data followed by its length and two trailer ints
        byte[] compressed = new byte[resultBlobLen];
        ByteBuffer result = ByteBuffer.wrap(compressed);
        result.put(data);
        result.putInt(data.length);
        result.putInt(0);
        result.putInt(1000);

        LOG.debug("store compressed bitmap bytes written = " + resultBlobLen);
        synchronized (this) {
            this.writeEntry(key, compressed);
        }
    }

    /**
     * Returns the value bytes exactly as given to writeEntry, or null for a null, empty or unknown
     * key; it also records an access time in the index.
     */
    @Override
    public final synchronized byte[] get(byte[] key) throws Exception {
        return this.readEntry(key);
    }

    /**
     * Returns false for a null, empty or unknown key; otherwise marks the entry deleted on disk
     * and drops it from the in-memory map.
     */
    @Override
    public final synchronized boolean delete(byte[] key) throws Exception {
        LOG.debug("delete");
        if (key == null || key.length == 0) {
            return false;
        }
        EntryLocation loc;
        ByteBuffer buffer = ByteBuffer.wrap(key);

        loc = this.keyIndex.get(buffer);
        if (loc == null) {
            return false;
        }
        this.removeEntry(loc, buffer);
        return true;
    }

    /**
     * Appends one entry and makes it the newest. Any existing entry for the key is marked deleted
     * first, so an overwrite leaves the old records on disk flagged deleted. Throws
     * IllegalArgumentException for a null or empty key or an empty value, and IOException when the
     * record cannot fit the index or a data file; by then an earlier entry for the key has already
     * been marked deleted.
     */
    public final synchronized void writeEntry(byte[] key, byte[] data) throws Exception {
        if (key == null || key.length == 0 || data.length == 0) {
            throw new IllegalArgumentException();
        }
        EntryLocation loc;
        ByteBuffer buffer = ByteBuffer.wrap(key);

        loc = this.keyIndex.get(buffer);
        if (loc != null) {
            LOG.debug(buffer.toString() + " exists, deleted old entry");
            removeEntry(loc, buffer);
        }

        this.indexEntry.flags = 0;
        this.indexEntry.mapId = -1;
        this.indexEntry.dataPos = -1;
        this.indexEntry.key = key;
        // Offset just past the new index record: 19 header bytes plus the key. With indexSize
        // 1024, position 1000 and an 8-byte key this is 1027, so the write is refused.
        int indexNextpos = indexBuffer.position() + 3 + 1 + 8 + 1 + 4 + 2 + this.indexEntry.key.length;

        if (indexNextpos >= indexSize) {
            throw new IOException("please increase size of index file,no space left");
        } else {
            this.dataEntry.flags = 0;
            this.dataEntry.length = -1;
            this.dataEntry.key = key;
            // One data record (10 header bytes, key and value) must fit in an empty data file;
            // with dataSize 1000, an 8-byte key allows at most 981 value bytes.
            if (key.length + 3 + 1 + 2 + 4 + data.length >= dataSize) {
                throw new IOException("please increase size of data, key + data >" + dataSize);
            }

            // key and data no longer fit into the current data file - create a new one
            if (dataBuffer.position() + data.length + 3 + 1 + dataEntry.key.length + 2 + 4 >= dataSize) {

                // Reached when the record would end at or past dataSize in the current file, for
                // example position 900 with an 8-byte key and a 90-byte value gives 1008 ≥ 1000. A
                // mapping is evicted first because createDataFile adds one; the current file is
                // still dataBuffer here, so it is not the one evicted.
                if (maxMaps != -1) {
                    this.unloadMemoryMap();
                }
                this.createDataFile(false);
            }

            // Clears the last flag of the previous newest index record by flipping bit 0, which
            // was set when that record was written; a deleted bit there is preserved.
            if (this.lastIndexPos != -1) {
                byte temp = this.indexBuffer.get(this.lastIndexPos);
                temp = (byte) (temp ^ 1);
                this.indexBuffer.put(this.lastIndexPos, temp);
            }

            // write key and set pointer to last data entry
            this.indexEntry.dataPos = this.dataBuffer.position();
            // The map id is stored as a single byte in the index entry and read back unsigned, so
            // ids up to 255 survive.
            this.indexEntry.mapId = this.currentMapId.byteValue();
            // Flags 1 marks this record as the newest; the previous one was just cleared, so the
            // scan at open stops here.
            this.indexEntry.flags = (byte) (this.indexEntry.flags | 1);
            this.indexEntry.timestamp = System.currentTimeMillis();

            // After the write, lastIndexPos points at this record's flags byte (start + 3).
            int indexLastPos = indexBuffer.position();
            this.indexEntry.write(indexBuffer);
            indexBuffer.force();
            this.lastIndexPos = indexLastPos + 3;

            // Same flag handoff in the data file, skipped when this is the file's first record
            // (lastDataPos is -1 after createDataFile).
            boolean first = lastDataPos == -1;
            if (!first) {
                byte temp = this.dataBuffer.get(lastDataPos);
                temp = (byte) (temp ^ 1);
                this.dataBuffer.put(this.lastDataPos, temp);
            }

            // The data record's length field holds the value length; the value bytes follow the
            // header directly, and both are forced together.
            this.dataEntry.length = data.length;
            this.dataEntry.flags = (byte) (this.dataEntry.flags | 1);
            int lastpos = this.dataBuffer.position();
            this.dataEntry.write(this.dataBuffer);
            this.lastDataPos = lastpos + 3;
            this.dataBuffer.put(data);
            this.dataBuffer.force();

            // lastAccess feeds the least-recently-used choice in unloadMemoryMap; with maxMaps -1
            // nothing reads it.
            if (maxMaps != -1) {
                this.memoryMaps.get(this.currentMapId).lastAccess = SystemClock.uptimeMillis();
            }

            // The location keeps record starts, not flag offsets, and the map id unsigned,
            // matching what the open-time scan builds.
            loc = new EntryLocation();
            loc.mapId = this.indexEntry.mapId & 0xFF;
            loc.dataPos = lastpos;
            loc.indexPos = indexLastPos;

            long id = System.currentTimeMillis();
            this.keyIndex.put(buffer, loc);
        }
    }

    /**
     * Marks one entry deleted: drops the key, increments modCount, maps the data file if needed,
     * ORs bit 5 into the flags byte (offset 3) of both the data record and the index record, and
     * stores modCount in the index header. Bit 0 is left as is, so a deleted newest record still
     * ends the scan at open.
     */
    private void removeEntry(EntryLocation loc, ByteBuffer buffer) throws Exception {
        this.keyIndex.remove(buffer);
        this.modCount++;
        MemoryMap map = MappedDiskCache.this.memoryMaps.get(loc.mapId);
        // A file that is not mapped is loaded only under a maxMaps limit; with -1 the referenced
        // files were mapped at open or on creation.
        boolean reload = map == null && this.maxMaps != -1;
        if (reload) {
            this.loadMemoryMap(loc.mapId);
        }
        map = MappedDiskCache.this.memoryMaps.get(loc.mapId);
        MappedByteBuffer buffer1 = map.buffer;
        map.lastAccess = SystemClock.uptimeMillis();

        byte deleted = (byte) (1 << 5);
        byte temp = buffer1.get(loc.dataPos + 3);
        temp = (byte) (temp | deleted);

        byte temp2 = temp;


        buffer1.put(loc.dataPos + 3, temp2);
        buffer1.force();

        byte temp1 = this.indexBuffer.get(loc.indexPos + 3);
        temp1 = (byte) (temp1 | deleted);
        // Offset 3 is the header's modCount slot, right after the 3 magic bytes.
        this.indexBuffer.putInt(3, this.modCount);
        this.indexBuffer.put(loc.indexPos + 3, temp1);
        this.indexBuffer.force();
    }

    /**
     * Reads the value of a live key by walking the data record at its start offset: magic, flags
     * byte, key length, key, value length, value. Returns null for a null, empty or unknown key,
     * and throws IOException if the magic does not match.
     */
    private byte[] readEntry(byte[] key) throws Exception {
        if (key == null || key.length == 0) {
            return null;
        }

        EntryLocation loc;
        ByteBuffer buffer = ByteBuffer.wrap(key);

        loc = this.keyIndex.get(buffer);
        if (loc == null) {
            return null;
        }

        long ts = System.currentTimeMillis();
        // Offset 4 is the index record's timestamp, after magic and flags; it is updated in the
        // mapping but not forced.
        this.indexBuffer.putLong(loc.indexPos + 4, ts);
        MemoryMap map = MappedDiskCache.this.memoryMaps.get(loc.mapId);
        // A file evicted earlier is mapped again here, which may unmap another.
        boolean reload = map == null && this.maxMaps != -1;
        if (reload) {
            this.loadMemoryMap(loc.mapId);
        }

        map = MappedDiskCache.this.memoryMaps.get(loc.mapId);
        MappedByteBuffer buffer1 = map.buffer;
        map.lastAccess = SystemClock.uptimeMillis();

        // The position is saved and restored in finally because, for the current file, it is the
        // append cursor; leaving it at the end of this record would make the next write land over
        // later records.
        int val = buffer1.position();
        buffer1.position(loc.dataPos);

        byte[] data;
        try {
            byte[] b = new byte[3];
            buffer1.get(b);

            if (b[0] == 'E' && b[1] == 'V' && b[2] == 'D') {
                // skip the flags byte
                buffer1.get();
            } else {
                throw new IOException("invalid header");
            }

            short keylen = buffer1.getShort();
            buffer1.position(buffer1.position() + keylen);

            int datalen = buffer1.getInt();
            data = new byte[datalen];
            buffer1.get(data, 0, datalen);

        } finally {
            buffer1.position(val);
        }
        return data;
    }

    /**
     * For directory "/c", name "img" and id 3 this gives "/c/img_data_3.dat", or
     * "/c/tmp_img_data_3.dat" for compaction.
     */
    protected final String dataFilePath(Integer key, boolean compact) {
        if (!compact) {
            return directory + File.separator + cacheName + "_data_" + key + ".dat";
        }
        return directory + File.separator + "tmp_" + cacheName + "_data_" + key + ".dat";
    }

    /**
     * In-memory copy of the 39-byte index header; only magic and modCount are used, and the
     * reserved fields are written as zero and skipped on read.
     */
    private final static class IndexHeader {
        byte[] magic = new byte[3];
        int modCount;
        int reserved1;
        int reserved2;
        int reserved3;
        int reserved4;
        long reservedLong1;
        long reservedLong2;
    }

    /**
     * One index record, 19 bytes plus the key: magic "EVI", flags, timestamp, map id byte, data
     * record offset, key length as a short, and the key bytes, all big-endian.
     */
    private final static class IndexEntry {
        byte[] magic = new byte[3];
        byte flags;
        byte mapId = -1;
        int dataPos = -1;
        byte[] key;
        long timestamp;

        IndexEntry() {
        }

        final void write(MappedByteBuffer buffer) throws IOException {
            this.magic[0] = 'E';
            this.magic[1] = 'V';
            this.magic[2] = 'I';
            buffer.put(this.magic);
            buffer.put(flags);
            buffer.putLong(timestamp);
            buffer.put(mapId);
            buffer.putInt(dataPos);
            buffer.putShort((short) this.key.length);
            buffer.put(this.key);
        }

        /**
         * Parses a record at the buffer's position and advances past it; a wrong magic throws
         * IOException after consuming the 3 magic bytes, which is why the open-time scan resets
         * the position itself.
         */
        final void read(MappedByteBuffer buffer) throws IOException {
            buffer.get(this.magic);
            if (this.magic[0] == 'E' && this.magic[1] == 'V' && this.magic[2] == 'I') {
                this.flags = buffer.get();
                this.timestamp = buffer.getLong();
                this.mapId = buffer.get();
                this.dataPos = buffer.getInt();
                short len = buffer.getShort();
                this.key = new byte[len];
                buffer.get(this.key);
                return;
            }

            throw new IOException("invalid header");
        }
    }

    /**
     * Header of one data record, 10 bytes plus the key: magic "EVD", flags, key length as a short,
     * the key, and the value length; the value bytes are written separately right after it.
     */
    private final static class DataEntry {
        byte[] magic = new byte[3];
        byte flags;
        byte[] key;
        int length;

        final void write(MappedByteBuffer buffer) throws IOException {
            this.magic[0] = 'E';
            this.magic[1] = 'V';
            this.magic[2] = 'D';
            buffer.put(this.magic);
            buffer.put(flags);
            buffer.putShort((short) this.key.length);
            buffer.put(this.key);
            buffer.putInt(this.length);
        }
    }

    /**
     * A mapped data file with its last use in SystemClock.uptimeMillis, which orders eviction.
     */
    private static final class MemoryMap {

        protected MappedByteBuffer buffer;
        protected long lastAccess;
    }

    /**
     * Where a live entry lives: data file id (0-255), start offset of its data record, and start
     * offset of its index record.
     */
    private static final class EntryLocation {

        int mapId;
        int dataPos;
        int indexPos;
    }

    /**
     * Settings read once by the constructor; indexSize and dataSize are the byte lengths of the
     * index mapping and of each data file mapping.
     */
    public static final class CacheConfig {

        /**
         * -1 maps all data files at open and turns off eviction; any other value caps how many
         * stay mapped when another file must be mapped.
         */
        public short maxMaps = -1;
        public String directory;
        public String name;
        public int indexSize;
        public int dataSize;
    }

    /**
     * Signals that hasFreeSpace found too little room for a new index or a new data file.
     */
    public static final class StorageFullException extends Exception {

        public StorageFullException(final String message) {
            super(message);
        }
    }

}
