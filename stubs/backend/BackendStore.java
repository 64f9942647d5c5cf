// Stand-in for the app's backend server (not available): its data, kept in memory (users, tokens, uploads, settings).
package backend;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BackendStore {
    /** One account; {@link #info} holds the fields of user/current (MineUseInfo). */
    public static final class User {
        public final String uid;
        public final String account;
        public String passwordMd5;
        /** Security question and its answer (password recovery), null when not set. */
        public String question, answer;
        public final JsonObject info = new JsonObject();

        User(String uid, String account, String passwordMd5) {
            this.uid = uid;
            this.account = account;
            this.passwordMd5 = passwordMd5;
        }
    }

    public record StoredObject(String contentType, byte[] data) {}

    private record Session(String uid, long expiresAt) {}

    /** common/config data (AppConfig fields). */
    public final JsonObject config = new JsonObject();
    /** home/getAppUpgrade: the android AppUpgradeItem, or null when there is none. */
    public JsonObject androidUpgrade;
    /** group/virtual_count: groupId → virtual member count. */
    public final Map<String, Integer> groupVirtualCounts = new HashMap<>();
    public long tokenTtlMillis = 7L * 24 * 3600 * 1000;
    /** Image captchas issued and not yet used: id → code. */
    public final Map<String, String> captchas = new HashMap<>();
    /** home/notification/latest: the latest announcement (LatestNotificationItem fields), or null. */
    public JsonObject latestNotification;

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private String latestToken;
    private final Map<String, StoredObject> objects = new HashMap<>();
    private long nextUid = 1_000_000_001L;

    BackendStore() {
        config.addProperty("file_upload_max_size", 20);
    }

    /** @param passwordMd5 the password as the app sends it (md5 hex) */
    public synchronized User register(String account, String passwordMd5, String name) throws BackendServer.ApiError {
        if (findByAccount(account) != null) throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "账号已存在");
        User u = new User(String.valueOf(nextUid++), account, passwordMd5);
        JsonObject i = u.info;
        i.addProperty("uid", u.uid);
        i.addProperty("username", account);
        i.addProperty("phone", account);
        i.addProperty("zone", "");
        i.addProperty("name", name);
        i.addProperty("realName", "");
        i.addProperty("avatar", "");
        i.addProperty("faceURL", "");
        i.addProperty("email", "");
        i.addProperty("sex", 0);
        i.addProperty("short_no", u.uid.substring(u.uid.length() - 8));
        i.addProperty("status", 1);
        i.addProperty("type", 0);
        for (String k : new String[] {"alipay", "wechat", "bank"}) i.addProperty(k, "");
        for (String k : new String[] {"balance", "deposit_balance", "equity_balance", "score"}) i.addProperty(k, 0.0);
        for (String k : new String[] {"user_level", "is_verify", "is_block_msg"}) i.addProperty(k, 0);
        i.addProperty("isSetPayPassword", false);
        users.put(u.uid, u);
        return u;
    }

    public synchronized User findByAccount(String account) {
        return users.values().stream().filter(u -> u.account.equals(account)).findFirst().orElse(null);
    }

    public synchronized User user(String uid) {
        return users.get(uid);
    }

    /** Deletes the account and ends its sessions. */
    public synchronized void remove(User u) {
        users.remove(u.uid);
        sessions.values().removeIf(s -> s.uid().equals(u.uid));
    }

    /** Users whose info.type is 1 (USER_TYPE_SYSTEM): the system and official accounts. */
    public synchronized List<User> systemUsers() {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) if (u.info.get("type").getAsInt() == 1) out.add(u);
        return out;
    }

    /** Checks the password and issues a new token. */
    public synchronized String login(String account, String passwordMd5) throws BackendServer.ApiError {
        User u = findByAccount(account);
        if (u == null || !u.passwordMd5.equalsIgnoreCase(passwordMd5)) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "账号或密码错误");
        }
        return issueToken(u);
    }

    public synchronized String issueToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(u.uid, System.currentTimeMillis() + tokenTtlMillis));
        latestToken = token;
        return token;
    }

    /** @return the most recently issued token while it is live, else null */
    public synchronized String latestLiveToken() {
        return latestToken != null && userByToken(latestToken) != null ? latestToken : null;
    }

    /** @return the token's user, or null when the token is unknown or expired */
    public synchronized User userByToken(String token) {
        Session s = sessions.get(token);
        if (s == null || s.expiresAt() < System.currentTimeMillis()) return null;
        return users.get(s.uid());
    }

    public synchronized void expireToken(String token) {
        sessions.remove(token);
    }

    /** Stores uploaded bytes; returns the object name (served by GET at baseUrl + name). */
    public synchronized String putObject(String category, String filename, String contentType, byte[] data) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        String name = category + "/" + UUID.randomUUID().toString().replace("-", "") + (dot < 0 ? "" : filename.substring(dot));
        objects.put(name, new StoredObject(contentType == null ? "application/octet-stream" : contentType, data));
        return name;
    }

    public synchronized StoredObject object(String name) {
        return objects.get(name);
    }
}
