/*
 * Minimal ParameterizedType holding a raw class and argument array, with no owner.
 */
package com.telrotro.shybase.base.internal

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

internal class SyntheticParameterizedType(
    private val raw: Class<*>,
    private val actualArgs: Array<Type>,
) : ParameterizedType {
    /**
     * Returns a copy, so callers cannot change the stored arguments.
     */
    override fun getActualTypeArguments(): Array<Type> =actualArgs.clone()
    override fun getOwnerType(): Type? = null
    override fun getRawType(): Type = raw
}
