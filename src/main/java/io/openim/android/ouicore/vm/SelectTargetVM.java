package io.openim.android.ouicore.vm;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import io.openim.android.ouicore.R;
import io.openim.android.ouicore.adapter.ViewHol;
import io.openim.android.ouicore.base.BaseApp;
import io.openim.android.ouicore.base.BaseViewModel;
import io.openim.android.ouicore.databinding.LayoutPopSelectedFriendsBinding;
import io.openim.android.ouicore.databinding.LayoutSelectedFriendsBinding;
import io.openim.android.ouicore.entity.ExUserInfo;
import io.openim.android.ouicore.entity.MsgConversation;
import io.openim.android.ouicore.ex.MultipleChoice;
import io.openim.android.ouicore.im.SafeOnBase;
import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.models.ConversationInfo;
import io.openim.android.sdk.models.UserInfo;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.Unit;

/**
 * 选择联系人/会话（转发、建群、邀请、群发、单选、查看资料），选中结果在 {@link #metaData}。
 */
public class SelectTargetVM extends BaseViewModel {
    public enum Intention {
        /** 转发 */
        Forward,
        /** 单选 */
        singleSelect,
        /** 点选后查看资料 */
        jumpDetail,
        /** 发起群聊 */
        isCreateGroup,
        /** 邀请入群 */
        invite,
        /** 好友群发 */
        friendBroadcast
    }

    public interface OnFinishListener {
        void onFinish();
    }

    /** 选中列表；{@link #update()} 在原地修改后通知观察者 */
    public static class MetaData extends MutableLiveData<List<MultipleChoice>> {
        MetaData() {
            super(new ArrayList<>());
        }

        public void update() {
            setValue(getValue());
        }
    }

    public Intention intention = Intention.Forward;
    public OnFinishListener onFinishListener;
    /** 群发：发送给全部好友 */
    public boolean friendBroadcastSendAllFriends = false;
    public final MetaData metaData = new MetaData();
    private Observer<List<MultipleChoice>> bottomObserver;

    public SelectTargetVM setIntention(Intention intention) {
        this.intention = intention;
        return this;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.onFinishListener = listener;
    }

    public boolean isSingleSelect() { return intention == Intention.singleSelect; }
    public boolean isJumpDetail() { return intention == Intention.jumpDetail; }
    public boolean isCreateGroup() { return intention == Intention.isCreateGroup; }
    public boolean isInvite() { return intention == Intention.invite; }
    public boolean isFriendBroadcast() { return intention == Intention.friendBroadcast; }

    /** 只能选好友（建群、邀请、群发） */
    public boolean isMultipleSelectFriends() { return isCreateGroup() || isInvite() || isFriendBroadcast(); }

    private List<MultipleChoice> choices() {
        List<MultipleChoice> v = metaData.getValue();
        if (v == null) {
            v = new ArrayList<>();
            metaData.setValue(v);
        }
        return v;
    }

    public boolean contains(MultipleChoice choice) {
        return choices().contains(choice);
    }

    public void addDate(MultipleChoice choice) {
        if (!contains(choice)) choices().add(choice);
        metaData.update();
    }

    public void addMetaData(String userID, String nickname, String faceURL) {
        MultipleChoice choice = new MultipleChoice(userID);
        choice.setName(nickname);
        choice.setIcon(faceURL);
        choice.setSelect(true);
        addDate(choice);
    }

    public void removeMetaData(String key) {
        choices().remove(new MultipleChoice(key));
        metaData.update();
    }

    /** 选择完成；转发时把交接来的消息发给所选会话 */
    public void toFinish() {
        ForwardVM forwardVM = SelectTargetSession.INSTANCE.getForwardVm();
        if (intention == Intention.Forward && forwardVM != null) forwardVM.sendTo(choices());
        if (onFinishListener != null) onFinishListener.onFinish();
    }

    public void submitTap(android.view.View submit) {
        submit.setOnClickListener(v -> {
            toFinish();
            if (intention == Intention.Forward) ((android.app.Activity) v.getContext()).finish();
        });
    }

    private static String userId(ExUserInfo info) {
        UserInfo u = info.getUserInfo();
        return u == null ? null : u.getUserID();
    }

    public boolean areAllFriendsSelected(List<ExUserInfo> friends) {
        boolean any = false;
        for (ExUserInfo f : friends) {
            String id = userId(f);
            if (id == null) continue;
            any = true;
            if (!contains(new MultipleChoice(id))) return false;
        }
        return any;
    }

