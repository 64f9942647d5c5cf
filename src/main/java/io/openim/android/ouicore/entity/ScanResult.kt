/*
 * Mutable holder for a scan result: a type, a forward string and an untyped map.
 */
package io.openim.android.ouicore.entity

class ScanResult {
    var data: Map<*, *>? = null
    var forward: String? = null
    var type: String? = null
}
