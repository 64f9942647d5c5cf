package io.openim.android.ouicore.im;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.openim.android.ouicore.utils.XLog;
import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.listener.OnConnListener;
import io.openim.android.sdk.listener.OnConversationListener;
import io.openim.android.sdk.listener.OnFriendshipListener;
import io.openim.android.sdk.listener.OnGroupListener;

/**
 * IM SDK 事件分发：SDK 每类监听只能设置一个，这里各设一个分发器，
 * 再转给页面/ViewModel 注册的多个监听。
 */
public class IMEvent {
    public static final IMEvent instance = new IMEvent();

    public static IMEvent getInstance() {
        return instance;
    }

    private final List<OnConnListener> connListeners = new CopyOnWriteArrayList<>();
    private final List<OnConversationListener> conversationListeners = new CopyOnWriteArrayList<>();
    private final List<OnFriendshipListener> friendListeners = new CopyOnWriteArrayList<>();
    private final List<OnGroupListener> groupListeners = new CopyOnWriteArrayList<>();

    /** 传给 initSDK 的连接监听 */
    public final OnConnListener connListener = dispatcher(OnConnListener.class, connListeners);

    private IMEvent() {
    }

    /** SDK 初始化成功后设置会话、好友、群监听 */
    public void init() {
        OpenIMClient client = OpenIMClient.getInstance();
        client.conversationManager.setOnConversationListener(dispatcher(OnConversationListener.class, conversationListeners));
        client.friendshipManager.setOnFriendshipListener(dispatcher(OnFriendshipListener.class, friendListeners));
        client.groupManager.setOnGroupListener(dispatcher(OnGroupListener.class, groupListeners));
    }

    @SuppressWarnings("unchecked")
    private static <L> L dispatcher(Class<L> type, List<L> targets) {
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return objectMethod(proxy, method, args);
            }
            for (L target : targets) {
                try {
                    method.invoke(target, args);
                } catch (Exception e) {
                    XLog.INSTANCE.e(e);
                }
            }
            return null;
        };
        return (L) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    private static Object objectMethod(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            default:
                return proxy.getClass().getName();
        }
    }

    public void addConnListener(OnConnListener listener) {
        if (!connListeners.contains(listener)) connListeners.add(listener);
    }

    public void addConversationListener(OnConversationListener listener) {
        if (!conversationListeners.contains(listener)) conversationListeners.add(listener);
    }

    public void removeConversationListener(OnConversationListener listener) {
        conversationListeners.remove(listener);
    }

    public void addFriendListener(OnFriendshipListener listener) {
        if (!friendListeners.contains(listener)) friendListeners.add(listener);
    }

    public void removeFriendListener(OnFriendshipListener listener) {
        friendListeners.remove(listener);
    }

    public void addGroupListener(OnGroupListener listener) {
        if (!groupListeners.contains(listener)) groupListeners.add(listener);
    }

    public void removeGroupListener(OnGroupListener listener) {
        groupListeners.remove(listener);
    }
}
