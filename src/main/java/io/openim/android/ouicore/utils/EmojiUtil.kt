/*
 * Holds one global, mutable string-to-string map. It is filled once by the init block of an
 * anonymous HashMap subclass when EmojiUtil is first accessed. Every key and value comes from
 * StringDecoder at runtime.
 */
package io.openim.android.ouicore.utils

import apkmanager.stringen.v1.StringDecoder

object EmojiUtil {
    /**
     * This is a var, so callers can replace the whole map. There are sixteen put calls, but a
     * repeated key overwrites the earlier value, so the map may hold fewer entries. Lookups
     * compare string contents, so intern() does not change which keys match.
     */
    var emojiFaces: HashMap<String, String> = object : HashMap<String, String>() {
        init {
            put(StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern() )
            put(StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern() )
            put(StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern() )
            put(StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern() )
            put(StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern() )
            put(StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern() )
            put(StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern() )

            put(StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern() )
            put(StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern() )
            put(StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern() )
            put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
            put(StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern() )
            put(StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern() )
            put(StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern() )
            put(StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern() )
            put(StringDecoder._se_v1("").intern(),StringDecoder._se_v1("").intern() )
        }
    }
}