    /** 好友全选 / 全不选 */
    public void toggleSelectAllFriends(List<ExUserInfo> friends) {
        boolean select = !areAllFriendsSelected(friends);
        for (ExUserInfo f : friends) {
            String id = userId(f);
            if (id == null) continue;
            if (select) {
                if (!contains(new MultipleChoice(id))) {
                    MultipleChoice c = new MultipleChoice(id);
                    c.setName(f.getUserInfo().getNickname());
                    c.setIcon(f.getUserInfo().getFaceURL());
                    c.setSelect(true);
                    choices().add(c);
                }
            } else {
                choices().remove(new MultipleChoice(id));
            }
        }
        metaData.update();
    }

    private static MultipleChoice choiceOf(MsgConversation conversation) {
        ConversationInfo info = conversation.getConversationInfo();
        if (info == null) return null;
        boolean group = info.getConversationType() != 1;
        MultipleChoice c = new MultipleChoice(group ? info.getGroupID() : info.getUserID());
        c.setGroup(group);
        c.setName(info.getShowName());
        c.setIcon(info.getFaceURL());
        c.setSelect(true);
        return c;
    }

    public boolean areAllRecentConversationsSelected(List<MsgConversation> conversations) {
        boolean any = false;
        for (MsgConversation m : conversations) {
            MultipleChoice c = choiceOf(m);
            if (c == null) continue;
            any = true;
            if (!contains(c)) return false;
        }
        return any;
    }

    /** 最近会话全选 / 全不选 */
    public void toggleSelectAllRecent(List<MsgConversation> conversations) {
        boolean select = !areAllRecentConversationsSelected(conversations);
        for (MsgConversation m : conversations) {
            MultipleChoice c = choiceOf(m);
            if (c == null) continue;
            if (select) {
                if (!contains(c)) choices().add(c);
            } else {
                choices().remove(c);
            }
        }
        metaData.update();
    }

    /** 最近会话（主线程回调） */
    public Observable<List<MsgConversation>> getRecentConversations() {
        return Observable.<List<MsgConversation>>create(emitter ->
            OpenIMClient.getInstance().conversationManager.getAllConversationList(
                SafeOnBase.bindViewModel(this, new RecentConversationsOnSuccess((vm, data) -> {
                    List<MsgConversation> list = new ArrayList<>();
                    if (data instanceof List) {
                        for (Object o : (List<?>) data) list.add(MsgConversation.Companion.lazy((ConversationInfo) o));
                    }
                    emitter.onNext(list);
                    emitter.onComplete();
                    return Unit.INSTANCE;
                }), new RecentConversationsOnError((vm, code, msg) -> {
                    emitter.onNext(new ArrayList<>());
                    emitter.onComplete();
                    return Unit.INSTANCE;
                })))).observeOn(AndroidSchedulers.mainThread());
    }

    /** 底部已选栏：人数、名字、确定按钮可用 */
    public void bindDataToView(LayoutSelectedFriendsBinding bottom) {
        if (bottomObserver != null) metaData.removeObserver(bottomObserver);
        bottomObserver = list -> {
            int size = list == null ? 0 : list.size();
            bottom.selectNum.setText(String.format(BaseApp.Companion.inst().getString(R.string.selected_tips), size));
            StringBuilder names = new StringBuilder();
            if (list != null) {
                for (MultipleChoice c : list) {
                    if (names.length() > 0) names.append('、');
                    names.append(c.getName() == null ? c.getKey() : c.getName());
                }
            }
            bottom.content.setText(names);
            bottom.submit.setEnabled(size > 0);
        };
        metaData.observeForever(bottomObserver);
    }

    /** 点底部已选栏时弹出已选列表，可移除 */
    public void showPopAllSelectFriends(LayoutSelectedFriendsBinding bottom, LayoutPopSelectedFriendsBinding pop) {
        PopAllSelectFriendsAdapter adapter = new PopAllSelectFriendsAdapter(this, ViewHol.ImageTxtRightViewHolder.class);
        pop.recyclerView.setLayoutManager(new LinearLayoutManager(pop.getRoot().getContext()));
        pop.recyclerView.setAdapter(adapter);
        PopupWindow window = new PopupWindow(pop.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.sure.setOnClickListener(v -> window.dismiss());
        bottom.selectLy.setOnClickListener(v -> {
            adapter.setItems(choices());
            pop.selectedNum.setText(String.format(BaseApp.Companion.inst().getString(R.string.selected_tips), choices().size()));
            window.showAtLocation(bottom.getRoot(), Gravity.BOTTOM, 0, 0);
        });
        window.setOnDismissListener(metaData::update);
    }

    @Override
    protected void cleanup() {
        if (bottomObserver != null) metaData.removeObserver(bottomObserver);
    }
}
