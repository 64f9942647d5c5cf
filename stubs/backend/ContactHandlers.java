// Stand-in for the app's backend server (not available): the user search the add-friend screen calls.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class ContactHandlers {
    private ContactHandlers() {}

    /** UserApiService.searchUser {keyword, pagination} → UserList{users, total}: the account whose phone or uid is the keyword. */
    static void install(BackendServer s) {
        s.on("user/search", req -> {
            req.user();
            JsonElement k = req.obj().get("keyword");
            String keyword = k == null || !k.isJsonPrimitive() ? "" : k.getAsString().trim();
            BackendStore.User found = req.store().findByAccount(keyword);
            if (found == null) found = req.store().user(keyword);
            JsonArray users = new JsonArray();
            if (found != null) {
                JsonObject u = new JsonObject();
                u.addProperty("userID", found.uid);
                u.add("nickname", found.info.get("name"));
                u.add("faceURL", found.info.get("avatar"));
                u.addProperty("phoneNumber", found.account);
                users.add(u);
            }
            JsonObject data = new JsonObject();
            data.add("users", users);
            data.addProperty("total", users.size());
            return data;
        });
    }
}
