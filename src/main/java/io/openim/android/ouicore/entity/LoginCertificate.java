package io.openim.android.ouicore.entity;

import android.content.Context;
import android.text.TextUtils;

import io.openim.android.ouicore.base.BaseApp;
import io.openim.android.ouicore.net.bage.GsonHel;
import io.openim.android.ouicore.utils.SharedPreferencesUtil;

/**
 * 登录凭证（IM 用户 ID、IM token、业务 chat token、昵称、头像），登录成功后本地缓存，
 * 冷启动时据此静默登录。
 */
public class LoginCertificate {
    private static final String CACHE_KEY = "user.LoginCertificate";

    private String userID;
    private String imToken;
    private String chatToken;
    private String nickname;
    private String faceURL;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getImToken() {
        return imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public String getChatToken() {
        return chatToken;
    }

    public void setChatToken(String chatToken) {
        this.chatToken = chatToken;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFaceURL() {
        return faceURL;
    }

    public void setFaceURL(String faceURL) {
        this.faceURL = faceURL;
    }

    /** 写入本地缓存 */
    public void cache(Context context) {
        SharedPreferencesUtil.Companion.get(context).setCache(CACHE_KEY, GsonHel.toJson(this));
    }

    /** 读取本地缓存的凭证，没有时返回 null */
    public static LoginCertificate getCache(Context context) {
        String json = SharedPreferencesUtil.Companion.get(context).getString(CACHE_KEY);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonHel.fromJson(json, LoginCertificate.class);
    }

    /** 当前凭证：内存中已登录的优先，其次本地缓存 */
    public static LoginCertificate resolve(Context context) {
        try {
            LoginCertificate current = BaseApp.Companion.inst().getLoginCertificate();
            if (current != null) {
                return current;
            }
        } catch (IllegalStateException ignored) {
            // Application 尚未创建
        }
        return getCache(context);
    }

    /** 清除本地缓存 */
    public static void clear() {
        SharedPreferencesUtil.Companion.remove(BaseApp.Companion.inst(), CACHE_KEY);
    }
}
