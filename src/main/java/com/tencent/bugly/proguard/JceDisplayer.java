/*
 * Renders values into a StringBuilder as an indented text tree with one line per value. Each
 * display overload writes indentation and an optional field name through writeSpace, then the
 * value and a newline, and returns this so calls can be chained. Arrays, collections, maps and
 * structs write a header line, then hand their elements to a child displayer one or two levels
 * deeper on the same builder. display(T, String) routes an Object to the matching overload by its
 * runtime type. Null and empty containers print a single line and stop.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 主要功能是格式化输出各种数据。
 */
public final class JceDisplayer {

    /**
     * Shared output buffer. Child displayers and JceStruct.display write into this same builder,
     * so text appears in call order.
     */
    public StringBuilder sb;
    /**
     * Number of tabs writeSpace puts before each line. Children use level+1, and map keys and
     * values use level+2.
     */
    public int          level = 0;
    /**
     * Prints one StringDecoder string to standard output and uses no instance state.
     */
    public static void main(String args[]) {
        System.out.println(StringDecoder._se_v1("").intern());
    }

    /**
     * 构造函数.
     *
     * @param sb StringBuilder
     */
    public JceDisplayer(StringBuilder sb) {
        // level stays 0, so top-level lines start with no indentation.
        this.sb = sb;
    }

