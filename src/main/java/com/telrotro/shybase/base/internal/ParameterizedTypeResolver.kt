/*
 * Finds the concrete type arguments of a generic base class for a given class by trying three
 * lookups in order: a Java supertype with only Class arguments, a two-level pattern through
 * ShyBaseBindingActivity, and finally Kotlin reflection. In the Kotlin lookup, type-parameter
 * arguments are resolved further. Built results are wrapped in SyntheticParameterizedType, and
 * failures throw IllegalStateException.
 */
package com.telrotro.shybase.base.internal

import androidx.viewbinding.ViewBinding

import apkmanager.stringen.v1.H9b2be54f

import com.telrotro.shybase.base.ShyBaseBindingActivity

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import kotlin.jvm.java
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.jvmErasure

/**
 * Kotlin [findBindingActivityJvmSupertype]：在超类链上查找 `ShyBaseBindingActivity<…>` 的 Java 类型参数。
 */
private fun findBindingActivityJvmSupertype(clazz: Class<*>, rawBase: Class<*>): ParameterizedType? {
    var current = clazz
    while (current != Any::class.java) {
        val g = current.genericSuperclass
        // Matches when this class directly extends ShyBaseBindingActivity; its first argument is
        // read and, if it is a Class, paired with the first argument of the next superclass's
        // rawBase supertype.
        if (g is ParameterizedType && g.rawType == ShyBaseBindingActivity::class.java) {
            val vmActual = g.actualTypeArguments.getOrNull(0)
            if (vmActual is Class<*>) {
                val next = current.superclass?.genericSuperclass
                if (next is ParameterizedType && next.rawType == rawBase) {
                    val bindingActual = next.actualTypeArguments.getOrNull(0)
                    if (bindingActual is Class<*>) {
                        // The binding comes first here: X extending ShyBaseBindingActivity<V>,
                        // whose own superclass is rawBase<B>, yields [B, V].
                        return SyntheticParameterizedType(rawBase, arrayOf(bindingActual, vmActual))
                    }
                }
            }
        }
        current = current.superclass ?: break
    }
    return null
}

/**
 * Kotlin [findJvmParameterizedSupertype]：在直接/间接超类链上查找形如 `Base<A, B>` 且全为 [Class] 实参的 Java 类型。
 */
private fun findJvmParameterizedSupertype(clazz: Class<*>, rawBase: Class<*>): ParameterizedType? {
    var current = clazz
    while (current != Any::class.java) {
        // Stops when there is no generic superclass. A match needs every argument to be a Class,
        // so wildcards or type variables send the search upward.
        val g = current.genericSuperclass ?: break
        if (g is ParameterizedType && (g.rawType as Class<*>) == rawBase &&
            g.actualTypeArguments.all { it is Class<*> }
        ) {
            return g
        }
        current = current.superclass ?: break
    }
    return null
}

/**
 * Kotlin [findKotlinBindingSupertype]：沿 Kotlin 类型层次找到作为 `ShyBaseBindingActivity<…>` 的 supertype（含间接）。
 */
private fun findKotlinBindingSupertype(start: KClass<*>): KType? {
    // Depth-first over all declared supertypes, interfaces included, returning the first match;
    // non-class classifiers such as type parameters are skipped.
    for (st in start.supertypes) {
        val kc = st.classifier as? KClass<*> ?: continue
        if (kc == ShyBaseBindingActivity::class) return st
        findKotlinBindingSupertype(kc)?.let { return it }
    }
    return null
}

/**
 * Kotlin [findKotlinParameterizedSupertype]：沿 Kotlin 类型层次找到直接或间接的 `rawBase` 形式 supertype。
 */
private fun findKotlinParameterizedSupertype(start: KClass<*>, rawBase: KClass<*>): KType? {
    for (st in start.supertypes) {
        val kc = st.classifier as? KClass<*> ?: continue
        if (kc == rawBase) return st
        findKotlinParameterizedSupertype(kc, rawBase)?.let { return it }
    }
    return null
}

/**
 * Each lookup returns null on a miss so the next is tried; only the Kotlin fallback throws.
 */
internal fun Class<*>.findParameterizedSupertype(rawBase: Class<*>): ParameterizedType =
    findJvmParameterizedSupertype(this, rawBase)
        ?: findBindingActivityJvmSupertype(this, rawBase)
        ?: kotlinParameterizedSupertypeOrThrow(this, rawBase)

private fun kotlinParameterizedSupertypeOrThrow(clazz: Class<*>, rawBase: Class<*>): ParameterizedType {
    val st = findKotlinParameterizedSupertype(clazz.kotlin, rawBase.kotlin)
        ?: throw IllegalStateException(
            clazz.name + H9b2be54f._se_v1("").intern() +
                rawBase.simpleName + H9b2be54f._se_v1("").intern()
        )
    // Argument 0 is taken as the view model and argument 1 as the binding; a missing argument
    // fails inside resolveConcreteType.
    val vmProj = st.arguments.getOrNull(0)
    val bindingProj = st.arguments.getOrNull(1)
    val vmType = resolveConcreteType(vmProj?.type, clazz.kotlin, isViewModel = true)
    val bindingType = resolveConcreteType(bindingProj?.type, clazz.kotlin, isViewModel = false)
    val vmJava = vmType.jvmErasure.java
    val vbJava = bindingType.jvmErasure.java
    // Rejects a binding that erases to the ViewBinding interface itself rather than a subtype.
    if (ViewBinding::class.java.isAssignableFrom(vbJava) && vbJava == ViewBinding::class.java) {
        throw IllegalStateException(
            clazz.name + H9b2be54f._se_v1("").intern() +
                ViewBinding::class.java.name + H9b2be54f._se_v1("").intern()
        )
    }
    return SyntheticParameterizedType(rawBase, arrayOf<Type>(vmJava, vbJava))
}

private fun resolveConcreteType(type: KType?, origin: KClass<*>, isViewModel: Boolean): KType {
    if (type == null) {
        throw IllegalStateException(origin.java.name + H9b2be54f._se_v1("").intern())
    }
    // Concrete types are returned unchanged. A type parameter is replaced only for the binding, by
    // the first argument of the nearest ShyBaseBindingActivity supertype when that argument is
    // concrete; otherwise this throws.
    val cls = type.classifier as? KTypeParameter ?: return type
    if (!isViewModel) {
        val bindingSt = findKotlinBindingSupertype(origin)
        val bindingArg = bindingSt?.arguments?.getOrNull(0)?.type
        if (bindingArg != null && bindingArg.classifier !is KTypeParameter) return bindingArg
    }
    throw IllegalStateException(
        origin.java.name + H9b2be54f._se_v1("").intern() + cls
    )
}
