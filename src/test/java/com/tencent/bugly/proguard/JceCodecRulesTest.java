package com.tencent.bugly.proguard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The JCE codec the obfuscated crash-module copy rests on: struct round trips, the attribute map, the tag-sorted value table. */
public class JceCodecRulesTest {

    @Test
    public void structsComeBackFieldForField() {
        Map<String, String> map = new HashMap<>();
        map.put("k", "v");
        ConfigPacket packet = new ConfigPacket((short) 3, (byte) 1, 7, 9, "servant", "func", new byte[]{1, 2, 3}, 11, map, map);
        ConfigPacket read = new ConfigPacket();
        read.readFrom(new JceInputStream(packet.toByteArray()));
        assertEquals(3, read.DEFAULT);
        assertEquals(9, read.secondaryCode);
        assertEquals("func", read.secondaryName);
        assertArrayEquals(new byte[]{1, 2, 3}, read.payload);
        assertEquals(11, read.extraCode);
        assertEquals("v", read.secondaryMap.get("k"));
        assertEquals(packet, read);
        assertFalse(packet.equals("servant"));

        StringListStruct list = new StringListStruct("name", new ArrayList<>(Arrays.asList("a", "b")));
        StringListStruct back = new StringListStruct();
        back.readFrom(new JceInputStream(list.toByteArray()));
        assertEquals("name", back.name);
        assertEquals(Arrays.asList("a", "b"), back.values);
    }

    @Test
    public void attributeMapEncodesAndDecodesTypedValues() throws Exception {
        AttributeMap out = new AttributeMap();
        out.put("count", 42);
        out.put("title", "hello");
        out.put("pair", new ag("q", "r"));
        try {
            out.put("none", null);
            assertTrue(false);
        } catch (IllegalArgumentException expected) {
        }

        AttributeMap in = new AttributeMap();
        in.decode(out.encode());
        assertEquals(3, in.size());
        assertEquals(Integer.valueOf(42), in.getOrDefault("count", -1));
        assertEquals("hello", in.getRequired("title"));
        ag pair = in.getStruct("pair");
        assertEquals("r", pair.r);
        assertEquals("fallback", in.getOrDefault("missing", "fallback"));
        assertNull(in.getRequired("missing"));
    }

    @Test
    public void sortedTableKeepsTagOrderAndReplacesSameTag() {
        SortedKeyedTable table = new SortedKeyedTable(new JceValue[0], 0);
        assertFalse(table.put(5, JceValue.forString("five", 5)));
        assertFalse(table.put(2, JceValue.forLong(2L, 2)));
        assertTrue(table.put(5, JceValue.forString("FIVE", 5)));
        assertEquals(2, table.getNodes()[0].getTag());
        assertEquals("FIVE", ((StringValue) table.find(5)).value);
        assertEquals(2L, ((NumberValue) table.find(2)).longValue2());
        assertNull(table.find(3));
        assertNull(table.find(255));
    }
}
