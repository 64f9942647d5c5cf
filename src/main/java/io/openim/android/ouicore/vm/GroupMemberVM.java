package io.openim.android.ouicore.vm;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.openim.android.ouicore.R;
import io.openim.android.ouicore.adapter.ViewHol;
import io.openim.android.ouicore.base.BaseApp;
import io.openim.android.ouicore.base.BaseViewModel;
import io.openim.android.ouicore.databinding.LayoutPopSelectedFriendsBinding;
import io.openim.android.ouicore.databinding.LayoutSelectedFriendsBinding;
import io.openim.android.ouicore.ex.MultipleChoice;
import io.openim.android.ouicore.im.ImErrorToast;
import io.openim.android.ouicore.im.SafeOnBase;
import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.models.GroupMembersInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 群成员列表与成员选择（@、单选、多选、查看），分页加载成员，选择结果在 {@link #choiceList}。
 */
public class GroupMemberVM extends BaseViewModel {
    public enum Intention {
        /** 查看成员 */
        CHECK,
        /** @ 成员 */
        AT,
        SELECT_SINGLE,
        SELECT_SINGLE2,
        SELECT_MULTIPLE,
        SELECT_MULTIPLE2
    }

    /** 选中列表；{@link #update()} 在原地修改后通知观察者 */
    public static class ChoiceLiveData extends MutableLiveData<List<MultipleChoice>> {
        ChoiceLiveData() {
            super(new ArrayList<>());
        }

        public void update() {
            setValue(getValue());
        }
    }

    private String groupId;
    private Intention intention = Intention.CHECK;
    private int maxNum = Integer.MAX_VALUE;
    private int page = 0;
    private final int firstPageSize = 500;
    private boolean removeOwnerAndAdmin = false;
    private boolean searchSingle = false;
    private Function1<Activity, Unit> onFinishListener;
    private Function1<Activity, Unit> onFinishListener2;

    public final ChoiceLiveData choiceList = new ChoiceLiveData();
    public final MutableLiveData<List<GroupMembersInfo>> superGroupMembers = new MutableLiveData<>(new ArrayList<>());

    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public Intention getIntention() { return intention; }
    public void setIntention(Intention intention) { this.intention = intention; }
    public int getMaxNum() { return maxNum; }
    public void setMaxNum(int maxNum) { this.maxNum = maxNum; }
    public int getPage() { return page; }
    public void setPage(int page) { this.page = page; }
    public int getFirstPageSize() { return firstPageSize; }
    public boolean getRemoveOwnerAndAdmin() { return removeOwnerAndAdmin; }
    public void setRemoveOwnerAndAdmin(boolean remove) { this.removeOwnerAndAdmin = remove; }
    public boolean getSearchSingle() { return searchSingle; }
    public void setSearchSingle(boolean searchSingle) { this.searchSingle = searchSingle; }
    public Function1<Activity, Unit> getOnFinishListener() { return onFinishListener; }
    public void setOnFinishListener(Function1<Activity, Unit> listener) { this.onFinishListener = listener; }
    public void setOnFinishListener2(Function1<Activity, Unit> listener) { this.onFinishListener2 = listener; }

    public boolean isCheck() { return intention == Intention.CHECK; }
    public boolean isAt() { return intention == Intention.AT; }
    public boolean isSingle() { return intention == Intention.SELECT_SINGLE; }
    public boolean isSingle2() { return intention == Intention.SELECT_SINGLE2; }
    public boolean isMultiple() { return intention == Intention.SELECT_MULTIPLE; }
    public boolean isMultiple2() { return intention == Intention.SELECT_MULTIPLE2; }

    /** 本人是否群主或管理员（据已加载的成员列表） */
    public boolean isOwnerOrAdmin() {
        String self = BaseApp.Companion.inst().loginUserId();
        for (GroupMembersInfo m : members()) {
            if (m.getUserID() != null && m.getUserID().equals(self)) return m.getRoleLevel() >= 60;
        }
        return false;
    }

    private List<GroupMembersInfo> members() {
        List<GroupMembersInfo> v = superGroupMembers.getValue();
        return v == null ? Collections.emptyList() : v;
    }

    private List<MultipleChoice> choices() {
        List<MultipleChoice> v = choiceList.getValue();
        if (v == null) {
            v = new ArrayList<>();
            choiceList.setValue(v);
        }
        return v;
    }

    public void addChoice(MultipleChoice choice) {
        if (choice == null) return;
        List<MultipleChoice> list = choices();
        if (!list.contains(choice)) list.add(choice);
        choiceList.update();
    }

    public void removeChoice(String key) {
        choices().remove(new MultipleChoice(key));
        choiceList.update();
    }

    public void clearChoices() {
        choices().clear();
        choiceList.update();
    }

    /** 选择完成：交给完成回调 */
    public void onFinish(Activity activity) {
        if (onFinishListener != null) onFinishListener.invoke(activity);
        if (onFinishListener2 != null) onFinishListener2.invoke(activity);
    }

    /** 从列表中去掉自己（@ 时不能选自己） */
    public void removeSelf(List<GroupMembersInfo> list) {
        String self = BaseApp.Companion.inst().loginUserId();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getUserID() != null && list.get(i).getUserID().equals(self)) list.remove(i);
        }
    }

    /** 加载第 {@link #page} 页成员，首页替换列表，之后追加 */
    public void getSuperGroupMemberList() {
        final int requestPage = page;
        OpenIMClient.getInstance().groupManager.getGroupMemberList(
            SafeOnBase.bindViewModel(this, new RequestMemberListOnSuccess((vm, data) -> {
                List<GroupMembersInfo> result = new ArrayList<>();
                if (data instanceof List) {
                    for (Object o : (List<?>) data) {
                        GroupMembersInfo m = (GroupMembersInfo) o;
                        if (!vm.removeOwnerAndAdmin || m.getRoleLevel() < 60) result.add(m);
                    }
                }
                List<GroupMembersInfo> all = requestPage == 0 ? new ArrayList<>() : new ArrayList<>(vm.members());
                all.addAll(result);
                vm.superGroupMembers.setValue(all);
                return Unit.INSTANCE;
            }), new RequestMemberListOnError((vm, code, msg) -> {
                ImErrorToast.INSTANCE.toast(BaseApp.Companion.inst(), code, msg);
                return Unit.INSTANCE;
            })),
            groupId, 0, requestPage * firstPageSize, firstPageSize);
    }

    public void loadMoreMemberList() {
        page++;
        getSuperGroupMemberList();
    }

    public void reloadMemberList() {
        page = 0;
        getSuperGroupMemberList();
    }

    /** 点底部已选栏时弹出已选列表，可移除 */
    public void showPopAllSelectedChoices(LayoutSelectedFriendsBinding bottom, LayoutPopSelectedFriendsBinding pop) {
        PopAllSelectedChoicesAdapter adapter = new PopAllSelectedChoicesAdapter(this, ViewHol.ImageTxtRightViewHolder.class);
        pop.recyclerView.setLayoutManager(new LinearLayoutManager(pop.getRoot().getContext()));
        pop.recyclerView.setAdapter(adapter);
        PopupWindow window = new PopupWindow(pop.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.sure.setOnClickListener(v -> window.dismiss());
        bottom.selectLy.setOnClickListener(v -> {
            adapter.setItems(choices());
            pop.selectedNum.setText(String.format(BaseApp.Companion.inst().getString(R.string.selected_tips), choices().size()));
            window.showAtLocation(bottom.getRoot(), android.view.Gravity.BOTTOM, 0, 0);
        });
        window.setOnDismissListener(choiceList::update);
    }
}
