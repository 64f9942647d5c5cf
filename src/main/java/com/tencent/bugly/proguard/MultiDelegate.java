/*
 * Passes each FdLeakListener2 call on to every non-null listener in the list, in list order.
 * collectStrings joins each listener's results into one new list. The list is stored as given, not
 * copied, so later changes made by the caller change who receives calls.
 */
package com.tencent.bugly.proguard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiDelegate implements FdLeakListener2 {

    public final List<FdLeakListener2> delegates;

    public MultiDelegate(List<FdLeakListener2> list) {
        if (list == null) {
            // With no list, every call does nothing and collectStrings returns an empty list.
            this.delegates = Collections.EMPTY_LIST;
        } else {
            this.delegates = list;
        }
    }

    @Override
    public void configure(FdCollectRequest fdCollectRequest) {
        for (FdLeakListener2 fdLeakListener : this.delegates) {
            // Null entries are skipped in this method and in every other forwarding method.
            if (fdLeakListener != null) {
                fdLeakListener.configure(fdCollectRequest);
            }
        }
    }

    @Override
    public ArrayList<String> collectStrings(int i, int i2) {
        ArrayList<String> arrayList = new ArrayList<>();
        for (FdLeakListener2 fdLeakListener2 : this.delegates) {
            if (fdLeakListener2 != null) {
                // Results are appended in delegate order, so earlier listeners' strings come
                // first.
                arrayList.addAll(fdLeakListener2.collectStrings(i, i2));
            }
        }
        return arrayList;
    }

    @Override
    public void handle(int i, ResultMessage resultMessage) {
        for (FdLeakListener2 fdLeakListener2 : this.delegates) {
            if (fdLeakListener2 != null) {
                fdLeakListener2.handle(i, resultMessage);
            }
        }
    }

    @Override
    public void onTrigger(int i) {
        for (FdLeakListener2 fdLeakListener2 : this.delegates) {
            if (fdLeakListener2 != null) {
                fdLeakListener2.onTrigger(i);
            }
        }
    }

    @Override
    public void release() {
        for (FdLeakListener2 fdLeakListener2 : this.delegates) {
            if (fdLeakListener2 != null) {
                fdLeakListener2.release();
            }
        }
    }

    @Override
    public void onUpdate(int i) {
        for (FdLeakListener2 fdLeakListener2 : this.delegates) {
            if (fdLeakListener2 != null) {
                fdLeakListener2.onUpdate(i);
            }
        }
    }
}
