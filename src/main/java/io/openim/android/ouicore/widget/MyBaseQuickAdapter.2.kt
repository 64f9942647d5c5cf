package io.openim.android.ouicore.widget

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2

import apkmanager.stringen.v1.H9b2be54f

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 沿父类链查找第二个泛型参数（ViewBinding 类），并交给 block 处理
 */
fun <VB : ViewBinding> bindingClass(any: Any, block: (clazz: Class<VB>) -> VB): VB {
    var vbClass = any.javaClass
    var genericSuperclass: Type? = vbClass.genericSuperclass
    var superClass = vbClass.superclass
    while (superClass != null) {
        if (genericSuperclass is ParameterizedType) {
            try {
                val vbClass: Type = genericSuperclass.actualTypeArguments[1]
                return block(vbClass as Class<VB>)
            } catch (e: NoSuchMethodException) {
            } catch (e: ClassCastException) {
                // 泛型参数不是 Class 时，再往上一层查找
                genericSuperclass = superClass.genericSuperclass
                superClass = superClass.superclass
                continue
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }
        genericSuperclass = superClass.genericSuperclass
        superClass = superClass.superclass
    }
    throw IllegalArgumentException(H9b2be54f._se_v1("").intern())
}

fun <VB : ViewBinding> MyBaseQuickAdapter<*, VB>.inflateBinding(parent: ViewGroup) =
    bindingClass(this) { vbClass ->
        vbClass.getMethod(
            H9b2be54f._se_v1("").intern(),
            LayoutInflater::class.java,
            ViewGroup::class.java,
            Boolean::class.javaPrimitiveType!!
        ).invoke(null, LayoutInflater.from(parent.context), parent, false) as VB
    }

fun MyBaseQuickAdapter<*, *>.viewpager(viewPager2: ViewPager2, tab: (Int) -> Unit = {}) {
    addCheckedClickEvent { position, adapter ->
        viewPager2.setCurrentItem(position, true)
        tab(position)
    }
    viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            checkedPosition(position)
        }
    })
}
