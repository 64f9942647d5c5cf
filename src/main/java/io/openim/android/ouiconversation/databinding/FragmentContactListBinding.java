/*
 * Abstract data-binding holder for the contact-list fragment layout. It exposes the loading row,
 * the swipeable list and the paging refresh container as final fields. It also keeps two bindable
 * variables: a contact-list view model and a user-logic object. Every inflate and bind overload
 * ends in the generic ViewDataBinding machinery for fragment_contact_list, using either the
 * supplied component or DataBindingUtil's default one. Variables are written through abstract
 * setters that the concrete subclass implements, while the getters read the protected fields
 * directly.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drake.brv.PageRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import io.openim.android.ouiconversation.R;
import io.openim.android.ouicore.vm.ContactListVM;
import io.openim.android.ouicore.vm.UserLogic;

public abstract class FragmentContactListBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout listLoading;
    @NonNull
    public final SwipeRecyclerView recyclerView;
    @NonNull
    public final PageRefreshLayout refreshLayout;
    @Bindable
    protected ContactListVM mCLv;
    @Bindable
    protected UserLogic mUser;

    /**
     * Receives the three views that the subclass has already resolved from the inflated hierarchy;
     * the superclass keeps the root view and the number of observed local fields.
     */
    protected FragmentContactListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout listLoading, SwipeRecyclerView recyclerView, PageRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listLoading = listLoading;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    public static @NonNull FragmentContactListBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the two-argument overload below, which passes a null parent and no
        // attachment, so the returned root is detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static @NonNull FragmentContactListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static @NonNull FragmentContactListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // All inflate paths end here; inflateInternal inflates the layout and creates the binding
        // class registered for that layout id.
        return ViewDataBinding.<FragmentContactListBinding>inflateInternal(inflater, R.layout.fragment_contact_list, root, attachToRoot, component);
    }

    @Deprecated
    public static @NonNull FragmentContactListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentContactListBinding>inflateInternal(inflater, R.layout.fragment_contact_list, null, false, component);
    }

    /**
     * Wraps a view that was already inflated from fragment_contact_list rather than inflating a
     * new one.
     */
    public static @NonNull FragmentContactListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static @NonNull FragmentContactListBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast relies on the binding registered for this layout being a subclass of this type.
        return (FragmentContactListBinding)bind(component, view, R.layout.fragment_contact_list);
    }

    /**
     * The setters are abstract so the generated implementation decides what storing a value
     * triggers; getCLv and getUser return whatever was stored last, or null if nothing has been
     * set.
     */
    public abstract void setCLv(@Nullable ContactListVM cLv);

    public abstract void setUser(@Nullable UserLogic user);

    public @Nullable ContactListVM getCLv() {
        return mCLv;
    }

    public @Nullable UserLogic getUser() {
        return mUser;
    }
}
