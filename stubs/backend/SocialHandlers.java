// Stand-in for the app's backend server (not available): the red-packet endpoints the chat screens call, in memory
// (send, receive with the amount split and one grab per user, info, records).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import com.google.gson.JsonArray;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public final class SocialHandlers {
    private SocialHandlers() {}

    private static final Map<BackendStore, List<JsonObject>> RED_PACKETS = new WeakHashMap<>();
    /** The packet each user last asked about (red_packet/info), by uid: the records body does not name it. */
    private static final Map<BackendStore, Map<String, String>> LAST_VIEWED = new WeakHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    static final int NOT_FOUND = 3001, ALREADY_RECEIVED = 3002, EMPTY = 3003, NOT_FOR_YOU = 3004;

    /** Red packets sent so far (RedPacket fields), oldest first. */
    public static synchronized List<JsonObject> redPackets(BackendStore store) {
        return RED_PACKETS.computeIfAbsent(store, k -> new ArrayList<>());
    }

    static void install(BackendServer s) {
        // RedPacketRepository.sendRedPacket: its keys are hidden (blank), so the body holds only its last value, the greeting.
        s.on("red_packet/send", req -> {
            BackendStore.User u = req.user();
            JsonElement greet = req.sole();
            // The amount and count do not reach the server (blank keys): the packet holds none.
            JsonObject p = addRedPacket(req.store(), u.uid, u.info.has("name") ? u.info.get("name").getAsString() : u.account, "", 1,
                    BigDecimal.ZERO, 0, "", greet != null && greet.isJsonPrimitive() ? greet.getAsString() : "");
            JsonObject data = new JsonObject();
            data.add("red_packet_id", p.get("id"));
            data.add("red_packet_type", p.get("red_packet_type"));
            data.add("create_time", p.get("create_time"));
            return data;
        });
        // RedPacketRepository.receiveRedPacket / getRedPacketInfo: {"": red_packet_id}.
        s.on("red_packet/receive", req -> {
            BackendStore.User u = req.user();
            synchronized (SocialHandlers.class) {
                JsonObject p = packet(req);
                for (JsonElement r : records(p)) if (u.uid.equals(str(r.getAsJsonObject(), "uid")))
                    throw new BackendServer.ApiError(ALREADY_RECEIVED, "红包已领取过");
                int left = p.get("all_count").getAsInt() - p.get("received_count").getAsInt();
                if (left <= 0 || p.get("current_amount").getAsBigDecimal().signum() <= 0)
                    throw new BackendServer.ApiError(EMPTY, "红包已被领完");
                String to = str(p, "to_uid");
                if (!to.isEmpty() && !to.equals(u.uid)) throw new BackendServer.ApiError(NOT_FOR_YOU, "这是专属红包");
                BigDecimal rest = p.get("current_amount").getAsBigDecimal();
                BigDecimal amount = share(rest, left, p.get("type").getAsInt() == 3);
                String now = now();
                JsonObject r = new JsonObject();
                r.addProperty("amount", amount);
                r.add("name", u.info.has("name") ? u.info.get("name") : new com.google.gson.JsonPrimitive(u.account));
                r.addProperty("number", 1);
                r.addProperty("receive_time", now);
                r.addProperty("uid", u.uid);
                r.addProperty("isBestLuck", false);
                records(p).add(r);
                p.addProperty("current_amount", rest.subtract(amount));
                p.addProperty("current_number", p.get("received_count").getAsInt() + 1);
                p.addProperty("received_count", p.get("received_count").getAsInt() + 1);
                p.addProperty("received_amount", p.get("received_amount").getAsBigDecimal().add(amount));
                p.addProperty("update_time", now);
                if (left == 1) {
                    p.addProperty("status", 2);
                    JsonObject best = null;
                    for (JsonElement e : records(p)) {
                        if (best == null || e.getAsJsonObject().get("amount").getAsBigDecimal().compareTo(best.get("amount").getAsBigDecimal()) > 0)
                            best = e.getAsJsonObject();
                    }
                    best.addProperty("isBestLuck", records(p).size() > 1);
                }
                JsonObject data = new JsonObject();
                data.addProperty("amount", amount);
                data.add("red_packet_id", p.get("id"));
                data.add("red_packet_type", p.get("red_packet_type"));
                data.addProperty("message", "");
                return data;
            }
        });
        s.on("red_packet/info", req -> {
            BackendStore.User u = req.user();
            synchronized (SocialHandlers.class) {
                JsonObject p = packet(req);
                LAST_VIEWED.computeIfAbsent(req.store(), k -> new HashMap<>()).put(u.uid, p.get("id").getAsString());
                JsonObject info = p.deepCopy();
                info.remove("records");
                return info;
            }
        });
        // getRedPacketRecords: its body keeps only the last value (the limit), so the records are those of the packet
        // this user last asked about, first page.
        s.on("red_packet/records", req -> {
            BackendStore.User u = req.user();
            synchronized (SocialHandlers.class) {
                String id = LAST_VIEWED.computeIfAbsent(req.store(), k -> new HashMap<>()).get(u.uid);
                JsonObject p = id == null ? null : find(req.store(), id);
                if (p == null) throw new BackendServer.ApiError(NOT_FOUND, "红包不存在");
                JsonElement limit = req.sole();
                int n = limit != null && limit.isJsonPrimitive() && limit.getAsJsonPrimitive().isNumber() ? limit.getAsInt() : 20;
                JsonArray rows = new JsonArray();
                for (JsonElement r : records(p)) if (rows.size() < n) rows.add(r);
                JsonObject data = new JsonObject();
                data.addProperty("page", 1);
                data.addProperty("limit", n);
                data.add("records", rows);
                return data;
            }
        });
    }

    /**
     * A packet of [allAmount] in [allCount] shares, type 1 single, 2 normal (equal shares), 3 lucky (random shares),
     * 4 exclusive (only [toUid]); added to the store as red_packet/send keeps it.
     */
    public static synchronized JsonObject addRedPacket(BackendStore store, String fromUid, String fromName, String channelId,
                                                       int type, BigDecimal allAmount, int allCount, String toUid, String greet) {
        JsonObject p = new JsonObject();
        String now = now();
        p.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
        p.addProperty("all_amount", allAmount);
        p.addProperty("all_count", allCount);
        p.addProperty("channel_id", channelId);
        p.addProperty("channel_type", type == 1 ? 1 : 2);
        p.addProperty("create_time", now);
        p.addProperty("current_amount", allAmount);
        p.addProperty("current_number", 0);
        p.addProperty("from_name", fromName);
        p.addProperty("from_uid", fromUid);
        p.addProperty("received_amount", BigDecimal.ZERO);
        p.addProperty("received_count", 0);
        p.addProperty("status", 1);
        p.addProperty("status_name", "");
        p.addProperty("to_name", "");
        p.addProperty("to_uid", toUid == null ? "" : toUid);
        p.addProperty("type", type);
        p.addProperty("type_name", "");
        p.addProperty("red_packet_type", 1);
        p.addProperty("update_time", now);
        p.addProperty("greet", greet);
        p.add("records", new JsonArray());
        redPackets(store).add(p);
        return p;
    }

    /** One grab of [rest] with [left] shares to go: the last share takes the rest; lucky shares are random, >= 0.01. */
    static BigDecimal share(BigDecimal rest, int left, boolean lucky) {
        if (left == 1) return rest;
        BigDecimal cent = new BigDecimal("0.01");
        if (!lucky) return rest.divide(BigDecimal.valueOf(left), 2, RoundingMode.DOWN).max(cent);
        // up to twice the mean share, leaving a cent for each share after this one
        BigDecimal max = rest.subtract(cent.multiply(BigDecimal.valueOf(left - 1)))
                .min(rest.multiply(BigDecimal.valueOf(2)).divide(BigDecimal.valueOf(left), 2, RoundingMode.DOWN));
        long cents = max.movePointRight(2).longValue();
        return BigDecimal.valueOf(1 + (cents > 1 ? RANDOM.nextLong(cents) : 0), 2);
    }

    private static JsonObject packet(BackendServer.Req req) throws BackendServer.ApiError {
        JsonElement id = req.sole();
        JsonObject p = id != null && id.isJsonPrimitive() ? find(req.store(), id.getAsString()) : null;
        if (p == null) throw new BackendServer.ApiError(NOT_FOUND, "红包不存在");
        return p;
    }

    private static JsonObject find(BackendStore store, String id) {
        for (JsonObject p : redPackets(store)) if (id.equals(str(p, "id"))) return p;
        return null;
    }

    private static JsonArray records(JsonObject p) {
        if (!p.has("records")) p.add("records", new JsonArray());
        return p.getAsJsonArray("records");
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
