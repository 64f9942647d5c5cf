/*
 * Holds an event type with an optional payload and renders both as one string.
 */
package com.telrotro.shybase.event

import apkmanager.stringen.v1.StringDecoder

data class FlowBean(val event: FlowType, val data: Any? = null) {
    /**
     * Replaces the data-class string with the event and data joined between decoded text pieces.
     */
    override fun toString(): String {
        return StringDecoder._se_v1("").intern() + event +
            StringDecoder._se_v1("").intern() + data +
            StringDecoder._se_v1("").intern()
    }
}
