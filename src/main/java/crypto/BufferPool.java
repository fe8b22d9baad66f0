package crypto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

public final class BufferPool
{
    // singleton
    private static BufferPool INSTANCE;
    static
    {
        BufferPool.INSTANCE = new BufferPool();
    }

    public static BufferPool getInstance()
    {
        return BufferPool.INSTANCE;
    }

    // maximum amount of bytes to be used in the pool
    private final int maxBytes;

    private LinkedList fifo = new LinkedList();
    private int totalBytes = 0;

    private ArrayList sortedBySize = new ArrayList(64);

    /**
     * A comparator that provides a way to order byte arrays based on their
     * length.
     */
    protected static final Comparator<byte[]> SIZE_COMPARATOR;

    static
    {
        SIZE_COMPARATOR = new Comparator<byte[]>()
        {
            @Override
            public final int compare(byte[] o1, byte[] o2)
            {
                return o1.length - o2.length;
            }
        };
    }

    /**
     * Creates an instance of a buffer pool that may have up to 100Kb of buffers in
     * its internal pool.
     */
    public BufferPool()
    {
        super();
        this.maxBytes = 100 * 1024;
    }

    private synchronized void evict()
    {
        while (totalBytes > maxBytes)
        {
            byte[] evict = (byte[]) fifo.remove(0);
            sortedBySize.remove(evict);
            totalBytes = totalBytes - evict.length;
        }
    }

    public final synchronized void release(byte[] b)
    {
        // objects that are too big are simply not pooled
        if (b.length > this.maxBytes)
        {
            return;
        }

        fifo.add(b);

        int index = Collections.binarySearch(sortedBySize, b,
                BufferPool.SIZE_COMPARATOR);

        if (index < 0)
        {
            // value insertion point, -(insertion point) - 1, canonicalized to
            // the index where we can insert
            index = -index - 1;
        }

        sortedBySize.add(index, b);
        totalBytes = totalBytes + b.length;

        evict();
    }

    public final synchronized byte[] acquire()
    {
        final int desiredSize = 4096;
        byte[] buffer;

        for (int i = 0; i < sortedBySize.size(); i++)
        {
            buffer = (byte[]) sortedBySize.get(i);
            if (buffer.length >= desiredSize)
            {
                totalBytes = totalBytes - buffer.length;
                sortedBySize.remove(i);
                fifo.remove(buffer);
                return buffer;
            }
        }

        return new byte[desiredSize];
    }
}
