/*
 * Keeps byte arrays in memory under string keys and evicts the least recently used ones by total
 * byte length. A HashMap finds entries, and each entry holds its node in a NodeList whose first
 * node is the least recently used key. get moves a hit node to the tail. put first removes any old
 * value for the key, appends the new key at the tail, adds the array length to totalSize and then
 * calls trimToSize, which evicts from the head.
 */
package com.tencent.mtt.video.internal.player.ui.widget.cache;

import java.util.HashMap;
import java.util.Map;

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
     * Trimming starts only once totalSize reaches 97% of maxSize, and then evicts down to 80%.
     * With a maxSize of 1000, a total of 970 evicts the oldest keys until the total is 800 or
     * less. A maxSize of 0 or less means the cache is unbounded.
     */
    protected final void trimToSize() {
        if (maxSize <= 0) return;
        int limit = (int)(maxSize * 0.97);
        if (totalSize < limit) return;
        limit = (int)(maxSize * 0.8);
        if (totalSize < limit) return;
        do {
            Node oldest = lruList.getFirst();
            if (oldest != null) {
                remove((String)oldest.value);
            }

        } while (totalSize > limit);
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

        Entry entry = new Entry(data);
        entries.put(key, entry);

        totalSize += data.length;


        entry.node = lruList.add(key);

        trimToSize();

    }
    
    public byte[] get(String key) {
        byte[] data = null;
        Entry entry = entries.get(key);
        if (entry == null) {
            misses++;
            data = null;
        } else {
            hits++;
            entry.hitCount++;
            if (entry.node != null) {
                entry.node.unlink();
                lruList.appendNode(entry.node);
            }

            data = entry.data;
        }
        return data;
    }
    
    public void remove(String key) {
        Entry entry = entries.get(key);
        if (entry != null) {
            // The length is read before the entry is dropped, so totalSize stays equal to the sum
            // of the lengths of the cached arrays.
            int byteCount = entry.data.length;
            entries.remove(key);
            entry.node.unlink();
            entry.node = null;
            totalSize -= byteCount;
        }
    }
    
    static class Entry {
        public byte[] data;
        public int hitCount = 0;
        
        public Entry(byte[] data) {
            this.data = data;
        }
        
        public Node node;
    }
    
}
