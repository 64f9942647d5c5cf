// Stand-in for the OpenIM SDK (native core not loadable on the JVM; SDK not served): session state and the managers over LocalStore.
package io.openim.android.sdk;

import android.app.Application;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnConnListener;
import io.openim.android.sdk.models.InitConfig;

public class OpenIMClient {
    static final int LOGGED_OUT = 1, LOGGING = 2, LOGGED = 3;
    private static final OpenIMClient INSTANCE = new OpenIMClient();

    public final MessageManager messageManager = new MessageManager();
    public final GroupManager groupManager = new GroupManager();
    public final FriendshipManager friendshipManager = new FriendshipManager();
    public final UserInfoManager userInfoManager = new UserInfoManager();
    public final ConversationManager conversationManager = new ConversationManager();
    volatile OnConnListener connListener;
    volatile InitConfig config;
    volatile int loginStatus = LOGGED_OUT;
    volatile String loginUserID;

    public static OpenIMClient getInstance() {
        return INSTANCE;
    }

    public boolean initSDK(Application app, InitConfig config, OnConnListener listener) {
        if (app == null || config == null) return false;
        this.config = config;
        this.connListener = listener;
        return true;
    }

    public void login(OnBase<String> base, String userID, String token) {
        if (config == null) {
            LocalStore.fail(base, LocalStore.NOT_READY, "sdk not initialized");
            return;
        }
        if (userID == null || userID.isEmpty() || token == null || token.isEmpty()) {
            LocalStore.fail(base, LocalStore.ARGS_ERROR, "userID and token required");
            return;
        }
        synchronized (LocalStore.LOCK) {
            if (loginStatus != LOGGED_OUT) {
                LocalStore.fail(base, 10102, "login repeat");
                return;
            }
            loginStatus = LOGGING;
            if (!LocalStore.users.containsKey(userID)) LocalStore.addUser(userID, userID, null);
        }
        LocalStore.post(() -> {
            OnConnListener conn = connListener;
            if (conn != null) conn.onConnecting();
            loginUserID = userID;
            loginStatus = LOGGED;
            if (conn != null) conn.onConnectSuccess();
            if (base != null) base.onSuccess("");
            conversationManager.notifySynced();
        });
    }

    public void logout(OnBase<String> base) {
        synchronized (LocalStore.LOCK) {
            LocalStore.subscribed.clear();
            loginStatus = LOGGED_OUT;
            loginUserID = null;
        }
        LocalStore.ok(base, "");
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public String getLoginUserID() {
        return loginUserID;
    }

    /** The logged-in user, or null after reporting NOT_READY to the callback. */
    String self(OnBase<?> base) {
        String uid = loginUserID;
        if (loginStatus != LOGGED || uid == null) {
            LocalStore.fail(base, LocalStore.NOT_READY, "not logged in");
            return null;
        }
        return uid;
    }
}
