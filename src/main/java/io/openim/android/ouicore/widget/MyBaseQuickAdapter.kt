/*
 * Base RecyclerView adapter built on BaseQuickAdapter that creates each row's ViewBinding by
 * reflection and tracks one checked position. onCreateViewHolder calls inflateBinding, which uses
 * bindingClass to find the subclass's second type argument and invokes a static method found by
 * name on it, taking a LayoutInflater, a ViewGroup and a boolean. onBindViewHolder marks the
 * holder checked when its position matches, then calls the subclass's initView. The click helpers
 * return the adapter for chaining, and viewpager keeps the checked item and a ViewPager2 page in
 * step in both directions.
 */
package io.openim.android.ouicore.widget

import com.telrotro.shybase.utils.methodOf
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2

import apkmanager.stringen.v1.H9b2be54f

import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.util.setOnDebouncedItemClick

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class MyBaseQuickAdapter<T : Any, VB : ViewBinding> :
    BaseQuickAdapter<T, ViewBindingHolder<VB>>() {
    /**
     * Starts at 0, so the first row is checked by default; checkedData needs a non-empty list.
     */
    private var mCheckedPosition = 0

    /**
     * 获取当前被check的数据，position通过 checkedPosition设置
     * @return T
     */
    val checkedData: T
        get() = items[mCheckedPosition]

    /**
     * 获取当前被check的位置，通过 checkedPosition设置
     * @return
     */
    val checkedPosition: Int
        get() = mCheckedPosition

    /**
     * checkedPosition runs before onCheck, so the callback already sees the new checked row.
     */
    fun addCheckedClickEvent(onCheck: (position: Int, item: T) -> Unit = { position, item -> }): MyBaseQuickAdapter<T, VB> {
        setOnItemClickListener { _, _, position ->
            checkedPosition(position)
            val item = items[position]
            onCheck.invoke(position, item)
        }
        return this
    }

    /**
     * The debounced listener ignores clicks that come too quickly one after another.
     */
    fun addOnDebouncedItemClick(onClick: (item: T) -> Unit): MyBaseQuickAdapter<T, VB> {
        setOnDebouncedItemClick { _, _, position ->
            onClick.invoke(items[position])
        }
        return this
    }

    fun addOnItemClickListener(onClick: (item: T) -> Unit): MyBaseQuickAdapter<T, VB> {
        setOnItemClickListener { _, _, position ->
            onClick.invoke(items[position])
        }
        return this
    }

    /**
     * 切换选中位置，并刷新新旧两项
     */
    fun checkedPosition(position: Int) {
        // Example: with row 2 checked, clicking row 5 rebinds rows 5 and 2, so 5 draws checked and
        // 2 unchecked; a negative position clears the check without notifying that row.
        val oldPosition = mCheckedPosition
        mCheckedPosition = position
        if (mCheckedPosition >= 0) notifyItemChanged(mCheckedPosition)
        if (oldPosition >= 0) notifyItemChanged(oldPosition)
    }

    override fun onBindViewHolder(holder: ViewBindingHolder<VB>, position: Int, item: T?) {
        // The checked state is set before the null-item return, so even a row with no item shows
        // the right state.
        holder.setChecked(mCheckedPosition == position)
        holder.mBind.initView(holder, position, item ?: return)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ViewBindingHolder<VB> {
        return ViewBindingHolder(inflateBinding(parent))
    }

    /**
     * The binding is the receiver, so the subclass fills its views directly from item.
     */
    abstract fun VB.initView(holder: ViewBindingHolder<VB>, position: Int, item: T)
}

/**
 * 沿父类链查找第二个泛型参数（ViewBinding 类），并交给 block 处理
 */
fun <VB : ViewBinding> bindingClass(any: Any, block: (clazz: Class<VB>) -> VB): VB {
    // The search starts at the runtime class and moves up one superclass per loop.
    var vbClass = any.javaClass
    var genericSuperclass: Type? = vbClass.genericSuperclass
    var superClass = vbClass.superclass
    while (superClass != null) {
        // Index 1 is the binding type: for a subclass of MyBaseQuickAdapter<User, ItemUserBinding>
        // it yields ItemUserBinding.
        if (genericSuperclass is ParameterizedType) {
            try {
                val vbClass: Type = genericSuperclass.actualTypeArguments[1]
                // When the argument is a type variable rather than a class, the cast throws
                // ClassCastException and the search moves one level up.
                return block(vbClass as Class<VB>)
            } catch (e: NoSuchMethodException) {
            } catch (e: ClassCastException) {
                // 泛型参数不是 Class 时，再往上一层查找
                genericSuperclass = superClass.genericSuperclass
                superClass = superClass.superclass
                continue
            } catch (e: InvocationTargetException) {
                // Unwraps the reflection wrapper, so callers see the exception the invoked method
                // threw.
                throw e.targetException
            }
        }
        genericSuperclass = superClass.genericSuperclass
        superClass = superClass.superclass
    }
    // Reached when no superclass supplies a usable class argument.
    throw IllegalArgumentException(H9b2be54f._se_v1("").intern())
}

/**
 * The rows inflate with the parent's context and false for attaching, since RecyclerView adds each
 * row itself.
 */
fun <VB : ViewBinding> MyBaseQuickAdapter<*, VB>.inflateBinding(parent: ViewGroup) =
    bindingClass(this) { vbClass ->
        vbClass.methodOf(
            H9b2be54f._se_v1("").intern(),
            LayoutInflater::class.java,
            ViewGroup::class.java,
            Boolean::class.javaPrimitiveType!!
        ).invoke(null, LayoutInflater.from(parent.context), parent, false) as VB
    }

fun MyBaseQuickAdapter<*, *>.viewpager(viewPager2: ViewPager2, tab: (Int) -> Unit = {}) {
    // A click moves the pager with animation and reports the position through tab.
    addCheckedClickEvent { position, adapter ->
        viewPager2.setCurrentItem(position, true)
        tab(position)
    }
    viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // A swipe only moves the checked item; tab is not called on this path.
            checkedPosition(position)
        }
    })
}
