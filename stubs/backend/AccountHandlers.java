// Stand-in for the app's backend server (not available): the account endpoints (captcha, login, register, security
// question) and the latest announcement. Fields are read by name; a body the app builds from hidden (blank) keys arrives
// as {"": lastValue}, which names no field (see README "Hidden strings").
package backend;

import backend.BackendServer.ApiError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.UUID;
import javax.imageio.ImageIO;

public final class AccountHandlers {
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountHandlers() {}

    static void install(BackendServer s) {
        BackendStore st = s.store();
        s.on("account/captcha", req -> {
            String id = UUID.randomUUID().toString().replace("-", "");
            String code = String.format("%04d", RANDOM.nextInt(10000));
            st.captchas.put(id, code);
            JsonObject data = new JsonObject();
            data.addProperty("id", id);
            // the app keeps what follows its (blank) data-URL separator, i.e. all but the first character
            data.addProperty("img", "," + png(code));
            return data;
        });
        s.on("account/login", req -> {
            JsonObject b = need(req.obj(), "account", "password", "captchaId", "captcha");
            checkCaptcha(st, b);
            String account = b.get("account").getAsString();
            String token = st.login(account, b.get("password").getAsString());
            return certificate(st, st.findByAccount(account), token);
        });
        s.on("account/register", req -> {
            JsonObject b = need(req.obj(), "account", "password", "name");
            if (st.config.has("register_captcha_enabled") && st.config.get("register_captcha_enabled").getAsInt() == 1) {
                checkCaptcha(st, need(b, "captchaId", "captcha"));
            }
            BackendStore.User u = st.register(b.get("account").getAsString(), b.get("password").getAsString(),
                    b.get("name").getAsString());
            return certificate(st, u, st.issueToken(u));
        });
        s.on("account/question/find", req -> {
            JsonElement phone = req.sole();
            BackendStore.User u = phone == null || !phone.isJsonPrimitive() ? null : st.findByAccount(phone.getAsString());
            if (u == null) throw new ApiError(BackendServer.BAD_REQUEST, "用户不存在");
            if (u.question == null) throw new ApiError(BackendServer.BAD_REQUEST, "未设置密保问题");
            JsonObject data = new JsonObject();
            data.addProperty("userID", u.uid);
            data.addProperty("question", u.question);
            return data;
        });
        s.on("account/question/verify", req -> {
            JsonObject b = need(req.obj(), "userID", "answer");
            BackendStore.User u = st.user(b.get("userID").getAsString());
            if (u == null || u.answer == null || !u.answer.equals(b.get("answer").getAsString())) {
                throw new ApiError(BackendServer.BAD_REQUEST, "答案错误");
            }
            return new JsonObject();
        });
        s.on("home/notification/latest", req -> st.latestNotification);
    }

    private static JsonObject need(JsonObject body, String... fields) throws ApiError {
        for (String f : fields) {
            if (!body.has(f) || !body.get(f).isJsonPrimitive() || body.get(f).getAsString().isBlank()) {
                throw new ApiError(BackendServer.BAD_REQUEST, "参数错误");
            }
        }
        return body;
    }

    /** A captcha is good for one attempt. */
    private static void checkCaptcha(BackendStore st, JsonObject b) throws ApiError {
        String code = st.captchas.remove(b.get("captchaId").getAsString());
        if (code == null || !code.equals(b.get("captcha").getAsString())) {
            throw new ApiError(BackendServer.BAD_REQUEST, "验证码错误");
        }
    }

    private static JsonObject certificate(BackendStore st, BackendStore.User u, String token) {
        JsonObject c = new JsonObject();
        c.addProperty("userID", u.uid);
        c.addProperty("imToken", token);
        c.addProperty("chatToken", token);
        c.add("nickname", u.info.get("name"));
        c.add("faceURL", u.info.get("faceURL"));
        return c;
    }

    private static String png(String code) {
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(RANDOM.nextInt(0xFFFFFF)));
            g.drawLine(RANDOM.nextInt(100), RANDOM.nextInt(40), RANDOM.nextInt(100), RANDOM.nextInt(40));
        }
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        g.drawString(code, 14, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
