package com.telrotro.shybase.model

import com.telrotro.shybase.net.MineApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive

/** 配置项可能是数字也可能是数字字符串；空串或无法解析时取 [fallback]。 */
open class ConfigIntSerializer(private val fallback: Int) : KSerializer<Int> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(javaClass.name, PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): Int {
        val jsonDec = decoder as? JsonDecoder ?: return decoder.decodeInt()
        val s = (jsonDec.decodeJsonElement() as? JsonPrimitive)?.content?.trim() ?: return fallback
        return s.toIntOrNull() ?: s.toDoubleOrNull()?.toInt() ?: fallback
    }

    override fun serialize(encoder: Encoder, value: Int) {
        encoder.encodeInt(value)
    }
}

/** 上传大小上限（MiB），默认 [MineApi.UPLOAD_ZIP_MAX_MB]。 */
object ConfigIntOrStringSerializer : ConfigIntSerializer(MineApi.UPLOAD_ZIP_MAX_MB)

object ConfigIntOrStringDefaultZeroSerializer : ConfigIntSerializer(0)
