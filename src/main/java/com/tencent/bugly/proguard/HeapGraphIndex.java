/*
 * Pairs an opened Hprof with the HeapGraph built from it and a map from class name to sets of
 * object ids. Callers fill the map with putIdsForClass, read it per class or as one union, and
 * call close to release the Hprof.
 */
package com.tencent.bugly.proguard;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import shark.HeapGraph;
import shark.Hprof;

public class HeapGraphIndex implements Closeable {
    public final Map<String, Set<Long>> idsByClass = new HashMap<>();
    public final HeapGraph heapGraph;
    public final Hprof hprof;

    public HeapGraphIndex(Hprof hprof, HeapGraph heapGraph) {
        this.hprof = hprof;
        this.heapGraph = heapGraph;
    }

    /**
     * Returns null for a class name that was never put.
     */
    public Set<Long> getIdsForClass(String className) {
        return idsByClass.get(className);
    }

    public HeapGraph getHeapGraph() {
        return heapGraph;
    }

    /**
     * Replaces any earlier set for the same name.
     */
    public void putIdsForClass(String className, Set<Long> ids) {
        idsByClass.put(className, ids);
    }

    @Override
    public void close() throws IOException {
        if (hprof != null) {
            hprof.close();
        }
    }

    /**
     * Builds a fresh set on each call, so an id listed under two classes appears once.
     */
    public Set<Long> getAllIds() {
        Set<Long> allIds = new HashSet<>();
        for (Set<Long> ids : idsByClass.values()) {
            allIds.addAll(ids);
        }
        return allIds;
    }
}
