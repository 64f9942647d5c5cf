// Stand-in for the app's backend server (not available): the wallet and finance endpoints (user/finance/* but the wallet, which RewardsHandlers serves,
// bank cards, pay password), in memory. Balances live in the user's info (the fields of user/current). Fields are
// read by name; a body the app builds from hidden (blank) keys arrives as {"": lastValue} and then carries only the
// request's last field (see README "Hidden strings"), so a request that needs an earlier field is refused.
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Bare;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public final class WalletHandlers {
    /** Error codes of the pay-password check (the app shows an error's code: its message key is a hidden literal). */
    public static final int PAY_PASSWORD_UNSET = 1101, PAY_PASSWORD_WRONG = 1102;
    /** Ledgers (record paths under user/finance/) and the info field holding each one's balance ("" = none). */
    public static final Map<String, String> BOOKS = Map.of(
            "balance_change_record", "balance", "deposit_change_record", "deposit_balance",
            "equity_change_record", "equity_balance", "score_change_record", "score",
            "allowance_record", "", "salary_record", "", "red_packet_record", "");

    /** One user's finance data. */
    public static final class Wallet {
        public final Map<String, List<JsonObject>> ledgers = new HashMap<>();
        public final List<JsonObject> withdrawals = new ArrayList<>();
        public final List<JsonObject> cards = new ArrayList<>();
        public final List<JsonObject> deposits = new ArrayList<>();
        /** The pay password as the app sends it, null when not set. */
        public String payPassword;
    }

    /** Per store: user id → wallet, and the deposit categories (DepositCategory fields) the backend offers. */
    public static final class Data {
        public final Map<String, Wallet> wallets = new HashMap<>();
        public final List<JsonObject> depositCategories = new ArrayList<>();
        int nextId = 1;
    }

    private static final Map<BackendStore, Data> DATA = new WeakHashMap<>();

    private WalletHandlers() {}

    public static synchronized Data data(BackendStore st) {
        return DATA.computeIfAbsent(st, k -> new Data());
    }

    public static Wallet wallet(BackendStore st, BackendStore.User u) {
        return data(st).wallets.computeIfAbsent(u.uid, k -> new Wallet());
    }

    /** Books a change of [amount] in [book] (a key of {@link #BOOKS}), moving its balance; returns the ledger item. */
    public static JsonObject book(BackendStore st, BackendStore.User u, String book, int type, String typeName,
                                  double amount, String remark) {
        String field = BOOKS.get(book);
        List<JsonObject> ledger = wallet(st, u).ledgers.computeIfAbsent(book, k -> new ArrayList<>());
        double before = field == null || field.isEmpty()
                ? (ledger.isEmpty() ? 0 : ledger.get(ledger.size() - 1).get("after_amount").getAsDouble())
                : u.info.get(field).getAsDouble();
        double after = round(before + amount);
        if (field != null && !field.isEmpty()) u.info.addProperty(field, after);
        long now = System.currentTimeMillis() / 1000;
        JsonObject item = new JsonObject();
        item.addProperty("id", data(st).nextId++);
        item.addProperty("uid", u.uid);
        item.addProperty("type", type);
        item.addProperty("type_name", typeName);
        item.addProperty("amount", amount);
        item.addProperty("amount_str", (amount >= 0 ? "+" : "") + BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP));
        item.addProperty("before_amount", before);
        item.addProperty("after_amount", after);
        item.addProperty("direction", amount >= 0 ? "in" : "out");
        item.addProperty("direction_name", amount >= 0 ? "收入" : "支出");
        item.addProperty("remark", remark);
        item.addProperty("created_at", now);
        item.addProperty("created_at_str", format(now));
        ledger.add(item);
        return item;
    }

    /** Takes [amount] from the cash balance as a withdrawal (waiting for review) to [card]; returns the record. */
    public static JsonObject withdraw(BackendStore st, BackendStore.User u, BigDecimal amount, JsonObject card, int accountType) {
        int feePercent = st.config.has("withdraw_fee") ? Math.max(0, st.config.get("withdraw_fee").getAsInt()) : 0;
        BigDecimal fee = amount.multiply(BigDecimal.valueOf(feePercent)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        JsonObject entry = book(st, u, "balance_change_record", 1, "提现", -amount.doubleValue(), "提现 手续费" + fee);
        JsonObject r = new JsonObject();
        r.addProperty("ID", entry.get("id").getAsInt());
        r.addProperty("UID", u.uid);
        r.addProperty("Amount", amount.doubleValue());
        r.addProperty("CardID", card.get("id").getAsInt());
        r.addProperty("CardName", card.get("bank_name").getAsString());
        r.addProperty("CardNumber", card.get("card_number").getAsString());
        r.addProperty("CardType", card.get("type").getAsInt());
        r.addProperty("CardUserName", card.get("user_name").getAsString());
        r.addProperty("CreatedAt", entry.get("created_at").getAsLong());
        r.addProperty("UpdatedAt", entry.get("created_at").getAsInt());
        r.addProperty("Description", "手续费 " + fee);
        r.addProperty("OrderNo", "W" + entry.get("created_at").getAsLong() + entry.get("id").getAsInt());
        r.addProperty("Status", 1); // 待审核
        r.addProperty("Type", accountType);
        r.add("Name", u.info.get("name"));
        for (String k : new String[] {"FromInviteCode", "Img", "InviteCode", "Remark"}) r.addProperty(k, "");
        wallet(st, u).withdrawals.add(r);
        return r;
    }

    /** Adds a withdrawal account (AccountItem fields; type 1 bank card, 3 Alipay, 4 WeChat); the first one is the default. */
    public static JsonObject addCard(BackendStore st, BackendStore.User u, JsonObject c) {
        c.addProperty("id", data(st).nextId++);
        c.addProperty("created_at", System.currentTimeMillis() / 1000);
        c.add("phone", u.info.get("phone"));
        Wallet w = wallet(st, u);
        if (c.get("is_default").getAsInt() == 1 || w.cards.isEmpty()) w.cards.forEach(o -> o.addProperty("is_default", 0));
        if (w.cards.isEmpty()) c.addProperty("is_default", 1);
        w.cards.add(c);
        return c;
    }

    /** A new account's fields (for {@link #addCard}). */
    public static JsonObject card(int type, String userName, String cardNumber, String bankName) {
        JsonObject c = new JsonObject();
        c.addProperty("user_name", userName);
        c.addProperty("card_number", cardNumber);
        c.addProperty("bank_name", bankName);
        c.addProperty("open_branch", "");
        c.addProperty("card_type", type);
        c.addProperty("type", type);
        c.addProperty("is_default", 0);
        c.addProperty("qrcode", "");
        c.addProperty("qrcode_full_url", "");
        return c;
    }

    static void install(BackendServer s) {
        BackendStore st = s.store();
        s.on("user/finance/getTypes", req -> {
            req.user();
            JsonObject t = new JsonObject();
            t.add("withdraw_types", types(1, "提现"));
            t.add("deposit_types", types(2, "充值"));
            t.add("earning_types", types(3, "收益"));
            t.add("red_packet_types", types(4, "红包"));
            t.add("score_types", types(5, "积分"));
            t.add("equity_types", types(6, "权益"));
            t.add("salary_types", types(7, "工资"));
            t.add("allowance_types", types(8, "补贴"));
            return t;
        });
        for (String book : BOOKS.keySet()) {
            // the ledger's last field is the keyword
            s.on("user/finance/" + book, req -> {
                BackendStore.User u = req.user();
                String keyword = arg(req, "keyword", true);
                int type = num(req, "type", 0);
                List<JsonObject> hits = new ArrayList<>();
                double in = 0, out = 0;
                for (JsonObject e : wallet(st, u).ledgers.getOrDefault(book, List.of())) {
                    if (type != 0 && e.get("type").getAsInt() != type) continue;
                    if (!inRange(req, e.get("created_at").getAsLong(), false)) continue;
                    if (keyword != null && !keyword.isBlank() && !(e.get("remark").getAsString() + e.get("type_name").getAsString()).contains(keyword)) continue;
                    hits.add(0, e); // newest first
                    double a = e.get("amount").getAsDouble();
                    if (a >= 0) in += a; else out -= a;
                }
                JsonObject r = page(req, hits);
                r.addProperty("total_income", round(in));
                r.addProperty("total_expense", round(out));
                r.addProperty("total_profit", round(in - out));
                r.addProperty("pending_profit", 0.0);
                return r;
            });
        }
        s.on("user/finance/withdraw", req -> {
            BackendStore.User u = req.user();
            Wallet w = wallet(st, u);
            String pay = arg(req, "payPassword", true);
            if (pay != null && !pay.isEmpty()) {
                if (w.payPassword == null) throw new ApiError(PAY_PASSWORD_UNSET, "请先设置支付密码");
                if (!w.payPassword.equals(pay)) throw new ApiError(PAY_PASSWORD_WRONG, "支付密码错误");
            }
            String amountText = arg(req, "amount", false);
            JsonObject card = findCard(w, num(req, "cardId", -1));
            if (amountText == null || card == null) throw new ApiError(BackendServer.BAD_REQUEST, "参数错误");
            BigDecimal amount = new BigDecimal(amountText).setScale(2, RoundingMode.HALF_UP);
            String min = st.config.has("min_withdraw_amount") ? st.config.get("min_withdraw_amount").getAsString() : "";
            if (amount.signum() <= 0 || (!min.isBlank() && amount.compareTo(new BigDecimal(min)) < 0)) {
                throw new ApiError(BackendServer.BAD_REQUEST, "提现金额低于最低金额");
            }
            if (amount.doubleValue() > u.info.get("balance").getAsDouble()) throw new ApiError(BackendServer.BAD_REQUEST, "余额不足");
            withdraw(st, u, amount, card, num(req, "accountType", 0));
            return "提现申请已提交";
        });
        // withdraw_record's last field is endDate
        s.on("user/finance/withdraw_record", req -> {
            List<JsonObject> hits = new ArrayList<>();
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonObject r : wallet(st, req.user()).withdrawals) {
                if (!inRange(req, r.get("CreatedAt").getAsLong(), true)) continue;
                hits.add(0, r);
                sum = sum.add(r.get("Amount").getAsBigDecimal());
            }
            JsonObject p = page(req, hits);
            p.addProperty("total_withdraw", sum.setScale(2, RoundingMode.HALF_UP));
            return p;
        });
        s.on("user/finance/depositCategory", req -> {
            req.user();
            JsonArray a = new JsonArray();
            data(st).depositCategories.forEach(c -> a.add(c.deepCopy()));
            return new Bare(a);
        });
        s.on("user/finance/deposit", req -> {
            BackendStore.User u = req.user();
            String amountText = arg(req, "amount", false);
            int category = num(req, "categoryId", -1);
            if (category == -1) category = (int) Math.round(Double.parseDouble(orZero(arg(req, "categoryId", true))));
            JsonObject cat = null;
            for (JsonObject c : data(st).depositCategories) if (c.get("id").getAsInt() == category) cat = c;
            if (cat == null) throw new ApiError(BackendServer.BAD_REQUEST, "充值通道不存在");
            if (amountText == null) throw new ApiError(BackendServer.BAD_REQUEST, "参数错误");
            BigDecimal amount = new BigDecimal(amountText);
            if (amount.compareTo(limit(st, "min_deposit_money", BigDecimal.ZERO)) < 0
                    || amount.compareTo(limit(st, "max_deposit_money", amount)) > 0) {
                throw new ApiError(BackendServer.BAD_REQUEST, "充值金额超出范围");
            }
            long now = System.currentTimeMillis() / 1000;
            JsonObject order = new JsonObject();
            order.addProperty("id", data(st).nextId++);
            order.addProperty("order_no", "D" + now + order.get("id").getAsInt());
            order.addProperty("amount", amount.doubleValue());
            order.addProperty("real_amount", 0.0);
            order.addProperty("status", 0);
            order.addProperty("created_at", format(now));
            order.addProperty("created_ts", now);
            order.addProperty("paid_at", "");
            order.addProperty("third_order_no", "");
            wallet(st, u).deposits.add(order);
            JsonObject d = new JsonObject();
            d.add("order_no", order.get("order_no"));
            d.addProperty("pay_url", "");
            d.add("pay_channel", cat.get("id"));
            d.add("channel_name", cat.get("category_name"));
            for (String k : new String[] {"third_order_no", "qrcode_url", "receiver_account", "receiver_name", "note"}) d.addProperty(k, "");
            return d;
        });
        // depositRecord's last field is the status, or endDate when a date range is sent
        s.on("user/finance/depositRecord", req -> {
            String sole = req.obj().has("") ? arg(req, "", false) : null;
            boolean soleIsStatus = sole != null && sole.matches("-?\\d+");
            int status = soleIsStatus ? Integer.parseInt(sole) : num(req, "status", -1);
            List<JsonObject> hits = new ArrayList<>();
            double sum = 0;
            for (JsonObject o : wallet(st, req.user()).deposits) {
                if (status != -1 && o.get("status").getAsInt() != status) continue;
                if (!inRange(req, o.get("created_ts").getAsLong(), !soleIsStatus)) continue;
                hits.add(0, o);
                sum += o.get("amount").getAsDouble();
            }
            JsonObject p = page(req, hits);
            p.addProperty("total_deposit", round(sum));
            return p;
        });
        s.on("user/bank_card/getList", req -> {
            List<JsonObject> cards = wallet(st, req.user()).cards;
            JsonObject r = new JsonObject();
            JsonArray a = new JsonArray();
            cards.forEach(c -> a.add(c.deepCopy()));
            r.add("list", a);
            r.addProperty("total", cards.size());
            return r;
        });
        // add and edit: the last field is the QR code; delete: the id, its only field
        s.on("user/bank_card/add", req -> {
            JsonObject c = new JsonObject();
            fillCard(req, c);
            addCard(st, req.user(), c);
            return "添加成功";
        });
        s.on("user/bank_card/edit", req -> {
            JsonObject c = findCard(wallet(st, req.user()), num(req, "id", -1));
            if (c == null) throw new ApiError(BackendServer.BAD_REQUEST, "参数错误");
            fillCard(req, c);
            return "修改成功";
        });
        s.on("user/bank_card/delete", req -> {
            Wallet w = wallet(st, req.user());
            String id = arg(req, "id", true);
            JsonObject c = id == null ? null : findCard(w, (int) Double.parseDouble(id));
            if (c == null) throw new ApiError(BackendServer.BAD_REQUEST, "账户不存在");
            w.cards.remove(c);
            return "删除成功";
        });
        // the last field is the new pay password; changing one needs the old one
        s.on("user/pay_password/set", req -> {
            BackendStore.User u = req.user();
            Wallet w = wallet(st, u);
            String pay = arg(req, "payPassword", true);
            if (pay == null || !pay.matches("\\d{6}")) throw new ApiError(BackendServer.BAD_REQUEST, "支付密码须为6位数字");
            if (w.payPassword != null && !w.payPassword.equals(arg(req, "oldPassword", false))) {
                throw new ApiError(BackendServer.BAD_REQUEST, "原支付密码错误");
            }
            w.payPassword = pay;
            u.info.addProperty("isSetPayPassword", true);
            return "设置成功";
        });
    }

    private static void fillCard(BackendServer.Req req, JsonObject c) throws ApiError {
        String number = arg(req, "cardNumber", false);
        String name = arg(req, "userName", false);
        int type = num(req, "cardType", -1);
        if (number == null || number.isBlank() || name == null || name.isBlank() || type == -1) {
            throw new ApiError(BackendServer.BAD_REQUEST, "参数错误");
        }
        c.addProperty("user_name", name);
        c.addProperty("card_number", number);
        c.addProperty("bank_name", orEmpty(arg(req, "bankName", false)));
        c.addProperty("open_branch", orEmpty(arg(req, "openBranch", false)));
        c.addProperty("card_type", type);
        c.addProperty("type", type);
        c.addProperty("is_default", num(req, "isDefault", 0));
        c.addProperty("qrcode", orEmpty(arg(req, "qrcode", true)));
        c.addProperty("qrcode_full_url", "");
    }

    /** A field by name; else, when [last] and the body came from blank keys, its sole value. */
    static String arg(BackendServer.Req req, String name, boolean last) {
        JsonElement e = req.obj().get(name);
        if (e == null && last) e = req.obj().get("");
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static int num(BackendServer.Req req, String name, int fallback) {
        String v = arg(req, name, false);
        try {
            return v == null || v.isBlank() ? fallback : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** startDate/endDate (yyyy-MM-dd, either may be blank) hold [epochSeconds]; [endIsLast]: a blank-key body is the end. */
    private static boolean inRange(BackendServer.Req req, long epochSeconds, boolean endIsLast) {
        String day = format(epochSeconds).substring(0, 10);
        String start = arg(req, "startDate", false), end = arg(req, "endDate", endIsLast);
        return (start == null || start.isBlank() || day.compareTo(start) >= 0) && (end == null || end.isBlank() || day.compareTo(end) <= 0);
    }

    /** {list, total}: page (from 1) of pageSize (10) items. */
    private static JsonObject page(BackendServer.Req req, List<JsonObject> all) {
        int size = Math.max(1, num(req, "pageSize", 10));
        int from = (Math.max(1, num(req, "page", 1)) - 1) * size;
        JsonArray a = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) a.add(all.get(i).deepCopy());
        JsonObject r = new JsonObject();
        r.add("list", a);
        r.addProperty("total", all.size());
        return r;
    }

    private static JsonObject findCard(Wallet w, int id) {
        for (JsonObject c : w.cards) if (c.get("id").getAsInt() == id) return c;
        return null;
    }

    private static JsonArray types(int id, String name) {
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("name", name);
        JsonArray a = new JsonArray();
        a.add(t);
        return a;
    }

    private static BigDecimal limit(BackendStore st, String key, BigDecimal fallback) {
        String v = st.config.has(key) ? st.config.get(key).getAsString() : "";
        return v.isBlank() ? fallback : new BigDecimal(v);
    }

    private static String format(long epochSeconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(epochSeconds * 1000));
    }

    private static double round(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static String orZero(String s) {
        return s == null || s.isBlank() ? "0" : s;
    }
}
