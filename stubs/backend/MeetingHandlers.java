// Stand-in for the app's backend server (not available): the meeting endpoints (meeting/*) over in-memory rooms, members,
// raised hands and join approvals, with the LiveKit URL and access token for the in-process LiveKit stand-in (stubs/io/livekit).
// Fields are read by name; a body the app builds from hidden (blank) keys arrives as {"": lastValue} (see README "Hidden
// strings"): that value is taken as the endpoint's last field. A room the body does not name is the caller's room (the
// latest one the caller created, looked up by number or joined); a member or request it does not name is the room's only
// candidate, else the request is refused.
package backend;

import backend.BackendServer.ApiError;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class MeetingHandlers {
    public static final String HEADER_MEETING_TOKEN = "meeting_token";

    /** One meeting room (MeetingRoom / MeetingHistoryItem fields). */
    public static final class Room {
        public final long id;
        public final String roomNumber, hostUid, createdAt;
        public String title, startTime, status = "PREPARING", joinMode = "AUTO", startedAt = "", endedAt = "", endReason = "";
        public final List<Member> members = new ArrayList<>();
        public final List<Hand> hands = new ArrayList<>();

        Room(long id, String roomNumber, String hostUid, String title, String startTime) {
            this.id = id;
            this.roomNumber = roomNumber;
            this.hostUid = hostUid;
            this.title = title;
            this.startTime = startTime;
            this.createdAt = now();
        }

        public Member member(String uid) {
            return members.stream().filter(m -> uid.equals(m.uid)).findFirst().orElse(null);
        }
    }

    /** One member of a room (MeetingMember fields) and the meeting token it was issued. */
    public static final class Member {
        public final long id;
        public final String roomNumber, uid, phone, livekitIdentity;
        public String name, role, status = "", joinedAt, leftAt, meetingToken;
        public boolean canSpeak, muted;

        Member(long id, String roomNumber, String uid, String phone, String name, String role) {
            this.id = id;
            this.roomNumber = roomNumber;
            this.uid = uid;
            this.phone = phone;
            this.name = name;
            this.role = role;
            this.livekitIdentity = "m" + id;
        }
    }

    /** A raised hand (MeetingHandRequest fields): PENDING, then APPROVED or REJECTED. */
    public static final class Hand {
        public final long id, memberId;
        public final String name, uid;
        public String status = "PENDING";

        Hand(long id, Member m) {
            this.id = id;
            this.memberId = m.id;
            this.name = m.name;
            this.uid = m.uid;
        }
    }

    /** The meeting data of one backend. */
    public static final class Meetings {
        public final Map<String, Room> rooms = new LinkedHashMap<>();
        /** uid → the room number the caller last created, looked up or joined. */
        public final Map<String, String> callerRoom = new HashMap<>();
        private final byte[] secret = new byte[32];
        private long nextId = 1;

        Meetings() {
            RANDOM.nextBytes(secret);
        }

        public Room room(String roomNumber) {
            return roomNumber == null ? null : rooms.get(roomNumber);
        }

        Member memberByToken(String token) {
            for (Room r : rooms.values()) {
                for (Member m : r.members) if (token != null && token.equals(m.meetingToken)) return m;
            }
            return null;
        }

        Member memberById(long id) {
            for (Room r : rooms.values()) {
                for (Member m : r.members) if (m.id == id) return m;
            }
            return null;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<BackendStore, Meetings> DATA = new WeakHashMap<>();

    private MeetingHandlers() {}

    /** The meeting data the backend of [store] keeps. */
    public static synchronized Meetings meetings(BackendStore store) {
        return DATA.computeIfAbsent(store, k -> new Meetings());
    }

    static void install(BackendServer s) {
        Meetings mt = meetings(s.store());
        s.on("meeting/create", req -> {
            BackendStore.User u = req.user();
            String number;
            do number = String.valueOf(10_000_000 + RANDOM.nextInt(90_000_000)); while (mt.rooms.containsKey(number));
            Room r = new Room(mt.nextId++, number, u.uid, text(field(req, "name", false)),
                    text(field(req, "startTime", true)));
            if (r.startTime.isBlank()) r.startTime = r.createdAt;
            mt.rooms.put(number, r);
            mt.callerRoom.put(u.uid, number);
            return roomJson(r);
        });
        s.on("meeting/info", req -> {
            BackendStore.User u = req.user();
            Member self = mt.memberByToken(req.exchange.getRequestHeaders().getFirst(HEADER_MEETING_TOKEN));
            Room r = self != null ? mt.room(self.roomNumber) : callerRoom(mt, u, text(field(req, "roomNumber", true)));
            mt.callerRoom.put(u.uid, r.roomNumber);
            JsonObject data = new JsonObject();
            data.add("room", roomJson(r));
            JsonArray members = new JsonArray(), hands = new JsonArray(), joins = new JsonArray();
            for (Member m : r.members) {
                members.add(memberJson(m));
                if (m.status.equals("JOINING")) joins.add(memberJson(m));
            }
            for (Hand h : r.hands) if (h.status.equals("PENDING")) hands.add(handJson(h));
            data.add("members", members);
            data.add("handRequests", hands);
            data.add("joinRequests", joins);
            return data;
        });
        s.on("meeting/history", req -> {
            BackendStore.User u = req.user();
            int page = Math.max(1, number(field(req, "page", false), 1));
            int size = Math.max(1, number(field(req, "pageSize", true), 5));
            List<Room> mine = new ArrayList<>();
            for (Room r : mt.rooms.values()) if (r.hostUid.equals(u.uid) || r.member(u.uid) != null) mine.add(0, r);
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) list.add(historyJson(mine.get(i)));
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("total", mine.size());
            data.addProperty("page", page);
            data.addProperty("pageSize", size);
            return data;
        });
        s.on("meeting/join", req -> {
            BackendStore.User u = req.user();
            Room r = callerRoom(mt, u, text(field(req, "roomNumber", false)));
            if (r.status.equals("ENDED")) throw new ApiError(BackendServer.BAD_REQUEST, "会议已结束");
            String name = text(field(req, "name", true));
            if (name.isBlank()) name = u.info.get("name").getAsString();
            Member m = r.member(u.uid);
            if (m != null && m.status.equals("KICKED")) throw new ApiError(BackendServer.BAD_REQUEST, "你已被移出会议");
            boolean host = u.uid.equals(r.hostUid);
            if (m == null) {
                String phone = text(field(req, "phone", false));
                m = new Member(mt.nextId++, r.roomNumber, u.uid, phone.isBlank() ? u.account : phone, name,
                        host ? "HOST" : "LISTENER");
                m.canSpeak = host;
                r.members.add(m);
            }
            m.name = name;
            if (!m.status.equals("ONLINE")) {
                m.status = host || r.joinMode.equals("AUTO") ? "ONLINE" : "JOINING";
                m.leftAt = null;
            }
            if (m.status.equals("ONLINE")) admit(r, m);
            mt.callerRoom.put(u.uid, r.roomNumber);
            JsonObject data = new JsonObject();
            data.add("member", memberJson(m));
            data.addProperty("roomStatus", r.status);
            boolean in = m.status.equals("ONLINE");
            data.addProperty("livekitUrl", in ? "ws://127.0.0.1:" + req.exchange.getLocalAddress().getPort() + "/rtc" : "");
            data.addProperty("livekitToken", in ? livekitToken(mt, r, m) : "");
            data.addProperty("meetingToken", in ? m.meetingToken : "");
            return data;
        });
        s.on("meeting/end", req -> {
            Room r = managed(mt, req, text(field(req, "roomNumber", true)));
            r.status = "ENDED";
            r.endedAt = now();
            r.endReason = "HOST_ENDED";
            for (Member m : r.members) {
                if (m.status.equals("ONLINE") || m.status.equals("JOINING")) leave(m, "LEFT");
            }
            return null;
        });
        s.on("meeting/raise_hand", req -> {
            BackendStore.User u = req.user();
            Member m = mt.memberByToken(req.exchange.getRequestHeaders().getFirst(HEADER_MEETING_TOKEN));
            if (m == null) m = callerRoom(mt, u, text(field(req, "roomNumber", true))).member(u.uid);
            if (m == null || !m.status.equals("ONLINE")) throw new ApiError(BackendServer.BAD_REQUEST, "你不在会议中");
            if (!m.role.equals("LISTENER") || m.canSpeak) throw new ApiError(BackendServer.BAD_REQUEST, "你已可以发言");
            Room r = mt.room(m.roomNumber);
            long memberId = m.id;
            if (r.hands.stream().noneMatch(h -> h.memberId == memberId && h.status.equals("PENDING"))) {
                r.hands.add(new Hand(mt.nextId++, m));
            }
            return null;
        });
        s.on("meeting/approve_hand", req -> {
            Room r = managed(mt, req, text(field(req, "roomNumber", false)));
            long id = number(field(req, "requestId", false), 0);
            List<Hand> pending = r.hands.stream().filter(h -> h.status.equals("PENDING") && (id == 0 || h.id == id)).toList();
            if (pending.size() != 1) throw new ApiError(BackendServer.BAD_REQUEST, "举手请求不存在");
            Hand h = pending.get(0);
            boolean approve = flag(field(req, "approve", true));
            h.status = approve ? "APPROVED" : "REJECTED";
            Member m = mt.memberById(h.memberId);
            m.canSpeak = approve;
            if (approve) m.muted = false;
            return null;
        });
        s.on("meeting/kick", req -> {
            Member m = target(mt, req, "memberId", true);
            if (m.role.equals("HOST")) throw new ApiError(BackendServer.BAD_REQUEST, "不能移除主持人");
            leave(m, "KICKED");
            return null;
        });
        s.on("meeting/force_mute", req -> {
            Member m = target(mt, req, "memberId", true);
            mute(m);
            return null;
        });
        s.on("meeting/mute_all", req -> {
            Room r = managed(mt, req, text(field(req, "roomNumber", true)));
            for (Member m : r.members) if (!m.role.equals("HOST") && m.status.equals("ONLINE")) mute(m);
            return null;
        });
        s.on("meeting/approve_join", req -> {
            Room r = managed(mt, req, text(field(req, "roomNumber", false)));
            long id = number(field(req, "memberId", false), 0);
            List<Member> waiting = r.members.stream().filter(m -> m.status.equals("JOINING") && (id == 0 || m.id == id)).toList();
            if (waiting.size() != 1) throw new ApiError(BackendServer.BAD_REQUEST, "入会申请不存在");
            Member m = waiting.get(0);
            if (flag(field(req, "approve", true))) admit(r, m);
            else leave(m, "LEFT");
            return null;
        });
        s.on("meeting/set_join_mode", req -> {
            Room r = managed(mt, req, text(field(req, "roomNumber", false)));
            String mode = text(field(req, "joinMode", true));
            if (!mode.equals("AUTO") && !mode.equals("APPROVE")) throw new ApiError(BackendServer.BAD_REQUEST, "参数错误");
            r.joinMode = mode;
            return null;
        });
        s.on("meeting/set_admin", req -> {
            Room r = managed(mt, req, text(field(req, "roomNumber", false)));
            long id = number(field(req, "memberId", false), 0);
            List<Member> cands = r.members.stream()
                    .filter(m -> !m.role.equals("HOST") && m.status.equals("ONLINE") && (id == 0 || m.id == id)).toList();
            if (cands.size() != 1) throw new ApiError(BackendServer.BAD_REQUEST, "成员不存在");
            Member m = cands.get(0);
            boolean admin = flag(field(req, "isAdmin", true));
            m.role = admin ? "ADMIN" : "LISTENER";
            m.canSpeak = admin;
            return null;
        });
    }

    // ── rules ──────────────────────────────────────────────────────────────────

    /** The named room, else the caller's room. */
    private static Room callerRoom(Meetings mt, BackendStore.User u, String roomNumber) throws ApiError {
        Room r = mt.room(roomNumber.isBlank() ? mt.callerRoom.get(u.uid) : roomNumber);
        if (r == null) throw new ApiError(BackendServer.BAD_REQUEST, "会议不存在");
        return r;
    }

    /** The room, which the caller must host or administer. */
    private static Room managed(Meetings mt, BackendServer.Req req, String roomNumber) throws ApiError {
        BackendStore.User u = req.user();
        Room r = callerRoom(mt, u, roomNumber);
        checkManager(r, u);
        return r;
    }

    private static void checkManager(Room r, BackendStore.User u) throws ApiError {
        Member self = r.member(u.uid);
        boolean admin = self != null && self.role.equals("ADMIN") && self.status.equals("ONLINE");
        if (!u.uid.equals(r.hostUid) && !admin) throw new ApiError(BackendServer.BAD_REQUEST, "仅主持人或管理员可操作");
        if (r.status.equals("ENDED")) throw new ApiError(BackendServer.BAD_REQUEST, "会议已结束");
    }

    /** The member the body names (its room follows from it), in a room the caller manages. */
    private static Member target(Meetings mt, BackendServer.Req req, String field, boolean last) throws ApiError {
        Member m = mt.memberById(number(field(req, field, last), 0));
        if (m == null) throw new ApiError(BackendServer.BAD_REQUEST, "成员不存在");
        checkManager(mt.room(m.roomNumber), req.user());
        return m;
    }

    /** The member is in: online with a meeting token; the room's first member in starts it. */
    private static void admit(Room r, Member m) {
        m.status = "ONLINE";
        if (m.joinedAt == null) m.joinedAt = now();
        if (m.meetingToken == null) m.meetingToken = UUID.randomUUID().toString().replace("-", "");
        if (r.status.equals("PREPARING")) {
            r.status = "ACTIVE";
            r.startedAt = now();
        }
    }

    private static void mute(Member m) {
        m.muted = true;
        if (!m.role.equals("HOST")) m.canSpeak = m.role.equals("ADMIN");
    }

    private static void leave(Member m, String status) {
        m.status = status;
        m.leftAt = now();
        m.meetingToken = null;
    }

    // ── wire ───────────────────────────────────────────────────────────────────

    private static JsonElement field(BackendServer.Req req, String name, boolean last) {
        JsonObject o = req.obj();
        if (o.has(name)) return o.get(name);
        return last ? req.sole() : null;
    }

    private static String text(JsonElement e) {
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    private static int number(JsonElement e, int dflt) {
        try {
            return e == null || !e.isJsonPrimitive() ? dflt : (int) Double.parseDouble(e.getAsString());
        } catch (NumberFormatException x) {
            return dflt;
        }
    }

    private static boolean flag(JsonElement e) {
        return e != null && e.isJsonPrimitive() && (e.getAsString().equalsIgnoreCase("true") || e.getAsString().equals("1"));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject roomJson(Room r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        o.addProperty("roomNumber", r.roomNumber);
        o.addProperty("hostUid", r.hostUid);
        o.addProperty("title", r.title);
        o.addProperty("name", r.title);
        o.addProperty("status", r.status);
        o.addProperty("startTime", r.startTime);
        o.addProperty("startAt", r.startTime);
        o.addProperty("link", "");
        o.addProperty("joinMode", r.joinMode);
        return o;
    }

    private static JsonObject historyJson(Room r) {
        JsonObject o = roomJson(r);
        o.remove("startAt");
        o.remove("link");
        o.remove("joinMode");
        o.addProperty("startedAt", r.startedAt);
        o.addProperty("endedAt", r.endedAt);
        o.addProperty("endReason", r.endReason);
        o.addProperty("participantCount", r.members.stream().filter(m -> m.joinedAt != null).count());
        o.addProperty("onlineCount", r.members.stream().filter(m -> m.status.equals("ONLINE")).count());
        o.addProperty("createdAt", r.createdAt);
        o.addProperty("updatedAt", r.endedAt.isBlank() ? r.startedAt : r.endedAt);
        return o;
    }

    private static JsonObject memberJson(Member m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("roomNumber", m.roomNumber);
        o.addProperty("uid", m.uid);
        o.addProperty("phone", m.phone);
        o.addProperty("name", m.name);
        o.addProperty("role", m.role);
        o.addProperty("livekitIdentity", m.livekitIdentity);
        o.addProperty("status", m.status);
        o.addProperty("canSpeak", m.canSpeak);
        o.addProperty("muted", m.muted);
        o.addProperty("joinedAt", m.joinedAt);
        o.addProperty("leftAt", m.leftAt);
        return o;
    }

    private static JsonObject handJson(Hand h) {
        JsonObject o = new JsonObject();
        o.addProperty("id", h.id);
        o.addProperty("requestId", h.id);
        o.addProperty("memberId", h.memberId);
        o.addProperty("name", h.name);
        o.addProperty("uid", h.uid);
        o.addProperty("status", h.status);
        return o;
    }

    /** A LiveKit access token (JWT, HS256): identity in "sub", the room and its grants in "video". */
    private static String livekitToken(Meetings mt, Room r, Member m) {
        JsonObject video = new JsonObject();
        video.addProperty("room", r.roomNumber);
        video.addProperty("roomJoin", true);
        video.addProperty("canPublish", m.canSpeak);
        video.addProperty("canPublishData", true);
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", m.livekitIdentity);
        claims.addProperty("name", m.name);
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + 6 * 3600);
        claims.add("video", video);
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String body = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(mt.secret, "HmacSHA256"));
            return body + "." + b64.encodeToString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