    /**
     * 构造函数.
     *
     * @param sb StringBuilder
     * @param level 格式化输出的缩进
     */
    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        // Nested output passes level+1. A zero or negative level makes writeSpace emit no tabs.
        this.level = level;
    }

    /**
     * 展示一个boolean数据.
     *
     * @param b boolean类型
     * @param fieldName 别名
     * @return JceDisplayer
     */
    public JceDisplayer display(boolean b, String fieldName) {
        writeSpace(fieldName);
        // A boolean prints as the single letter T or F, not as true or false.
        sb.append((b == true) ? 'T' : 'F');
        sb.append('\n');
        return this;
    }

    /**
     * 展示一个byte数据.
     *
     * @param n byte类型
     * @param fieldName 别名
     * @return JceDisplayer
     */
    public JceDisplayer display(byte n, String fieldName) {
        writeSpace(fieldName);
        // The byte widens to int in StringBuilder.append, so it prints in signed decimal: a byte
        // of 0xFF appears as -1.
        sb.append(n);
        sb.append('\n');
        return this;
    }

    /**
     * 展示一个char数据.
     *
     * @param c char类型
     * @param fieldName 别名
     * @return JceDisplayer
     */
    public JceDisplayer display(char c, String fieldName) {
        writeSpace(fieldName);
        // Appends the character itself, not its numeric code. The array overloads use this to
        // write their closing bracket line.
        sb.append(c);
        sb.append('\n');
        return this;
    }

    /**
     * 展示一个short数据.
     *
     * @param n short类型
     * @param fieldName 别名
     * @return JceDisplayer
     */
    public JceDisplayer display(short n, String fieldName) {
        writeSpace(fieldName);
        // Like a byte, a short widens to int and prints in signed decimal.
        sb.append(n);
        sb.append('\n');
        return this;
    }

    /**
     * 展示一个int数据.
     *
     * @param n int类型
     * @param fieldName 别名
     * @return JceDisplayer
     */
    public JceDisplayer display(int n, String fieldName) {
        writeSpace(fieldName);
        sb.append(n);
        sb.append('\n');
        return this;

    }

    /**
     * 展示一个long数据.
     *
     * @param n long类型
     * @param fieldName 别名
     * @return JceDisplayer
     */
    public JceDisplayer display(long n, String fieldName) {
        writeSpace(fieldName);
        sb.append(n);
        sb.append('\n');
        return this;
    }

    /**
     * 展示一个float数据.
     *
     * @param n float类型
     * @param fieldName 别名
     * @return JceDisplayer
     */
    public JceDisplayer display(float n, String fieldName) {
        writeSpace(fieldName);
        // Uses Float's standard string form, so 1f prints as 1.0.
        sb.append(n);
        sb.append('\n');
        return this;
    }

    /**
     * 展示一个double数据.
     *
     * @param n double类型
     * @param fieldName 别名
     * @return JceDisplayer
     */
    public JceDisplayer display(double n, String fieldName) {
        writeSpace(fieldName);
        sb.append(n);
        sb.append('\n');
        return this;
    }

    /**
     * 展示一个String数据.
     *
     * @param s String类型
     * @param fieldName 别名
     * @return JceDisplayer
     */
    public JceDisplayer display(String s, String fieldName) {
        writeSpace(fieldName);
        // A null string writes a StringDecoder placeholder in place of the value, keeping one line
        // for the field.
        if (s == null) {
            sb.append(StringDecoder._se_v1("").intern()).append('\n');
            return this;
        }
        sb.append(s).append('\n');
        return this;
    }

    /**
     * 展示一个JceStruct数据.
     *
     * @param jce JceStruct类型
     * @param fieldName 别名
     * @return JceDisplayer
     */
    public JceDisplayer display(JceStruct jce, String fieldName) {
        // The opening line carries indentation, the field name and '{'. The struct then writes its
        // own fields one level deeper.
        display('{', fieldName);
        if (jce == null) {
            // A null struct gets one tab and a placeholder with no newline, ahead of the closing
            // line.
            sb.append('\t').append(StringDecoder._se_v1("").intern());
        } else {
            jce.display(sb, level + 1);
        }
        // The closing brace is written at this displayer's level with no field name, so it lines
        // up with the opening line.
        display('}', null);
        return this;
    }

    /**
     * Arrays render as a header holding the length, then one line per element one tab deeper, then
     * ']' at the original level. Example at level 0 with {1, -2} and name b: the first line is b,
     * a separator, 2 and a suffix; then come the lines tab-1 and tab-minus-2, then ].
     */
    public JceDisplayer display(byte[] bs, String fieldName) {
        writeSpace(fieldName);
        // Null and empty arrays return after a single line and never write a closing ']'.
        if (bs == null) {
            sb.append(StringDecoder._se_v1("").intern()).append('\n');
            return this;
        } else if (bs.length == 0) {
            sb.append(bs.length).append(StringDecoder._se_v1("").intern()).append('\n');
            return this;
        }
        sb.append(bs.length).append(StringDecoder._se_v1("").intern()).append('\n');
        // The child shares sb, indents one tab deeper and passes null names, so element lines
        // carry no field name.
        JceDisplayer jd = new JceDisplayer(sb, level + 1);
        for (int i=0; i<bs.length; i++) {
            jd.display(bs[i], null);
        }
        // Passing null as the name keeps the bracket line to indentation plus ']'.
        display(']',null);
        return this;
    }

    /**
     * Same layout as the byte[] overload; elements print as characters.
     */
    public JceDisplayer display(char[] cs, String fieldName) {
        writeSpace(fieldName);
        if (cs == null) {
            sb.append(StringDecoder._se_v1("").intern()).append('\n');
            return this;
        } else if (cs.length == 0) {
            sb.append(cs.length).append(StringDecoder._se_v1("").intern()).append('\n');
            return this;
        }
        sb.append(cs.length).append(StringDecoder._se_v1("").intern()).append('\n');
        JceDisplayer jd = new JceDisplayer(sb, level + 1);
        for (int i=0; i<cs.length; i++) {
            jd.display(cs[i], null);
        }
        display(']',null);
        return this;
    }

    /**
     * Same layout as byte[]; each short prints in signed decimal.
     */
    public JceDisplayer display(short[] ns, String fieldName) {
        writeSpace(fieldName);
        if (ns == null) {
            sb.append(StringDecoder._se_v1("").intern()).append('\n');
            return this;
        } else if (ns.length == 0) {
            sb.append(ns.length).append(StringDecoder._se_v1("").intern()).append('\n');
            return this;
        }
        sb.append(ns.length).append(StringDecoder._se_v1("").intern()).append('\n');
        JceDisplayer jd = new JceDisplayer(sb, level + 1);
        for (int i=0; i<ns.length; i++) {
            jd.display(ns[i], null);
        }
        display(']',null);
        return this;
    }

    /**
     * Same layout as byte[], with int elements.
     */
    public JceDisplayer display(int[] is, String fieldName) {
        writeSpace(fieldName);
        if (is == null) {
            sb.append(StringDecoder._se_v1("").intern()).append('\n');
            return this;
        } else if (is.length == 0) {
            sb.append(is.length).append(StringDecoder._se_v1("").intern()).append('\n');
            return this;
        }
        sb.append(is.length).append(StringDecoder._se_v1("").intern()).append('\n');
        JceDisplayer jd = new JceDisplayer(sb, level + 1);
        for (int i=0; i<is.length; i++) {
            jd.display(is[i], null);
        }
        display(']',null);
        return this;
    }

    /**
     * Same layout as byte[], with long elements.
     */
    public JceDisplayer display(long[] ls, String fieldName) {
        writeSpace(fieldName);
        if (ls == null) {
            sb.append(StringDecoder._se_v1("").intern()).append('\n');
            return this;
        } else if (ls.length == 0) {
            sb.append(ls.length).append("").append('\n');
            return this;
        }
        sb.append(ls.length).append(StringDecoder._se_v1("").intern()).append('\n');
        JceDisplayer jd = new JceDisplayer(sb, level + 1);
        for (int i=0; i<ls.length; i++) {
            jd.display(ls[i], null);
        }
        display(']',null);
        return this;
    }

    /**
     * Same layout as byte[]; each float uses Float's string form.
     */
    public JceDisplayer display(float[] fs, String fieldName) {
        writeSpace(fieldName);
        if (fs == null) {
            sb.append(StringDecoder._se_v1("").intern()).append('\n');
            return this;
        } else if (fs.length == 0) {
            sb.append(fs.length).append(StringDecoder._se_v1("").intern()).append('\n');
            return this;
        }
        sb.append(fs.length).append(StringDecoder._se_v1("").intern()).append('\n');
        JceDisplayer jd = new JceDisplayer(sb, level + 1);
        for (int i=0; i<fs.length; i++) {
            jd.display(fs[i], null);
        }
        display(']',null);
        return this;
    }

    /**
     * Same layout as byte[], with double elements in Double's string form.
     */
    public JceDisplayer display(double[] ds, String fieldName) {
        writeSpace(fieldName);
        if (ds == null) {
            sb.append(StringDecoder._se_v1("").intern()).append('\n');
            return this;
        } else if (ds.length == 0) {
            sb.append(ds.length).append("").append('\n');
            return this;
        }
        sb.append(ds.length).append(StringDecoder._se_v1("").intern()).append('\n');
        JceDisplayer jd = new JceDisplayer(sb, level + 1);
        for (int i=0; i<ds.length; i++) {
            jd.display(ds[i], null);
        }
        display(']',null);
        return this;
    }

    /**
     * Elements go through display(T, String), so each one is dispatched by runtime type. Nested
     * arrays, structs and boxed numbers nest one level deeper, and a null element writes only a
     * newline.
     */
    public <T> JceDisplayer display(T[] objs, String fieldName) {
        writeSpace(fieldName);
        if (objs == null) {
            sb.append(StringDecoder._se_v1("").intern()).append('\n');
            return this;
        } else if (objs.length == 0) {
            sb.append(objs.length).append(StringDecoder._se_v1("").intern()).append('\n');
            return this;
        }
        sb.append(objs.length).append(StringDecoder._se_v1("").intern()).append('\n');
        JceDisplayer jd = new JceDisplayer(sb, level + 1);
        for (int i=0; i<objs.length; i++) {
            jd.display(objs[i], null);
        }
        display(']',null);
        return this;
    }

    public <T> JceDisplayer display(Collection<T> c, String fieldName) {
        // A null collection writes the placeholder followed by a tab rather than a newline.
        if (c == null) {
            writeSpace(fieldName);
            sb.append(StringDecoder._se_v1("").intern()).append('\t');
            return this;
        }
        // toArray yields an Object[]. The cast only satisfies the generic signature, and the array
        // is then shown like any T[] with the same field name.
        T[] tArray = (T[]) c.toArray();
        return display(tArray, fieldName);
    }

    /**
     * A map shows a size header, then for each entry a '(' line, the key and the value, and a ')'
     * line. It closes with '}' at this level.
     */
    public <K, V> JceDisplayer display(Map<K, V> map, String fieldName) {
        writeSpace(fieldName);
        if (map == null) {
            sb.append(StringDecoder._se_v1("").intern()).append('\n');
            return this;
        } else if (map.isEmpty()) {
            sb.append(map.size()).append(StringDecoder._se_v1("").intern()).append('\n');
            return this;
        }
        sb.append(map.size()).append(StringDecoder._se_v1("").intern()).append('\n');
        // Two children share sb: k writes the parentheses one level down, and v writes keys and
        // values two levels down.
        JceDisplayer k = new JceDisplayer(sb, level+1);
        JceDisplayer v = new JceDisplayer(sb, level+2);
        // Entries follow the map's own iteration order. For the one-entry map {7: x} at level 0,
        // the lines are the header, tab-(, two tabs and 7, two tabs and x, tab-), then }.
        for (Map.Entry<K, V> entry : map.entrySet()) {
            k.display('(', null);
            // Keys and values go through display(T, String), so a key or value of an unsupported
            // type throws JceEncodeException partway through the output.
            v.display(entry.getKey(), null);
            v.display(entry.getValue(), null);
            k.display(')', null);
        }
        display('}', null);
        return this;
    }

    /**
     * The checks run top to bottom. Each wrapper and each listed primitive array goes to its typed
     * overload, and only arrays not matched earlier reach the isArray branch.
     */
    public <T> JceDisplayer display(T obj, String fieldName) {
        if (obj == null) {
            // A null value prints only a newline, with no indentation and no field name.
            sb.append("").append('\n');
        } else if (obj instanceof Byte) {
            display(((Byte) obj).byteValue(), fieldName);
        } else if (obj instanceof Boolean) {
            display(((Boolean) obj).booleanValue(), fieldName);
        } else if (obj instanceof Short) {
            display(((Short) obj).shortValue(), fieldName);
        } else if (obj instanceof Integer) {
            display(((Integer) obj).intValue(), fieldName);
        } else if (obj instanceof Long) {
            display(((Long) obj).longValue(), fieldName);
        } else if (obj instanceof Float) {
            display(((Float) obj).floatValue(), fieldName);
        } else if (obj instanceof Double) {
            display(((Double) obj).doubleValue(), fieldName);
        } else if (obj instanceof String) {
            display((String) obj, fieldName);
        } else if (obj instanceof Map) {
            display((Map) obj, fieldName);
        } else if (obj instanceof List) {
            // This cast resolves to the Collection overload, which shows the list as an array.
            display((List) obj, fieldName);
        } else if (obj instanceof JceStruct) {
            display((JceStruct) obj, fieldName);
        } else if (obj instanceof byte[]) {
            display((byte[]) obj, fieldName);
        } else if (obj instanceof boolean[]) {
            // 装箱后按对象数组展示
            boolean[] flags = (boolean[]) obj;
            Boolean[] boxed = new Boolean[flags.length];
            for (int i = 0; i < flags.length; i++) {
                boxed[i] = flags[i];
            }
            // Each Boolean dispatches back through this method and prints as T or F one level
            // deeper.
            display(boxed, fieldName);
        } else if (obj instanceof short[]) {
            display((short[]) obj, fieldName);
        } else if (obj instanceof int[]) {
            display((int[]) obj, fieldName);
        } else if (obj instanceof long[]) {
            display((long[]) obj, fieldName);
        } else if (obj instanceof float[]) {
            display((float[]) obj, fieldName);
        } else if (obj instanceof double[]) {
            display((double[]) obj, fieldName);
        } else if (obj.getClass().isArray()) {
            // Remaining arrays are cast to Object[] and use the generic array overload.
            display((Object[])obj, fieldName);
        } else {
            // Any other type throws instead of writing output. That includes a Character and any
            // Collection that is not a List, such as a Set.
            throw new JceEncodeException("");
        }
        return this;
    }

    /**
     * 写入缩进和字段名.
     *
     * @param fieldName 别名
     */
    public final void writeSpace(String fieldName) {
        // Emits level tabs. When a name is given, the name follows with a StringDecoder separator.
        // Element lines and closing lines pass null, so they get indentation only.
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        if (fieldName != null) {
            sb.append(fieldName).append(StringDecoder._se_v1("").intern());
        }
    }
}
