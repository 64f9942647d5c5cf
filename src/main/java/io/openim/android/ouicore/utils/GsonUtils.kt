/*
 * Parses JSON into Base<T> when the data type is only known at runtime. One shared Gson maps
 * snake_case keys to fields and reads Date values from numbers. fromJson builds the
 * ParameterizedType Base<dataType> by hand, because T is erased and a TypeToken cannot supply it.
 */
package io.openim.android.ouicore.utils

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.reflect.TypeToken
import io.openim.android.ouicore.net.bage.Base
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Date

object GsonUtils {

    private val GSON: Gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .registerTypeAdapter(Date::class.java, JsonDeserializer<Date> { json, _, _ -> Date(json.asLong) })
        .create()

    fun <T> fromJson(json: String?, dataType: Type?): Base<T> {
        val type: Type = object : TypeToken<Base<T>>() {}.type
        // Gson reads the generic argument from this type, so fields typed T inside Base are
        // deserialized as dataType.
        val baseType: Type = ParameterizedTypeImpl(Base::class.java, arrayOf(dataType))
        return GSON.fromJson(json, baseType)
    }

    private class ParameterizedTypeImpl(
        private val rawType: Type,
        private val actualTypeArguments: Array<Type?>,
    ) : ParameterizedType {
        override fun getActualTypeArguments(): Array<Type?> = actualTypeArguments

        /**
         * A null owner marks Base as a top-level class rather than a nested one.
         */
        override fun getOwnerType(): Type? = null

        override fun getRawType(): Type = rawType
    }
}
