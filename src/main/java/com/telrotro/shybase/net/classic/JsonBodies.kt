/*
 * Builds a JSON object string from key–value pairs. build fills a root JSONObject through
 * putValue, which turns Maps into nested objects through mapToJson and Iterables into arrays
 * through putAny. mapToJson calls back into putValue, so nesting works at any depth.
 */
package com.telrotro.shybase.net.classic

import org.json.JSONArray
import org.json.JSONObject

/** 将键值对构建为 JSON 字符串，支持嵌套 Map 与集合。 */
object JsonBodies {

    fun build(vararg pairs: Pair<String, Any?>): String {
        val root = JSONObject()
        // A repeated key keeps its last value, because put replaces the earlier one.
        pairs.forEach { (key, value) -> putValue(root, key, value) }
        return root.toString()
    }

    private fun putValue(root: JSONObject, key: String, value: Any?) {
        when (value) {
            // A Kotlin null becomes JSON null, so the key is kept rather than dropped.
            null -> root.put(key, JSONObject.NULL)
            is JSONObject -> root.put(key, value)
            is JSONArray -> root.put(key, value)
            is Map<*, *> -> root.put(key, mapToJson(value))
            is Iterable<*> -> {
                val array = JSONArray()
                value.forEach { putAny(array, it) }
                root.put(key, array)
            }
            else -> root.put(key, value)
        }
    }

    /**
     * Inside an array, Maps are converted and every other element, including a nested Iterable, is
     * handed to JSONArray.put as it is.
     */
    private fun putAny(array: JSONArray, value: Any?) {
        when (value) {
            null -> array.put(JSONObject.NULL)
            is Map<*, *> -> array.put(mapToJson(value))
            else -> array.put(value)
        }
    }

    private fun mapToJson(map: Map<*, *>): JSONObject {
        val json = JSONObject()
        // Null keys are skipped, and other keys use toString, so the key 1 becomes "1".
        map.forEach { (k, v) ->
            if (k != null) {
                putValue(json, k.toString(), v)
            }
        }
        return json
    }
}
