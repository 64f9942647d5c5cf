/*
 * Reports SDK initialisation to RAFTMeasure: one RAFTComConfig is built once for the object, and
 * reportInitMeasure turns on crash monitoring, then sends the success flag and the cost under that
 * same config.
 */
package com.tencent.rdelivery.report

import android.content.Context

import apkmanager.stringen.v1.StringDecoder

import com.tencent.raft.measure.RAFTMeasure
import com.tencent.raft.measure.config.RAFTComConfig

object RAFTMeasureHelper {

    private val config = RAFTComConfig(
        StringDecoder._se_v1("").intern(),
        StringDecoder._se_v1("").intern()
    )

    private val emptyValueA = ""

    private val emptyValueB =  ""

    private val emptyValueC = ""

    private val emptyValueD = ""

    fun reportInitMeasure(context: Context, success: Boolean, cost: Long) {
        val config = this.config
        // enableCrashMonitor is invoked on every call of this method, not only the first.
        RAFTMeasure.enableCrashMonitor(context, config)
        RAFTMeasure.reportSuccess(context, config, StringDecoder._se_v1("").intern(), success)
        RAFTMeasure.reportAvg(context, config, StringDecoder._se_v1("").intern(), cost)
    }
}
