package com.tencent.rmonitor.fd.utils;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import shark.GcRoot;
import shark.HeapField;
import shark.HeapGraph;
import shark.HeapObject;
import shark.HeapValue;

/**
 * 从 GC Root 出发按引用广度优先找到各目标对象的最短引用路径，路径写成“类名.字段 -> ... -> 目标类名”
 */
public class SharkAnalysisUtil {

    public static Map<Long, String> findPathsFromGcRoots(HeapGraph graph, Set<Long> targets) {
        Map<Long, String> paths = new HashMap<>();
        if (graph == null || targets == null || targets.isEmpty()) {
            return paths;
        }
        Map<Long, Long> parents = new HashMap<>();
        Map<Long, String> edges = new HashMap<>();
        Set<Long> visited = new HashSet<>();
        ArrayDeque<Long> queue = new ArrayDeque<>();
        for (GcRoot root : graph.getGcRoots()) {
            long id = root.getId();
            if (graph.objectExists(id) && visited.add(id)) {
                queue.add(id);
            }
        }
        while (!queue.isEmpty() && paths.size() < targets.size()) {
            long id = queue.poll();
            if (targets.contains(id)) {
                paths.put(id, pathOf(graph, id, parents, edges));
            }
            HeapObject object = graph.findObjectById(id);
            if (object instanceof HeapObject.HeapInstance) {
                Iterator<HeapField> fields = ((HeapObject.HeapInstance) object).readFields().iterator();
                while (fields.hasNext()) {
                    HeapField field = fields.next();
                    visit(graph, field.getValue(), id, field.getName(), visited, parents, edges, queue);
                }
            } else if (object instanceof HeapObject.HeapClass) {
                Iterator<HeapField> fields = ((HeapObject.HeapClass) object).readStaticFields().iterator();
                while (fields.hasNext()) {
                    HeapField field = fields.next();
                    visit(graph, field.getValue(), id, field.getName(), visited, parents, edges, queue);
                }
            } else if (object instanceof HeapObject.HeapObjectArray) {
                Iterator<HeapValue> elements = ((HeapObject.HeapObjectArray) object).readElements().iterator();
                int index = 0;
                while (elements.hasNext()) {
                    visit(graph, elements.next(), id, "[" + index++ + "]", visited, parents, edges, queue);
                }
            }
        }
        return paths;
    }

    public static void visit(HeapGraph graph, HeapValue value, long from, String edge, Set<Long> visited,
                             Map<Long, Long> parents, Map<Long, String> edges, ArrayDeque<Long> queue) {
        Long to = value.getAsNonNullObjectId();
        if (to != null && graph.objectExists(to) && visited.add(to)) {
            parents.put(to, from);
            edges.put(to, edge);
            queue.add(to);
        }
    }

    public static String pathOf(HeapGraph graph, long id, Map<Long, Long> parents, Map<Long, String> edges) {
        StringBuilder path = new StringBuilder(nameOf(graph.findObjectById(id)));
        Long child = id;
        Long parent = parents.get(child);
        while (parent != null) {
            path.insert(0, nameOf(graph.findObjectById(parent)) + "." + edges.get(child) + " -> ");
            child = parent;
            parent = parents.get(child);
        }
        return path.toString();
    }

    public static String nameOf(HeapObject object) {
        if (object instanceof HeapObject.HeapInstance) {
            return ((HeapObject.HeapInstance) object).getInstanceClassName();
        } else if (object instanceof HeapObject.HeapClass) {
            return ((HeapObject.HeapClass) object).getName();
        } else if (object instanceof HeapObject.HeapObjectArray) {
            return ((HeapObject.HeapObjectArray) object).getArrayClassName();
        }
        return String.valueOf(object);
    }
}
