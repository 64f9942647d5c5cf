// Stand-in for the app's backend server (not available): the red-packet endpoints the chat screens call, in memory.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public final class SocialHandlers {
    private SocialHandlers() {}

    private static final Map<BackendStore, List<JsonObject>> RED_PACKETS = new WeakHashMap<>();

    /** Red packets sent so far (RedPacket fields), oldest first. */
    public static synchronized List<JsonObject> redPackets(BackendStore store) {
        return RED_PACKETS.computeIfAbsent(store, k -> new ArrayList<>());
    }

    static void install(BackendServer s) {
        // RedPacketRepository.sendRedPacket: its keys are hidden (blank), so the body holds only its last value, the greeting.
        s.on("red_packet/send", req -> {
            BackendStore.User u = req.user();
            JsonElement greet = req.sole();
            JsonObject p = new JsonObject();
            p.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
            p.addProperty("from_uid", u.uid);
            p.add("from_name", u.info.get("name"));
            p.addProperty("greet", greet != null && greet.isJsonPrimitive() ? greet.getAsString() : "");
            p.addProperty("status", 1);
            p.addProperty("red_packet_type", 1);
            p.addProperty("create_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            redPackets(req.store()).add(p);
            JsonObject data = new JsonObject();
            data.add("red_packet_id", p.get("id"));
            data.add("red_packet_type", p.get("red_packet_type"));
            data.add("create_time", p.get("create_time"));
            return data;
        });
    }
}
