/*
 * Keeps a lazily filled static table that maps key strings to PluginEntry objects. Each entry is
 * built from a group string, a name and an integer code, and all of these strings come from
 * StringDecoder. findEntry is the reader: it runs initEntries the first time it finds the table
 * empty, then looks up the key. initEntries writes every entry straight into the shared map. If
 * two keys are equal, the later put replaces the earlier entry, so calling it again does not add
 * duplicates.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashMap;

public class EntryRegistry {
    /**
     * Public, mutable and shared by every caller. It stays empty until findEntry or initEntries
     * fills it, and an empty map is what marks it as not yet filled.
     */
    public static final HashMap<String, ReportItem> entries = new HashMap();

    /**
     * Returns null for a null or empty key, for a key with no entry, and for any Throwable raised
     * while filling or reading the table. Callers therefore cannot tell a missing entry from a
     * failure.
     */
    public static ReportItem findEntry(String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        } else {
            try {
                // Emptiness is the only init check. If initEntries threw after some puts, the map
                // is no longer empty, so later calls skip init and see only the entries added
                // before the throw.
                if (entries.isEmpty()) {
                    initEntries();
                }

                ReportItem entry = (ReportItem) entries.get(className);
                if (entry != null) {
                    return entry;
                }
            } catch (Throwable ignored) {
            }

            // Reached when the key is absent or when an exception was swallowed above.
            return null;
        }
    }

    /**
     * Registers entries in groups, and each entry carries the current group string, its name and
     * an integer code. Several entries use -1 as their code.
     */
    public static void initEntries() {
        HashMap entries = EntryRegistry.entries;

        String firstGroup = StringDecoder._se_v1("").intern();
        String name = StringDecoder._se_v1("")
                .intern();
        // First group has three entries, each keyed by its own name, with codes 16, 19 and 29.
        ReportItem entry = new PluginEntry(firstGroup, name, 16);
        entries.put(name, entry);

        name = StringDecoder._se_v1("")
                .intern();
        entry = new PluginEntry(firstGroup, name, 19);
        entries.put(name, entry);

        name = StringDecoder._se_v1("")
                .intern();
        entry = new PluginEntry(firstGroup, name, 29);
        entries.put(name, entry);


        // Second group has six entries, again keyed by their names, with codes 50, 47, 38, 28, 36
        // and 53.
        String secondGroup = StringDecoder._se_v1("").intern();

        name = StringDecoder._se_v1("")
                .intern();
        entry = new PluginEntry(secondGroup, name, 50);
        entries.put(name, entry);

        name = StringDecoder._se_v1("")
                .intern();
        entry = new PluginEntry(secondGroup, name, 47);
        entries.put(name, entry);

        name = StringDecoder._se_v1("").intern();
        entry = new PluginEntry(secondGroup, name, 38);
        entries.put(name, entry);

        name = StringDecoder._se_v1("").intern();
        entry = new PluginEntry(secondGroup, name, 28);
        entries.put(name, entry);

        name = StringDecoder._se_v1("")
                .intern();
        entry = new PluginEntry(secondGroup, name, 36);
        entries.put(name, entry);

        name = StringDecoder._se_v1("").intern();
        entry = new PluginEntry(secondGroup, name, 53);
        entries.put(name, entry);


        // This group variable is reused. It holds this value for the two entries here and is
        // reassigned at the next block, and that later value is the one the final entry at the end
        // of the method uses.
        String group = StringDecoder._se_v1("").intern();

        name = StringDecoder._se_v1("").intern();
        entry = new PluginEntry(group, name, 45);
        entries.put(name, entry);

        name = StringDecoder._se_v1("")
                .intern();
        entry = new PluginEntry(group, name, -1);
        entries.put(name, entry);

        group = StringDecoder._se_v1("").intern();
        name = StringDecoder._se_v1("")
                .intern();
        entry = new PluginEntry(group, name, -1);
        entries.put(name, entry);


        // These four entries pass the same string as both group and name, all with code -1.
        name = StringDecoder._se_v1("").intern();
        entry = new PluginEntry(name, name, -1);
        entries.put(name, entry);

        name = StringDecoder._se_v1("").intern();
        entry = new PluginEntry(name, name, -1);
        entries.put(name, entry);

        name = StringDecoder._se_v1("").intern();
        entry = new PluginEntry(name, name, -1);
        entries.put(name, entry);

        name = StringDecoder._se_v1("").intern();
        entry = new PluginEntry(name, name, -1);
        entries.put(name, entry);


        // From here the map key is a separately decoded string, not the name stored in the entry.
        // A lookup must use that key, while the entry itself carries the name.
        name = StringDecoder._se_v1("").intern();
        String fifthGroup = StringDecoder._se_v1("").intern();
        entry = new PluginEntry(fifthGroup, name, 42);

        entries.put(StringDecoder._se_v1("").intern(), entry);
        name = StringDecoder._se_v1("")
                .intern();
        entry = new PluginEntry(fifthGroup, name, 52);
        entries.put(StringDecoder._se_v1("")
                .intern(), entry);

        name = StringDecoder._se_v1("").intern();
        entry = new PluginEntry(fifthGroup, name, 46);
        entries.put(StringDecoder._se_v1("").intern(), entry);

        name = StringDecoder._se_v1("")
                .intern();
        entry = new PluginEntry(fifthGroup, name, 22);
        entries.put(StringDecoder._se_v1("")
                .intern(), entry);

        name = StringDecoder._se_v1("")
                .intern();
        entry = new PluginEntry(fifthGroup, name, 26);
        entries.put(StringDecoder._se_v1("")
                .intern(), entry);

        name = StringDecoder._se_v1("")
                .intern();
        entry = new PluginEntry(fifthGroup, name, 43);
        entries.put(StringDecoder._se_v1("")
                .intern(), entry);


        // group still holds the value assigned in the block with the single -1 entry above, not
        // the one used for code 45.
        name = StringDecoder._se_v1("")
                .intern();
        entry = new PluginEntry(group, name, -1);
        entries.put(StringDecoder._se_v1("").intern(), entry);
    }
}
