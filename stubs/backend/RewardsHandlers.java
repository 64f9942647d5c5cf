// Stand-in for the app's backend server (not available): the rewards endpoints, in memory: daily sign-in (days by user,
// level list), lucky wheel (configured prizes, a random draw, chances, records), points mall (products, orders that spend
// score), the score wallet and its change records, team by invitation level, and shipping addresses (one default).
// Fields are read by name; a body the app builds from hidden (blank) keys arrives as {"": lastValue}: a handler whose
// request has one value takes it from there (req.sole()), one that needs several refuses it (see README "Hidden strings").
// The Sign/Mall/Team Retrofit interfaces are missing from the tree: their paths are the ones written in SignApiService,
// MallApiService and TeamApiService.
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Bare;
import backend.BackendServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.WeakHashMap;

public final class RewardsHandlers {
    private static final Map<BackendStore, Rewards> STATES = Collections.synchronizedMap(new WeakHashMap<>());
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private RewardsHandlers() {}

    /** The rewards data of a server's store. */
    public static Rewards of(BackendStore st) {
        return STATES.computeIfAbsent(st, Rewards::new);
    }

    /** Rewards data: settings (sign reward, levels, wheel, products) and what users did. */
    public static final class Rewards {
        private final BackendStore st;
        /** Score for one sign-in when the user's level sets none (UserLevelInfo.signScoreAward). */
        public double signScore = 10;
        /** Sign-in rules text (MySignInfoResponse.activityContent). */
        public String signRules = "";
        /** UserLevelInfo objects (user/level/list); a user's level is info.user_level. */
        public final List<JsonObject> levels = new ArrayList<>();
        /** Lucky wheel: the activity (BigWheelActivityInfo) or null, its prizes (BigWheelPrize), chances per user. */
        public JsonObject wheel;
        public final List<JsonObject> prizes = new ArrayList<>();
        public int wheelChances = 3;
        public Random random = new SecureRandom();
        /** Points mall products (MallScoreProduct). */
        public final List<JsonObject> products = new ArrayList<>();

        private final Map<String, TreeSet<LocalDate>> signDays = new HashMap<>();
        private final Map<String, List<JsonObject>> signRecords = new HashMap<>();
        private final Map<String, Integer> chancesLeft = new HashMap<>();
        private final Map<String, List<JsonObject>> wheelRecords = new HashMap<>();
        private final Map<String, List<JsonObject>> orders = new HashMap<>();
        private final Map<String, List<JsonObject>> ledger = new HashMap<>();
        private final Map<String, List<JsonObject>> addresses = new HashMap<>();
        private final Map<String, String> inviterOf = new LinkedHashMap<>();
        private final Map<String, LocalDateTime> invitedAt = new HashMap<>();
        private long nextId = 1;

        Rewards(BackendStore st) {
            this.st = st;
        }

        public synchronized double score(BackendStore.User u) {
            return u.info.get("score").getAsDouble();
        }

        /** Changes the user's score and writes a change record (WalletItem); refuses to go below zero. */
        public synchronized void addScore(BackendStore.User u, double amount, String typeName, String remark) throws ApiError {
            double before = score(u);
            if (before + amount < 0) throw new ApiError(BackendServer.BAD_REQUEST, "积分不足");
            u.info.addProperty("score", before + amount);
            JsonObject item = new JsonObject();
            item.addProperty("id", nextId++);
            item.addProperty("uid", u.uid);
            item.addProperty("amount", amount);
            item.addProperty("before_amount", before);
            item.addProperty("after_amount", before + amount);
            item.addProperty("created_at", System.currentTimeMillis() / 1000);
            item.addProperty("created_at_str", LocalDateTime.now().format(TIME));
            item.addProperty("type_name", typeName);
            item.addProperty("remark", remark);
            item.addProperty("wallet_type_name", "积分");
            item.addProperty("direction", amount >= 0 ? "in" : "out");
            list(ledger, u).add(0, item);
        }

