package com.tencent.mtt.video.internal.player.ui.widget.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * LRU cache of byte arrays. Entries hold the caller's array, and size is counted as array length.
 */
@SuppressWarnings("rawtypes")
public class ByteMemoryCache {


    // CacheMap.  
    protected Map<String, Entry> entries;
    String name;
    
    // LRU List.
    protected NodeList lruList;
    
    // statistics.
    protected long hits;
    protected long misses = 0;
    int totalSize = 0;
    
    long maxSize;
    
    public ByteMemoryCache(String name, long maxSize) {
        this.name = name;
        this.maxSize = maxSize;
        entries = new HashMap<String, Entry>();
        lruList = new NodeList();
    }
        
    /**
     * Starts at 97% of maxSize and evicts oldest until at or below 80%. For a 10 MB cache, that
     * trims from about 9.7 MB down to 8 MB.
     */
    protected final void trimToSize() {
        if (maxSize <= 0) return;
        int prev = (int)(maxSize * 0.97);
        if (totalSize < prev) return;
        prev = (int)(maxSize * 0.8);
        if (totalSize < prev) return;
        do {
            Node n = lruList.getFirst();
            if (n != null) {
                remove((String)n.value);
            }

        } while (totalSize > prev);
    }


    public void put(String key, byte[] data) {

        // ignore null data
        if (data == null)
            return;

        // remove exists.
        remove(key);

        long size = data.length;

        // if the new data size is larger than 0.9*maxSize
        // ignore it, avoid full trim.
        if (maxSize > 0 && (size > maxSize * 0.9)) {
            return;
        }

        Entry e = new Entry(data);
        entries.put(key, e);

        totalSize += data.length;


        e.node = lruList.add(key);

        trimToSize();

    }
    
    public byte[] get(String key) {
        byte[] data = null;
        Entry e = entries.get(key);
        if (e == null) {
            misses++;
            data = null;
        } else {
            hits++;
            e.hitCount++;
            if (e.node != null) {
                e.node.unlink();
                // Moving to the tail marks the entry most recently used.
                lruList.appendNode(e.node);
            }

            data = e.data;
        }
        return data;
    }
    
    /**
     * The array itself is left untouched, since callers may still hold it.
     */
    public void remove(String key) {
        Entry e = entries.get(key);
        if (e != null) {
            int byteCount = e.data.length;
            entries.remove(key);
            e.node.unlink();
            e.node = null;
            totalSize -= byteCount;
        }
    }
    
    static class Entry {
        public byte[] data;
        public int hitCount = 0;
        
        public Entry(byte[] v) {
            this.data = v;
        }
        
        public Node node;
    }
    
}
