// Stand-in for the app's backend server (not available): the profile, real-name verification, password, account
// deletion, policy article, feedback and enrollment endpoints, in memory. Fields are read by name; a body the app builds
// from hidden (blank) keys arrives as {"": lastValue} (see README "Hidden strings"), handled per endpoint below.
package backend;

import backend.BackendServer.ApiError;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class MineHandlers {
    private MineHandlers() {}

    /** This part's data beside the store: verifications, articles, submitted forms. */
    public static final class Data {
        /** uid → Verification record (model field names); Status 0 waiting, 1 approved, 2 rejected. */
        public final Map<String, JsonObject> verifications = new LinkedHashMap<>();
        public final List<JsonObject> categories = new ArrayList<>();
        /** ArticleItem records; type 1 is a policy (home/article/latestPolicy gives the newest one). */
        public final List<JsonObject> articles = new ArrayList<>();
        /** Submitted feedback and enrollment forms, each {uid, body} with the body as received. */
        public final List<JsonObject> feedback = new ArrayList<>(), enrollments = new ArrayList<>();
        private int nextId = 1;

        public synchronized JsonObject addCategory(String name) {
            JsonObject c = new JsonObject();
            c.addProperty("id", nextId++);
            c.addProperty("name", name);
            c.addProperty("sort", categories.size());
            c.addProperty("status", 1);
            categories.add(c);
            return c;
        }

        public synchronized JsonObject addArticle(int categoryId, int type, String title, String content, String coverImage) {
            JsonObject a = new JsonObject();
            a.addProperty("id", nextId++);
            a.addProperty("title", title);
            a.addProperty("content", content);
            a.addProperty("coverImage", coverImage);
            a.addProperty("categoryId", categoryId);
            a.addProperty("type", type);
            a.addProperty("status", 1);
            a.addProperty("publishTime", String.format("2026-12-%02d", Math.min(28, articles.size() + 1)));
            articles.add(0, a);
            return a;
        }

        /** The reviewer's decision on a waiting verification; approval marks the user verified. */
        public synchronized void review(BackendStore.User u, boolean approve, String reason) {
            JsonObject v = verifications.get(u.uid);
            v.addProperty("Status", approve ? 1 : 2);
            v.addProperty("RejectReason", approve ? "" : reason);
            v.addProperty("ReviewTime", (int) (System.currentTimeMillis() / 1000));
            u.info.addProperty("is_verify", approve ? 1 : 0);
            if (approve) u.info.add("realName", v.get("RealName"));
        }
    }

    private static final Map<BackendStore, Data> DATA = new WeakHashMap<>();

    public static synchronized Data of(BackendStore st) {
        return DATA.computeIfAbsent(st, k -> new Data());
    }

    static void install(BackendServer s) {
        BackendStore st = s.store();
        Data d = of(st);
        // The app posts every upload (avatar, ID sides, log zip, chat attachments) to a hidden (blank) path, i.e. to the API
        // root: stored like common/upload/image.
        s.on("", req -> {
            req.user();
            BackendServer.Part file = req.parts().stream().filter(p -> p.filename() != null).findFirst()
                    .orElseThrow(() -> new ApiError(BackendServer.BAD_REQUEST, "没有文件"));
            if (file.data().length > st.config.get("file_upload_max_size").getAsLong() * 1024 * 1024) {
                throw new ApiError(BackendServer.BAD_REQUEST, "文件过大");
            }
            String name = st.putObject("upload", file.filename(), file.contentType(), file.data());
            JsonObject data = new JsonObject();
            data.addProperty("object_name", name);
            data.addProperty("url", s.baseUrl() + name);
            return data;
        });
        s.on("user/update_user_info_ex", req -> {
            BackendStore.User u = req.user();
            JsonElement info = req.obj().has("userInfo") ? req.obj().get("userInfo") : req.sole();
            if (info == null || !info.isJsonObject() || info.getAsJsonObject().size() == 0) {
                throw new ApiError(BackendServer.BAD_REQUEST, "参数错误");
            }
            for (Map.Entry<String, JsonElement> e : info.getAsJsonObject().entrySet()) {
                String v = e.getValue().getAsString();
                // a hidden (blank) key names no field: the app sends one field per call, told apart by its value
                String field = !e.getKey().isEmpty() ? e.getKey()
                        : v.matches("[0-2]") ? "sex" : st.object(v) != null ? "faceURL" : "nickname";
                switch (field) {
                    case "nickname" -> u.info.addProperty("name", v);
                    case "sex" -> u.info.addProperty("sex", Integer.parseInt(v));
                    case "faceURL" -> {
                        u.info.addProperty("faceURL", v);
                        u.info.addProperty("avatar", v);
                    }
                    default -> throw new ApiError(BackendServer.BAD_REQUEST, "参数错误");
                }
            }
            return null;
        });
        s.on("user/modifyPassword", req -> {
            BackendStore.User u = req.user();
            JsonObject b = req.obj();
            if (!b.has("old") || !b.has("newPassword")) throw new ApiError(BackendServer.BAD_REQUEST, "参数错误");
            String old = b.get("old").getAsString();
            if (!old.equalsIgnoreCase(u.passwordMd5)) throw new ApiError(BackendServer.BAD_REQUEST, "原密码错误");
            u.passwordMd5 = b.get("newPassword").getAsString();
            return "修改成功";
        });
        s.on("user/destroy", req -> {
            st.remove(req.user());
            return "注销成功";
        });
        s.on("user/verification/get", req -> {
            JsonObject data = new JsonObject();
            data.add("verification", d.verifications.get(req.user().uid));
            return data;
        });
        s.on("user/verification/submit", req -> {
            BackendStore.User u = req.user();
            JsonObject old = d.verifications.get(u.uid);
            if (old != null && old.get("Status").getAsInt() != 2) throw new ApiError(BackendServer.BAD_REQUEST, "已提交认证");
            JsonObject b = req.obj();
            JsonObject v = new JsonObject();
            v.addProperty("ID", d.nextId++);
            v.addProperty("UID", u.uid);
            v.add("Username", u.info.get("username"));
            v.add("Phone", u.info.get("phone"));
            v.addProperty("RealName", text(b, "realName"));
            v.addProperty("IDCardNumber", text(b, "idCardNumber"));
            v.addProperty("IDCardFrontURL", text(b, "idCardFrontUrl"));
            // the app's pairs end with the back side, the value a hidden-key body keeps
            v.addProperty("IDCardBackURL", b.has("idCardBackUrl") ? text(b, "idCardBackUrl") : text(b, ""));
            v.addProperty("IDCardVideo", "");
            v.addProperty("Status", 0);
            v.addProperty("RejectReason", "");
            v.addProperty("ReviewTime", 0);
            v.addProperty("ReviewerUID", "");
            int now = (int) (System.currentTimeMillis() / 1000);
            v.addProperty("CreatedAt", now);
            v.addProperty("UpdatedAt", now);
            d.verifications.put(u.uid, v);
            JsonObject data = new JsonObject();
            data.add("id", v.get("ID"));
            data.addProperty("status", 0);
            return data;
        });
        s.on("home/article/categoryList", req -> {
            JsonArray list = new JsonArray();
            d.categories.forEach(list::add);
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        s.on("home/article/latestPolicy", req -> d.articles.stream()
                .filter(a -> a.get("type").getAsInt() == 1).findFirst().orElse(null));
        s.on("home/article/getList", req -> {
            // page, pageSize, categoryId, type by name; a hidden-key body names none of them: the first page of all
            JsonObject b = req.obj();
            int page = Math.max(1, number(b, "page", 1)), size = number(b, "pageSize", 10);
            int category = number(b, "categoryId", 0), type = number(b, "type", -1);
            List<JsonObject> hits = d.articles.stream()
                    .filter(a -> category == 0 || a.get("categoryId").getAsInt() == category)
                    .filter(a -> type < 0 || a.get("type").getAsInt() == type).toList();
            JsonArray list = new JsonArray();
            hits.stream().skip((long) (page - 1) * size).limit(size).forEach(list::add);
            JsonObject data = new JsonObject();
            data.addProperty("total", hits.size());
            data.add("list", list);
            return data;
        });
        s.on("user/feedback/submit", req -> form(req, d.feedback));
        s.on("user/enrollment/submit", req -> form(req, d.enrollments));
    }

    /** Keeps a submitted form as received; the reply carries its id. */
    private static JsonObject form(BackendServer.Req req, List<JsonObject> into) throws ApiError {
        BackendStore.User u = req.user();
        JsonObject b = req.obj();
        if (b.size() == 0) throw new ApiError(BackendServer.BAD_REQUEST, "参数错误");
        JsonObject record = new JsonObject();
        record.addProperty("id", into.size() + 1);
        record.addProperty("uid", u.uid);
        record.add("body", b.deepCopy());
        into.add(record);
        JsonObject data = new JsonObject();
        data.add("id", record.get("id"));
        return data;
    }

    private static String text(JsonObject b, String field) {
        return b.has(field) && b.get(field).isJsonPrimitive() ? b.get(field).getAsString() : "";
    }

    private static int number(JsonObject b, String field, int dflt) {
        return b.has(field) && b.get(field).isJsonPrimitive() ? b.get(field).getAsInt() : dflt;
    }
}
