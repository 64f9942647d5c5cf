/*
 * Serializable holder that pairs a fixed name with a primary and a secondary list of CountItem.
 * Both lists are null until their setters run, and the setters store the caller's list itself, so
 * later changes to that list show through the getters.
 */
package com.tencent.bugly.proguard;

import java.io.Serializable;
import java.util.List;

public class TraceItemGroup implements Serializable {
    public final String name;

    public List<CountItem> primaryItems;

    public List<CountItem> secondaryItems;

    public TraceItemGroup(String name) {
        this.name = name;
    }

    public List<CountItem> getPrimaryItems() {
        return this.primaryItems;
    }

    public void setPrimaryItems(List<CountItem> primaryItems) {
        this.primaryItems = primaryItems;
    }

    public List<CountItem> getSecondaryItems() {
        return this.secondaryItems;
    }

    public void setSecondaryItems(List<CountItem> secondaryItems) {
        this.secondaryItems = secondaryItems;
    }

    public String getName() {
        return this.name;
    }
}