        /** The user's days signed (add past days to stand for earlier sign-ins). */
        public synchronized TreeSet<LocalDate> signDays(BackendStore.User u) {
            return signDays.computeIfAbsent(u.uid, k -> new TreeSet<>());
        }

        /** Records that [inviter] invited [invitee] (team level 1 of the inviter). */
        public synchronized void invite(BackendStore.User inviter, BackendStore.User invitee) {
            inviterOf.put(invitee.uid, inviter.uid);
            invitedAt.put(invitee.uid, LocalDateTime.now());
        }

        /** Opens a wheel activity; its prizes are [prizes]. */
        public synchronized JsonObject openWheel(int id, String title) {
            wheel = new JsonObject();
            wheel.addProperty("id", id);
            wheel.addProperty("title", title);
            wheel.addProperty("status", 1);
            return wheel;
        }

        /** @param type "score" (reward is the score credited), "goods" (shipped later) or "none" (no win) */
        public synchronized JsonObject addPrize(String name, String type, String reward, double probability) {
            JsonObject p = new JsonObject();
            p.addProperty("prizeName", name);
            p.addProperty("prizeType", type);
            p.addProperty("reward", reward);
            p.addProperty("probability", probability);
            p.addProperty("prizeIcon", "");
            prizes.add(p);
            return p;
        }

        public synchronized JsonObject addProduct(String name, double priceScore, int stock) {
            JsonObject p = new JsonObject();
            p.addProperty("id", (int) nextId++);
            p.addProperty("name", name);
            p.addProperty("image", "");
            p.addProperty("priceScore", priceScore);
            p.addProperty("price", 0.0);
            p.addProperty("stock", stock);
            products.add(p);
            return p;
        }

        /** Adds an address (ShippingAddressItem); the first one, or one marked default, becomes the only default. */
        public synchronized JsonObject addAddress(BackendStore.User u, String name, String phone, String province,
                String city, String district, String detail, boolean isDefault) {
            List<JsonObject> mine = list(addresses, u);
            JsonObject a = new JsonObject();
            a.addProperty("id", (int) nextId++);
            a.addProperty("created_at", LocalDateTime.now().format(TIME));
            a.addProperty("is_default", 0);
            mine.add(0, a);
            fillAddress(u, a, name, phone, province, city, district, detail, isDefault || mine.size() == 1);
            return a;
        }

        public synchronized List<JsonObject> addresses(BackendStore.User u) {
            return list(addresses, u);
        }

        public synchronized List<JsonObject> orders(BackendStore.User u) {
            return list(orders, u);
        }

        private void fillAddress(BackendStore.User u, JsonObject a, String name, String phone, String province,
                String city, String district, String detail, boolean isDefault) {
            a.addProperty("name", name);
            a.addProperty("phone", phone);
            a.addProperty("province", province);
            a.addProperty("city", city);
            a.addProperty("district", district);
            a.addProperty("detail_address", detail);
            if (isDefault) {
                for (JsonObject o : list(addresses, u)) o.addProperty("is_default", 0);
                a.addProperty("is_default", 1);
            }
        }

        private static List<JsonObject> list(Map<String, List<JsonObject>> m, BackendStore.User u) {
            return m.computeIfAbsent(u.uid, k -> new ArrayList<>());
        }

        private double levelValue(BackendStore.User u, String field, double fallback) {
            int level = u.info.get("user_level").getAsInt();
            for (JsonObject l : levels) {
                if (l.get("level").getAsInt() == level && l.has(field) && l.get(field).getAsDouble() > 0) {
                    return l.get(field).getAsDouble();
                }
            }
            return fallback;
        }

        /** Days signed in a row up to [day] (0 when [day] is not signed). */
        private int runEndingAt(BackendStore.User u, LocalDate day) {
            TreeSet<LocalDate> days = signDays(u);
            int n = 0;
            while (days.contains(day.minusDays(n))) n++;
            return n;
        }

