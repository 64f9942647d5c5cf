/*
 * Maps JSON values to BigDecimal for kotlinx.serialization under a string-kind descriptor. With a
 * JsonDecoder it inspects the raw element and falls back to zero rather than throwing; other
 * decoders parse the decoded string directly.
 */
package com.telrotro.shybase.model

import apkmanager.stringen.v1.StringDecoder
import java.math.BigDecimal
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive

/** 宽松解析 BigDecimal：非原始值、空串、特定标记值或无法解析时返回 0；序列化为不带指数的字符串。 */
object BigDecimalAsNumberSerializer : KSerializer<BigDecimal> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(StringDecoder._se_v1("").ifEmpty { javaClass.name }, PrimitiveKind.STRING) // a blank (hidden) serial name is refused

    override fun deserialize(decoder: Decoder): BigDecimal {
        // Outside JSON there is no fallback, so an unparsable string throws NumberFormatException.
        val jsonDec = decoder as? JsonDecoder ?: return BigDecimal(decoder.decodeString())
        val el = jsonDec.decodeJsonElement()
        val primitive = el as? JsonPrimitive ?: return BigDecimal.ZERO
        val s = primitive.content.trim()
        if (s.isEmpty() || s.equals(StringDecoder._se_v1(""), ignoreCase = true)) return BigDecimal.ZERO
        // For example "12.50" keeps scale 2, while "abc" fails to parse and yields zero.
        return runCatching { BigDecimal(s) }.getOrDefault(BigDecimal.ZERO)
    }

    override fun serialize(encoder: Encoder, value: BigDecimal) {
        // For example 1E+3 is written as "1000".
        encoder.encodeString(value.toPlainString())
    }
}
