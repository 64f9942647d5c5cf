package com.tencent.bugly.proguard;

import java.util.Arrays;

/**
 * 可增长的 int 数组：size 为已用长度
 */
public class IntList {
    public int[] values;
    public int size;

    public IntList(int capacity) {
        this.values = new int[Math.max(capacity, 0)];
        this.size = 0;
    }

    private void ensureCapacity(int count) {
        if (size + count > values.length) {
            values = Arrays.copyOf(values, Math.max(values.length * 2, size + count));
        }
    }

    public void addAll(int[] array) {
        ensureCapacity(array.length);
        System.arraycopy(array, 0, values, size, array.length);
        size += array.length;
    }

    /** 在 index 处插入（index 为 size 时接在末尾） */
    public void insert(int index, int value) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(String.valueOf(index));
        }
        ensureCapacity(1);
        System.arraycopy(values, index, values, index + 1, size - index);
        values[index] = value;
        size++;
    }

    public int[] toArray() {
        return Arrays.copyOf(values, size);
    }
}
