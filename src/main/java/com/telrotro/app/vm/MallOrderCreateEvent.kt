/*
 * Carries an order number with the score and price it consumed.
 */
package com.telrotro.app.vm

data class MallOrderCreateEvent(val orderNo: String, val consumeScore: Double, val consumePrice: Double)
