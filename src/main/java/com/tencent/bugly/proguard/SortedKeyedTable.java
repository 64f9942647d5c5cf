/*
 * Holds JceValue nodes in an array kept in ascending tag order, so find and put can use binary
 * search on tags. put grows the array by one slot for a new tag and replaces the node in place for
 * an existing tag. Any array passed to the constructor must already be sorted by tag.
 */
package com.tencent.bugly.proguard;

import java.util.Arrays;
import java.util.Comparator;

public class SortedKeyedTable extends JceValue {

    public static final Comparator<JceValue> KEY_COMPARATOR = new Comparator<JceValue>() {
        @Override
        public int compare(JceValue jv, JceValue jv2) {
            // Orders nodes by tag alone, and the probe built from fromCache supplies the tag being
            // searched for.
            return jv.getTag() - jv2.getTag();
        }
    };
    public JceValue[] nodes;

    public SortedKeyedTable(JceValue[] jv, int ft) {
        super(ft);
        this.nodes = jv;
    }

    /**
     * Returns true when a node with this tag was replaced and false when a new node was inserted.
     * For example, with tags [1, 4, 7] and key 5, binarySearch returns -3, so insertAt is 2 and
     * the array becomes [1, 4, 5, 7]. The order holds only if ref carries tag key.
     */
    public boolean put(int key, JceValue ref) {
        int i = Arrays.binarySearch(nodes, JceValue.fromCache(key), KEY_COMPARATOR);

        if (i >= 0) {
            this.nodes[i] = ref;
            return true;
        } else {
            int insertAt = -(i + 1);

            JceValue[] newNodes = new JceValue[nodes.length + 1];

            for (int j = 0; j < insertAt; ++j) {
                newNodes[j] = nodes[j];
            }
            newNodes[insertAt] = ref;

            for (int j = insertAt; j < nodes.length; ++j) {
                newNodes[j + 1] = nodes[j];
            }
            this.nodes = newNodes;
        }
        return false;
    }

    /**
     * Returns null when no node has the tag.
     */
    public JceValue find(int tag) {
        int i = Arrays.binarySearch(nodes, JceValue.fromCache(tag), KEY_COMPARATOR);

        if (i >= 0) {
            return nodes[i];
        } else {
            return null;
        }
    }

    public JceValue[] getNodes() {
        return nodes;
    }
}
