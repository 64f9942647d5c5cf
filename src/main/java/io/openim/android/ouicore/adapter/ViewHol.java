package io.openim.android.ouicore.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.openim.android.ouicore.databinding.ItemGroupBinding;
import io.openim.android.ouicore.databinding.ItemImageTxtRightBinding;
import io.openim.android.ouicore.databinding.ItemLabelMemberBinding;
import io.openim.android.ouicore.databinding.ItemMemberGridBinding;
import io.openim.android.ouicore.databinding.ItemMemberSelectBinding;
import io.openim.android.ouicore.databinding.LayoutLabelItemBinding;

/**
 * 通讯录/群成员/标签等列表共用的 ViewHolder，{@code view} 为条目的 ViewBinding。
 */
public class ViewHol {

    private static LayoutInflater inflater(View parent) {
        return LayoutInflater.from(parent.getContext());
    }

    private static ViewGroup group(View parent) {
        return parent instanceof ViewGroup ? (ViewGroup) parent : null;
    }

    /** 联系人/成员条目（头像、昵称、勾选、身份） */
    public static class ItemViewHo extends RecyclerView.ViewHolder {
        public ItemMemberSelectBinding view;

        public ItemViewHo(@NonNull View parent) {
            this(ItemMemberSelectBinding.inflate(inflater(parent), group(parent), false));
        }

        private ItemViewHo(ItemMemberSelectBinding view) {
            super(view.getRoot());
            this.view = view;
        }
    }

    /** 宫格成员条目（头像、昵称、删除） */
    public static class ItemViewHo2 extends RecyclerView.ViewHolder {
        public ItemMemberGridBinding view;

        public ItemViewHo2(@NonNull View parent) {
            this(ItemMemberGridBinding.inflate(inflater(parent), group(parent), false));
        }

        private ItemViewHo2(ItemMemberGridBinding view) {
            super(view.getRoot());
            this.view = view;
        }
    }

    /** 群条目 */
    public static class GroupViewHo extends RecyclerView.ViewHolder {
        public ItemGroupBinding view;

        public GroupViewHo(@NonNull View parent) {
            this(ItemGroupBinding.inflate(inflater(parent), group(parent), false));
        }

        private GroupViewHo(ItemGroupBinding view) {
            super(view.getRoot());
            this.view = view;
        }
    }

    /** 标签条目 */
    public static class LabelItem extends RecyclerView.ViewHolder {
        public LayoutLabelItemBinding view;

        public LabelItem(@NonNull View parent) {
            this(LayoutLabelItemBinding.inflate(inflater(parent), group(parent), false));
        }

        private LabelItem(LayoutLabelItemBinding view) {
            super(view.getRoot());
            this.view = view;
        }
    }

    /** 标签成员条目 */
    public static class LabelMemberItem extends RecyclerView.ViewHolder {
        public ItemLabelMemberBinding view;

        public LabelMemberItem(@NonNull View parent) {
            this(ItemLabelMemberBinding.inflate(inflater(parent), group(parent), false));
        }

        private LabelMemberItem(ItemLabelMemberBinding view) {
            super(view.getRoot());
            this.view = view;
        }
    }

    /** 头像 + 文字 + 右侧删除按钮 */
    public static class ImageTxtRightViewHolder extends RecyclerView.ViewHolder {
        public ItemImageTxtRightBinding view;

        public ImageTxtRightViewHolder(@NonNull View parent) {
            this(ItemImageTxtRightBinding.inflate(inflater(parent), group(parent), false));
        }

        private ImageTxtRightViewHolder(ItemImageTxtRightBinding view) {
            super(view.getRoot());
            this.view = view;
        }
    }
}
