/*
 * Two-argument function that ignores its arguments and returns the layout it was built with.
 */
package com.telrotro.app.ui.sign

import kotlin.jvm.internal.Lambda

class SetupSignPageLayoutLambda1(
    private val layout: Int
) : Lambda<Int>(2), Function2<Any, Int, Int> {
    override fun invoke(param1: Any, param2: Int): Int = layout
}
