/*
 * Holds one activity record as a serializable value with zero or empty defaults.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Defaults let kotlinx decoding fill any key the input omits.
 */
@Serializable
data class BigWheelActivityInfo(
  val id: Int = 0,
  val title: String = "",
  val activityType: Int = 0,
  val content: String = "",
  val startTime: String = "",
  val endTime: String = "",
  val status: Int = 0
)