        private JsonObject sign(BackendStore.User u, LocalDate day, String remark) throws ApiError {
            if (!signDays(u).add(day)) throw new ApiError(BackendServer.BAD_REQUEST, "该日已签到");
            double reward = levelValue(u, "signScoreAward", signScore);
            addScore(u, reward, "签到奖励", remark);
            JsonObject rec = new JsonObject();
            rec.addProperty("score", reward);
            rec.addProperty("signDate", day.toString());
            rec.addProperty("time", LocalDateTime.now().format(TIME));
            rec.addProperty("remark", remark);
            list(signRecords, u).add(0, rec);
            JsonObject r = new JsonObject();
            r.addProperty("continuousDays", runEndingAt(u, LocalDate.now()));
            r.addProperty("score", reward);
            r.addProperty("userLevel", u.info.get("user_level").getAsInt());
            return r;
        }

        private int chances(BackendStore.User u) {
            return chancesLeft.computeIfAbsent(u.uid, k -> wheelChances);
        }

        /** One draw on the open wheel: a prize by the prizes' probabilities (random), a chance used, a record kept. */
        public synchronized JsonObject spin(BackendStore.User u, int id) throws ApiError {
            if (wheel == null || wheel.get("id").getAsInt() != id || wheel.get("status").getAsInt() != 1) {
                throw new ApiError(BackendServer.BAD_REQUEST, "活动未开启");
            }
            if (chances(u) <= 0) throw new ApiError(BackendServer.BAD_REQUEST, "抽奖次数已用完");
            double sum = 0;
            for (JsonObject p : prizes) sum += p.get("probability").getAsDouble();
            if (sum <= 0) throw new ApiError(BackendServer.BAD_REQUEST, "奖品未配置");
            double x = random.nextDouble() * sum;
            int index = 0;
            while (index < prizes.size() - 1 && (x -= prizes.get(index).get("probability").getAsDouble()) >= 0) index++;
            JsonObject prize = prizes.get(index);
            String type = prize.get("prizeType").getAsString();
            boolean win = !"none".equals(type);
            chancesLeft.put(u.uid, chances(u) - 1);
            if ("score".equals(type)) {
                addScore(u, Double.parseDouble(prize.get("reward").getAsString()), "幸运转盘", prize.get("prizeName").getAsString());
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("id", nextId++);
            rec.addProperty("uid", u.uid);
            rec.addProperty("activityId", id);
            rec.addProperty("rewardType", type);
            rec.add("reward", prize.get("reward"));
            rec.addProperty("isWinning", win ? 1 : 0);
            rec.addProperty("status", "goods".equals(type) ? 1 : 5); // goods wait for shipping
            rec.add("prizeName", prize.get("prizeName"));
            rec.add("prizeIcon", prize.get("prizeIcon"));
            rec.addProperty("winTime", LocalDateTime.now().format(TIME));
            rec.addProperty("createdAt", LocalDateTime.now().format(TIME));
            list(wheelRecords, u).add(0, rec);
            JsonObject d = new JsonObject();
            d.add("recordId", rec.get("id"));
            d.add("prizeName", prize.get("prizeName"));
            d.addProperty("prizeType", type);
            d.add("prizeIcon", prize.get("prizeIcon"));
            d.add("reward", prize.get("reward"));
            d.addProperty("isWinning", win);
            d.addProperty("isBigPrize", prize.has("isBigPrize") && prize.get("isBigPrize").getAsInt() == 1);
            d.addProperty("prizeIndex", index);
            d.addProperty("remainingChances", chances(u));
            return d;
        }

        /** Places an order (MallScoreOrderItem): spends the product's score times [count] and takes it from stock. */
        public synchronized JsonObject createOrder(BackendStore.User u, int productId, int addressId, int count) throws ApiError {
            JsonObject product = products.stream().filter(p -> p.get("id").getAsInt() == productId)
                    .findFirst().orElseThrow(() -> new ApiError(BackendServer.BAD_REQUEST, "商品不存在"));
            JsonObject address = addresses(u).stream().filter(a -> a.get("id").getAsInt() == addressId)
                    .findFirst().orElseThrow(() -> new ApiError(BackendServer.BAD_REQUEST, "收货地址不存在"));
            if (count <= 0 || product.get("stock").getAsInt() < count) throw new ApiError(BackendServer.BAD_REQUEST, "库存不足");
            double cost = product.get("priceScore").getAsDouble() * count;
            addScore(u, -cost, "积分兑换", product.get("name").getAsString());
            product.addProperty("stock", product.get("stock").getAsInt() - count);
            JsonObject o = new JsonObject();
            o.addProperty("orderNo", "M" + System.currentTimeMillis() + nextId++);
            o.add("productId", product.get("id"));
            o.add("productName", product.get("name"));
            o.add("productImage", product.get("image"));
            o.addProperty("address", address.get("province").getAsString() + address.get("city").getAsString()
                    + address.get("district").getAsString() + address.get("detail_address").getAsString());
            o.add("receiverName", address.get("name"));
            o.add("receiverPhone", address.get("phone"));
            o.addProperty("buyCount", count);
            o.addProperty("consumeScore", cost);
            o.addProperty("status", 1);
            o.addProperty("statusText", "待发货");
            o.addProperty("createdAt", LocalDateTime.now().format(TIME));
            orders(u).add(0, o);
            JsonObject d = new JsonObject();
            d.add("orderNo", o.get("orderNo"));
            return d;
        }

        /** Members [level] steps below [u] in the invitation tree. */
        private List<BackendStore.User> members(BackendStore.User u, int level) {
            List<String> current = List.of(u.uid);
            for (int i = 0; i < level; i++) {
                List<String> next = new ArrayList<>();
                for (Map.Entry<String, String> e : inviterOf.entrySet()) {
                    if (current.contains(e.getValue())) next.add(e.getKey());
                }
                current = next;
            }
            List<BackendStore.User> out = new ArrayList<>();
            for (String uid : current) out.add(st.user(uid));
            return out;
        }
    }

