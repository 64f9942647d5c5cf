package com.tencent.bugly.proguard;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import shark.HeapObject;

/**
 * 堆转储上的 FD 持有者检查：check 数出各持有类的实例（实例号记进 HeapGraphIndex，以检查名为键），
 * resolvePaths 按这些实例到 GC Root 的引用路径计数
 */
public abstract class LeakCheckerGroup {
    public abstract String getName();

    /** 持有 fd 的类 */
    public abstract String[] getClassNames();

    public TraceItemGroup check(ResultMessage resultMessage) {
        HeapGraphIndex index = resultMessage.getData();
        Map<String, Integer> counts = new HashMap<>();
        Set<Long> ids = new HashSet<>();
        for (String className : getClassNames()) {
            HeapObject.HeapClass heapClass = index.getHeapGraph().findClassByName(className);
            if (heapClass == null) {
                continue;
            }
            int count = 0;
            Iterator<HeapObject.HeapInstance> it = heapClass.getInstances().iterator();
            while (it.hasNext()) {
                ids.add(it.next().getObjectId());
                count++;
            }
            if (count > 0) {
                counts.put(className, count);
            }
        }
        index.putIdsForClass(getName(), ids);
        if (counts.isEmpty()) {
            return null;
        }
        TraceItemGroup group = new TraceItemGroup(getName());
        group.setPrimaryItems(MapUtils.toSortedList(counts));
        return group;
    }

    public void resolvePaths(HeapGraphIndex index, TraceItemGroup group, Map<Long, String> paths) {
        Set<Long> ids = index.getIdsForClass(getName());
        Map<String, Integer> counts = new HashMap<>();
        if (ids != null) {
            for (Long id : ids) {
                String path = paths.get(id);
                if (path != null) {
                    Integer count = counts.get(path);
                    counts.put(path, count == null ? 1 : count + 1);
                }
            }
        }
        group.setSecondaryItems(MapUtils.toSortedList(counts));
    }
}
