package io.openim.android.ouicore.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * 通用列表适配器：ViewHolder 由构造时传入的类（单参 View 构造器）反射创建，
 * 子类只需实现 {@link #onBindView}。
 */
public abstract class RecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private Class<VH> viewHolder;
    private List<T> items;

    public RecyclerViewAdapter() {
    }

    public RecyclerViewAdapter(Class<VH> viewHolder) {
        this.viewHolder = viewHolder;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 滑到底部且当前条数为 pageSize 的整数倍时回调加载更多。
     */
    public void setOnLoadMoreListener(RecyclerView recyclerView, int pageSize, Runnable onLoadMore) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                int count = getItemCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !rv.canScrollVertically(1)
                    && count > 0 && pageSize > 0 && count % pageSize == 0) {
                    onLoadMore.run();
                }
            }
        });
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            for (Constructor<?> c : viewHolder.getDeclaredConstructors()) {
                Class<?>[] types = c.getParameterTypes();
                if (types.length == 1 && types[0].isInstance(parent)) {
                    c.setAccessible(true);
                    return viewHolder.cast(c.newInstance(parent));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException(String.valueOf(viewHolder));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindView(holder, items.get(position), position);
    }

    public abstract void onBindView(@NonNull VH holder, T data, int position);

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
