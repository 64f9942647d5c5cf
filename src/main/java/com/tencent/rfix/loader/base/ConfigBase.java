package com.tencent.rfix.loader.base;

import android.content.Context;

/**
 * 持久化配置基类：字段在 load 时从存储读出，在 save 时写回
 */
public abstract class ConfigBase {

    protected final Context context;
    protected final String configFile;
    protected final ConfigStore store;
    protected final ConfigStore configStore;
    protected final ConfigStore prefs;
    private final boolean useFileLock;

    public ConfigBase(Context context, String name) {
        this(context, name, true);
    }

    public ConfigBase(Context context, String name, boolean load) {
        this(context, name, load, false);
    }

    public ConfigBase(Context context, String name, boolean load, boolean useFileLock) {
        this.context = context;
        this.configFile = name;
        this.store = new PropertiesConfig(context, name);
        this.configStore = store;
        this.prefs = store;
        this.useFileLock = useFileLock;
        if (load) {
            load();
        }
    }

    public void load() {
        store.load(useFileLock);
        onLoad();
    }

    public void onLoad() {
    }

    public void save() {
        onSave();
        store.save(useFileLock);
    }

    public void onSave() {
    }

    public boolean delete() {
        return store.delete(useFileLock);
    }
}
