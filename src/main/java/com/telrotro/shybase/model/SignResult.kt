/*
 * Holds eight numeric results as an immutable, serializable value whose fields all default to
 * zero. The class is decoded with kotlinx.serialization, and its toString writes each field in
 * declaration order between text pieces obtained from StringDecoder.
 */
package com.telrotro.shybase.model

import apkmanager.stringen.v1.StringDecoder
import kotlinx.serialization.Serializable

/**
 * Because every property has a default, kotlinx.serialization treats each one as optional, so a
 * field missing from the input decodes as zero instead of failing.
 */
@Serializable
data class SignResult(
    val bondAmount: Double = 0.0,
    val scoreAmount: Double = 0.0,
    val salaryAmount: Double = 0.0,
    val depositAward: Double = 0.0,
    val continuousDays: Int = 0,
    val userLevel: Int = 0,
    val silverCount: Int = 0,
    val goldCount: Int = 0,
) {
    /**
     * Replaces the data-class toString, appending the fields in declaration order, each followed
     * by a StringDecoder piece.
     */
    override fun toString(): String {
        // intern returns the pooled String instance equal to each decoded piece.
        return StringBuilder(StringDecoder._se_v1("").intern())
            .append(bondAmount)
            .append(StringDecoder._se_v1("").intern())
            .append(scoreAmount)
            .append(StringDecoder._se_v1("").intern())
            .append(salaryAmount)
            .append(StringDecoder._se_v1("").intern())
            .append(depositAward)
            .append(StringDecoder._se_v1("").intern())
            .append(continuousDays)
            .append(StringDecoder._se_v1("").intern())
            .append(userLevel)
            .append(StringDecoder._se_v1("").intern())
            .append(silverCount)
            .append(StringDecoder._se_v1("").intern())
            .append(goldCount)
            .append(StringDecoder._se_v1("").intern())
            .toString()
    }
}
