// Stand-in for the app's backend server (not available): the endpoints the shybase/ouicore layer calls, in memory.
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Handler;
import backend.BackendServer.Part;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class CoreHandlers {
    private CoreHandlers() {}

    /** UserApiService.systemUserUids → SystemUserUidsData{uids}. */
    public static final Handler SYSTEM_USER_UIDS = req -> {
        req.user();
        JsonArray uids = new JsonArray();
        req.store().systemUsers().forEach(u -> uids.add(u.uid));
        JsonObject data = new JsonObject();
        data.add("uids", uids);
        return data;
    };

    /** UserApiService.officialServiceList → OfficialServiceListData{list of OfficialServiceItem}. */
    public static final Handler OFFICIAL_SERVICE_LIST = req -> {
        req.user();
        JsonArray list = new JsonArray();
        for (BackendStore.User u : req.store().systemUsers()) {
            JsonObject item = new JsonObject();
            item.addProperty("userID", u.uid);
            item.add("nickname", u.info.get("name"));
            item.add("faceURL", u.info.get("faceURL"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    };

    static void install(BackendServer s) {
        BackendStore st = s.store();
        s.on("user/system_uids", SYSTEM_USER_UIDS);
        s.on("user/official_service/list", OFFICIAL_SERVICE_LIST);
        s.on("common/config", req -> {
            StartHandlers.fault(req.path);
            return st.config;
        });
        s.on("home/getAppUpgrade", req -> {
            JsonObject data = new JsonObject();
            if (st.androidUpgrade != null) data.add("android", st.androidUpgrade);
            return data;
        });
        s.on("user/current", req -> req.user().info);
        s.on("group/virtual_count", req -> {
            req.user();
            JsonElement id = req.sole();
            if (id == null || !id.isJsonPrimitive()) throw new ApiError(BackendServer.BAD_REQUEST, "参数错误");
            JsonObject data = new JsonObject();
            data.addProperty("groupId", id.getAsString());
            data.addProperty("virtualCount", st.groupVirtualCounts.getOrDefault(id.getAsString(), 0));
            return data;
        });
        Handler upload = req -> {
            req.user();
            Part file = req.parts().stream().filter(p -> p.filename() != null).findFirst()
                    .orElseThrow(() -> new ApiError(BackendServer.BAD_REQUEST, "没有文件"));
            if (file.data().length > st.config.get("file_upload_max_size").getAsLong() * 1024 * 1024) {
                throw new ApiError(BackendServer.BAD_REQUEST, "文件过大");
            }
            String category = req.path.substring(req.path.lastIndexOf('/') + 1);
            String name = st.putObject(category, file.filename(), file.contentType(), file.data());
            JsonObject data = new JsonObject();
            data.addProperty("object_name", name);
            data.addProperty("url", s.baseUrl() + name);
            return data;
        };
        s.on("common/upload/image", upload).on("common/upload/zip", upload);
    }
}