    static void install(BackendServer s) {
        BackendStore st = s.store();
        Rewards r = of(st);

        // ── daily sign-in (SignApiService) ──
        s.on("sign/info", req -> {
            BackendStore.User u = req.user();
            LocalDate today = LocalDate.now();
            boolean signed = r.signDays(u).contains(today);
            double total = 0;
            for (JsonObject rec : r.list(r.signRecords, u)) total += rec.get("score").getAsDouble();
            JsonObject d = new JsonObject();
            d.addProperty("todayIsSign", signed ? 1 : 0);
            d.addProperty("todayScore", r.levelValue(u, "signScoreAward", r.signScore));
            d.addProperty("continuousDays", r.runEndingAt(u, signed ? today : today.minusDays(1)));
            d.addProperty("totalDay", r.signDays(u).size());
            d.addProperty("totalScore", total);
            d.addProperty("activityContent", r.signRules);
            d.addProperty("scoreBalance", r.score(u));
            d.add("equityBalance", u.info.get("equity_balance"));
            d.add("accountBalance", u.info.get("balance"));
            return d;
        });
        s.on("sign/sign_in", req -> r.sign(req.user(), LocalDate.now(), "每日签到"));
        s.on("sign/makeup", req -> {
            BackendStore.User u = req.user();
            LocalDate day;
            try {
                day = LocalDate.parse(text(req, "signDate").substring(0, Math.min(10, text(req, "signDate").length())));
            } catch (DateTimeParseException e) {
                throw new ApiError(BackendServer.BAD_REQUEST, "参数错误");
            }
            if (!day.isBefore(LocalDate.now()) || !YearMonth.from(day).equals(YearMonth.now())) {
                throw new ApiError(BackendServer.BAD_REQUEST, "只能补签本月之前的日期");
            }
            return r.sign(u, day, "补签");
        });
        s.on("sign/records", req -> {
            BackendStore.User u = req.user();
            String m = text(req, "month");
            YearMonth month;
            try {
                month = m.isBlank() ? YearMonth.now() : YearMonth.parse(m.substring(0, Math.min(7, m.length())));
            } catch (DateTimeParseException e) {
                throw new ApiError(BackendServer.BAD_REQUEST, "参数错误");
            }
            JsonArray days = new JsonArray();
            for (int i = 1; i <= month.lengthOfMonth(); i++) {
                JsonObject day = new JsonObject();
                day.addProperty("date", month.atDay(i).toString());
                day.addProperty("day", i);
                day.addProperty("isSign", r.signDays(u).contains(month.atDay(i)) ? 1 : 0);
                days.add(day);
            }
            JsonObject d = new JsonObject();
            d.addProperty("year", month.getYear());
            d.addProperty("month", month.getMonthValue());
            d.add("records", days);
            return d;
        });
        s.on("sign/record_list", req -> page(req, r.list(r.signRecords, req.user())));
        s.on("user/level/list", req -> {
            req.user();
            JsonObject d = new JsonObject();
            JsonArray list = new JsonArray();
            r.levels.forEach(list::add);
            d.add("list", list);
            return d;
        });

        // ── lucky wheel (BigWheelApiService) ──
        s.on("activity/big_wheel/get", req -> {
            BackendStore.User u = req.user();
            JsonObject d = new JsonObject();
            JsonArray prizes = new JsonArray();
            if (r.wheel != null) r.prizes.forEach(prizes::add);
            d.add("activity", r.wheel == null ? new JsonObject() : r.wheel);
            d.add("prizeList", prizes);
            d.addProperty("chanceCount", r.wheel == null ? 0 : r.chances(u));
            d.addProperty("inviteChance", 0);
            return d;
        });
        s.on("activity/big_wheel/spin", req -> r.spin(req.user(), (int) number(req, "activityId", 0)));
        s.on("activity/big_wheel/record", req -> page(req, r.list(r.wheelRecords, req.user())));

        // ── points mall (MallApiService), score wallet and its records ──
        s.on("mall/product/list", req -> {
            req.user();
            return page(req, r.products);
        });
        s.on("mall/order/list", req -> page(req, r.orders(req.user())));
        s.on("mall/order/create", req -> {
            JsonObject b = req.obj();
            if (!b.has("productId") || !b.has("addressId")) throw new ApiError(BackendServer.BAD_REQUEST, "参数错误");
            return r.createOrder(req.user(), b.get("productId").getAsInt(), b.get("addressId").getAsInt(),
                    b.has("count") ? b.get("count").getAsInt() : 1);
        });
        s.on("user/finance/wallet", req -> {
            BackendStore.User u = req.user();
            JsonObject d = new JsonObject();
            d.add("account", u.info.get("balance"));
            d.add("depositBalance", u.info.get("deposit_balance"));
            d.add("equityBalance", u.info.get("equity_balance"));
            d.add("score", u.info.get("score"));
            return d;
        });
        s.on("user/finance/score_change_record", req -> page(req, r.list(r.ledger, req.user())));

        // ── team (TeamApiService): members by invitation level ──
        s.on("team/info", req -> {
            BackendStore.User u = req.user();
            JsonObject d = new JsonObject();
            d.addProperty("uid", u.uid);
            d.add("inviteCode", u.info.get("short_no"));
            d.add("shortNo", u.info.get("short_no"));
            int total = 0, today = 0;
            for (int level = 1; level <= 3; level++) {
                List<BackendStore.User> m = r.members(u, level);
                d.addProperty("level" + level + "Count", m.size());
                total += m.size();
                if (level == 1) {
                    for (BackendStore.User x : m) if (r.invitedAt.get(x.uid).toLocalDate().equals(LocalDate.now())) today++;
                }
            }
            d.addProperty("totalInviteCount", total);
            d.addProperty("todayNewCount", today);
            return d;
        });
        s.on("team/members", req -> {
            StartHandlers.fault(req.path);
            BackendStore.User u = req.user();
            int level = (int) number(req, "level", 1);
            JsonArray list = new JsonArray();
            for (BackendStore.User x : r.members(u, level)) {
                JsonObject m = new JsonObject();
                m.addProperty("uid", x.uid);
                m.add("nickname", x.info.get("name"));
                m.add("phone", x.info.get("phone"));
                m.add("isVerify", x.info.get("is_verify"));
                m.add("realName", x.info.get("realName"));
                m.addProperty("inviteTime", r.invitedAt.get(x.uid).format(TIME));
                m.addProperty("level", level);
                m.addProperty("createdAt", r.invitedAt.get(x.uid).atZone(ZoneId.systemDefault()).toEpochSecond());
                list.add(m);
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            d.addProperty("total", list.size());
            d.addProperty("hasMore", false);
            return d;
        });

        // ── shipping addresses (MineApiService) ──
        s.on("user/address/list", req -> {
            JsonArray list = new JsonArray();
            r.addresses(req.user()).forEach(list::add);
            return new Bare(list);
        });
        s.on("user/address/add", req -> {
            BackendStore.User u = req.user();
            JsonObject b = need(req.obj(), "name", "phone", "detailAddress");
            return r.addAddress(u, str(b, "name"), str(b, "phone"), str(b, "province"), str(b, "city"), str(b, "district"),
                    str(b, "detailAddress"), b.has("isDefault") && b.get("isDefault").getAsInt() == 1);
        });
        s.on("user/address/update", req -> {
            BackendStore.User u = req.user();
            JsonObject b = need(req.obj(), "id", "name", "phone", "detailAddress");
            JsonObject a = address(r, u, b.get("id").getAsInt());
            r.fillAddress(u, a, str(b, "name"), str(b, "phone"), str(b, "province"), str(b, "city"), str(b, "district"),
                    str(b, "detailAddress"), b.has("isDefault") && b.get("isDefault").getAsInt() == 1);
            return a;
        });
        s.on("user/address/delete", req -> {
            BackendStore.User u = req.user();
            JsonObject a = address(r, u, (int) number(req, "id", 0));
            List<JsonObject> mine = r.addresses(u);
            mine.remove(a);
            if (a.get("is_default").getAsInt() == 1 && !mine.isEmpty()) mine.get(0).addProperty("is_default", 1);
            return null;
        });
    }

    private static JsonObject address(Rewards r, BackendStore.User u, int id) throws ApiError {
        return r.addresses(u).stream().filter(a -> a.get("id").getAsInt() == id).findFirst()
                .orElseThrow(() -> new ApiError(BackendServer.BAD_REQUEST, "收货地址不存在"));
    }

    /** One page of [all] ({list, total, page, pageSize}); the page size is the body's pageSize or its sole value. */
    private static JsonObject page(Req req, List<JsonObject> all) {
        int pageSize = (int) number(req, "pageSize", 20);
        int page = req.obj().has("page") ? req.obj().get("page").getAsInt() : 1;
        if (pageSize <= 0) pageSize = 20;
        JsonArray list = new JsonArray();
        for (int i = (Math.max(page, 1) - 1) * pageSize; i < Math.min(all.size(), page * pageSize); i++) list.add(all.get(i));
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.addProperty("total", all.size());
        d.addProperty("page", page);
        d.addProperty("pageSize", pageSize);
        return d;
    }

    /** A request value by name, else the sole value of a blank-keyed body, else [fallback]. */
    private static double number(Req req, String name, double fallback) {
        JsonElement e = req.obj().has(name) ? req.obj().get(name) : req.sole();
        try {
            return e != null && e.isJsonPrimitive() ? e.getAsDouble() : fallback;
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    private static String text(Req req, String name) {
        JsonElement e = req.obj().has(name) ? req.obj().get(name) : req.sole();
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static String str(JsonObject b, String name) {
        return b.has(name) && b.get(name).isJsonPrimitive() ? b.get(name).getAsString() : "";
    }

    private static JsonObject need(JsonObject body, String... fields) throws ApiError {
        for (String f : fields) {
            if (!body.has(f) || !body.get(f).isJsonPrimitive() || body.get(f).getAsString().isBlank()) {
                throw new ApiError(BackendServer.BAD_REQUEST, "参数错误");
            }
        }
        return body;
    }
}
