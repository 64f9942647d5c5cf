// Stand-in for BRV (com.drake.brv, not served): a RecyclerView adapter that inflates one layout per model
// class and hands each holder its model and its view binding.
package com.drake.brv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.drake.brv.listener.OnHoverAttachListener

class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    @PublishedApi
    internal val typePool = LinkedHashMap<Class<*>, Any?.(Int) -> Int>()
    private var bindBlock: (BindingViewHolder.() -> Unit)? = null
    private val clickBlocks = LinkedHashMap<Int, BindingViewHolder.(Int) -> Unit>()
    private var modelList: List<Any?>? = null

    /** Kept for sticky headers; only a hover layout manager calls it. */
    var onHoverAttachListener: OnHoverAttachListener? = null
        @JvmName("assignHoverAttachListener") set

    fun setOnHoverAttachListener(listener: OnHoverAttachListener?) {
        onHoverAttachListener = listener
    }

    var models: List<Any?>?
        get() = modelList
        @JvmName("assignModels") set(value) = setModels(value)

    fun setModels(models: List<Any?>?) {
        modelList = models?.toList()
        notifyDataSetChanged()
    }

    inline fun <reified M> addType(@LayoutRes layout: Int) {
        typePool[M::class.java] = { layout }
    }

    inline fun <reified M> addType(noinline block: Any?.(Int) -> Int) {
        typePool[M::class.java] = block
    }

    fun onBind(block: BindingViewHolder.() -> Unit) {
        bindBlock = block
    }

    /** Clicks on the views with these ids; with no id, on the item view itself. */
    fun onClick(@IdRes vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        if (id.isEmpty()) clickBlocks[View.NO_ID] = block else id.forEach { clickBlocks[it] = block }
    }

    fun @receiver:IdRes Int.onClick(block: BindingViewHolder.(viewId: Int) -> Unit) = onClick(this, block = block)

    override fun getItemCount() = modelList?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        val model = modelList!![position]
        val block = model?.let { typePool[it.javaClass] } ?: typePool.entries.firstOrNull { it.key.isInstance(model) }?.value
            ?: throw NoSuchElementException("No addType for " + model?.javaClass?.name)
        return model.block(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val holder = BindingViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
        for ((id, block) in clickBlocks) {
            val view = if (id == View.NO_ID) holder.itemView else holder.itemView.findViewById<View>(id) ?: continue
            view.setOnClickListener { holder.block(id) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.modelData = modelList!![position]
        bindBlock?.invoke(holder)
    }

    class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @PublishedApi
        internal var modelData: Any? = null

        @PublishedApi
        internal var viewBinding: ViewBinding? = null

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = modelData as M

        inline fun <reified B : ViewBinding> getBinding(): B =
            viewBinding as? B ?: (B::class.java.getMethod("bind", View::class.java).invoke(null, itemView) as B)
                .also { viewBinding = it }
    }
}
