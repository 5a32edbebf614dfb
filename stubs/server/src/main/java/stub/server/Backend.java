// Stand-in backend for tests: the state and the 37 endpoints of the app's API (Api.Method).
// Start: java -cp <classes>:<gson.jar> stub.server.StubServer [port]
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Year;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * In-memory state (users, sessions, SMS codes, comments and likes, messages, feedback, uploads,
 * picture reviews) over read-only seed content. Calls run one at a time.
 */
final class Backend {
    record Blob(String type, byte[] bytes, String name) {
    }

    /** A failed call: retCode, retMsg and errors of the reply. */
    private static final class Fail extends RuntimeException {
        final String code;
        final List<String> errors;

        Fail(String code, String msg, List<String> errors) {
            super(msg);
            this.code = code;
            this.errors = errors;
        }
    }

    private static final class Session {
        final String id;
        String userId, verifiedPhone, resetPhone, wxUserId;

        Session(String id) {
            this.id = id;
        }
    }

    private static final Set<String> API = new HashSet<>(Arrays.asList(
            "/v1/user/sms", "/v1/user/validCode", "/v1/user/loginByPhone", "/v1/user/loginByAccount",
            "/v1/user/loginByWxId", "/v1/file/upload", "/v1/videoinfo/list", "/v1/file/pri", "/v1/new/info",
            "/v1/user/setPassword", "/v1/new/list", "/v1/user/updateNickName", "/v1/user/updateIcon",
            "/v1/comment/create", "/v1/comment/hots", "/v1/comment/list", "/v1/user/reset", "/v1/user/resetPwd",
            "/v1/comment/fav", "/v1/user/modifyPwd", "/v1/comment/unfav", "/v1/comment/mys", "/v1/thumb/mys",
            "/v1/user/logout", "/v1/system/config", "/v1/banner/list", "/v1/message/my", "/v1/suggest/mys",
            "/v1/suggest/create", "/v1/message/view", "/v1/message/immView", "/v1/tops/list", "/v1/pic/list",
            "/v1/pic/replys", "/v1/pic/reply", "/v1/pic/years", "/v1/banner/view"));

    final String base;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final JsonObject seed;
    private final List<JsonObject> users, comments, messages, suggests, reviews;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(); // phone -> code still valid
    private final Map<String, String> sent = new HashMap<>(); // phone -> last code sent
    private final Map<String, Set<String>> likes = new HashMap<>(); // commentId -> userIds
    private final Map<String, Blob> files = new HashMap<>(); // "/upload/.." -> bytes
    private final Map<String, Integer> bannerViews = new HashMap<>();
    private int seq = 1000;

    // The call being served.
    private Map<String, String> p;
    private Session s;

    Backend(String base) {
        this.base = base;
        try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
            // Pictures are seeded in this year and last year, so the current season is never empty.
            int year = Year.now().getValue();
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base)
                    .replace("{year}", String.valueOf(year)).replace("{lastYear}", String.valueOf(year - 1));
            seed = JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        users = list("users");
        comments = list("comments");
        messages = list("messages");
        suggests = list("suggests");
        reviews = list("picReviews");
        for (JsonObject c : comments) {
            Set<String> set = new HashSet<>();
            JsonElement seeded = c.remove("likes");
            if (seeded != null) seeded.getAsJsonArray().forEach(e -> set.add(e.getAsString()));
            likes.put(str(c, "commentId"), set);
        }
    }

    static boolean isApi(String path) {
        return API.contains(path);
    }

    synchronized String lastSmsCode(String phone) {
        return sent.get(phone);
    }

    /** One API call: the envelope with retCode, retMsg, errors, sessionId and data. */
    synchronized String call(String path, Map<String, String> params, Map<String, Blob> upload) {
        p = params;
        s = null;
        // The config reply carries no session; login by account makes its own.
        if (!path.equals("/v1/system/config") && !path.equals("/v1/user/loginByAccount")) {
            String sid = p.get("sessionId");
            s = sessions.computeIfAbsent(empty(sid) ? UUID.randomUUID().toString().replace("-", "") : sid,
                    Session::new);
        }
        JsonObject out = new JsonObject();
        JsonElement data = null;
        try {
            data = route(path, upload);
            out.addProperty("retCode", "0");
            out.addProperty("retMsg", "成功");
            out.add("errors", new JsonArray());
        } catch (Fail f) {
            out.addProperty("retCode", f.code);
            out.addProperty("retMsg", f.getMessage());
            out.add("errors", gson.toJsonTree(f.errors));
        }
        if (s != null) out.addProperty("sessionId", s.id);
        if (data != null) out.add("data", data);
        return gson.toJson(out);
    }

    private JsonElement route(String path, Map<String, Blob> upload) {
        switch (path) {
            case "/v1/user/sms": {
                String phone = need("phoneNumber")[0];
                if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                sent.put(phone, code);
                System.out.println("[stub-server] SMS code for " + phone + ": " + code);
                return text("验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7));
            }
            case "/v1/user/validCode": {
                String[] v = need("phoneNumber", "msgCode");
                checkCode(v[0], v[1]);
                if (s.wxUserId != null) {
                    bindPhone(byId(s.wxUserId), v[0]);
                } else {
                    s.verifiedPhone = v[0];
                }
                return text("验证成功");
            }
            case "/v1/user/loginByPhone": {
                String[] v = need("phoneNumber", "msgCode");
                checkCode(v[0], v[1]);
                JsonObject u = find(users, "phoneNumber", v[0]);
                if (u == null) u = newUser(v[0]);
                s.userId = str(u, "userId");
                s.wxUserId = null;
                return userBean(u, 9);
            }
            case "/v1/user/loginByAccount": {
                String[] v = need("loginName", "password");
                JsonObject u = find(users, "phoneNumber", v[0]);
                if (u == null || !v[1].equals(str(u, "password"))) throw fail("账号或密码错误");
                s = new Session(UUID.randomUUID().toString().replace("-", ""));
                sessions.put(s.id, s);
                s.userId = str(u, "userId");
                return userBean(u, 9);
            }
            case "/v1/user/loginByWxId": {
                String wxId = need("wxId")[0];
                JsonObject u = find(users, "wxId", wxId);
                if (u == null) {
                    u = newUser(null);
                    u.addProperty("wxId", wxId);
                    u.addProperty("nickName", p.get("nickName"));
                    u.addProperty("icon", p.get("icon"));
                }
                if (str(u, "phoneNumber") == null) {
                    // Not bound yet: the session keeps the WeChat user for validCode / setPassword.
                    s.wxUserId = str(u, "userId");
                    s.userId = null;
                    return userBean(u, 1);
                }
                s.userId = str(u, "userId");
                s.wxUserId = null;
                return userBean(u, 9);
            }
            case "/v1/user/setPassword": {
                String pwd = need("password")[0];
                JsonObject u;
                if (s.wxUserId != null) {
                    u = byId(s.wxUserId);
                    if (str(u, "phoneNumber") == null) throw fail("请先绑定手机号");
                } else if (s.userId != null) {
                    u = byId(s.userId);
                } else if (s.verifiedPhone != null) {
                    if (find(users, "phoneNumber", s.verifiedPhone) != null) throw fail("该手机号已注册，请直接登录");
                    u = newUser(s.verifiedPhone);
                    s.verifiedPhone = null;
                } else {
                    throw fail("请先验证手机号");
                }
                u.addProperty("password", pwd);
                return text("设置成功");
            }
            case "/v1/user/reset": {
                String[] v = need("phoneNumber", "msgCode");
                if (find(users, "phoneNumber", v[0]) == null) throw fail("该手机号未注册");
                checkCode(v[0], v[1]);
                s.resetPhone = v[0];
                return text("验证成功");
            }
            case "/v1/user/resetPwd": {
                String pwd = need("password")[0];
                if (s.resetPhone == null) throw fail("请先验证手机号");
                find(users, "phoneNumber", s.resetPhone).addProperty("password", pwd);
                s.resetPhone = null;
                return text("密码已重置");
            }
            case "/v1/user/modifyPwd": {
                JsonObject u = user();
                String[] v = need("password", "newPwd");
                if (!v[0].equals(str(u, "password"))) throw fail("原密码错误");
                u.addProperty("password", v[1]);
                return text("修改成功");
            }
            case "/v1/user/updateNickName": {
                JsonObject u = user();
                u.addProperty("nickName", need("nickName")[0]);
                return text("修改成功");
            }
            case "/v1/user/updateIcon": {
                JsonObject u = user();
                u.addProperty("icon", need("icon")[0]);
                return userBean(u, 9);
            }
            case "/v1/user/logout":
                s.userId = null;
                s.wxUserId = null;
                return text("已退出登录");
            case "/v1/file/upload": {
                user();
                Blob f = upload.get("file");
                if (f == null || f.bytes().length == 0) throw fail("请选择要上传的文件");
                String name = f.name() == null ? "" : f.name();
                String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')).toLowerCase() : "";
                String type = !f.type().isEmpty() ? f.type()
                        : ext.equals(".png") ? "image/png" : ext.matches("\\.jpe?g") ? "image/jpeg"
                        : "application/octet-stream";
                String filePath = "/upload/" + (++seq) + ext;
                files.put(filePath, new Blob(type, f.bytes(), name));
                JsonObject o = new JsonObject();
                o.addProperty("filePath", filePath);
                JsonArray list = new JsonArray();
                list.add(o);
                return list;
            }
            case "/v1/system/config": {
                JsonArray list = new JsonArray();
                list.add(field("icon_prefix", base));
                list.add(field("detail_url_prefix", base));
                seed.getAsJsonArray("config").forEach(list::add);
                return list;
            }
            case "/v1/banner/list":
                return seed.getAsJsonArray("banners").deepCopy();
            case "/v1/banner/view": {
                String id = need("bannerId")[0];
                if (find(list("banners"), "rowId", id) == null) throw fail("广告不存在");
                return text("浏览次数 " + bannerViews.merge(id, 1, Integer::sum));
            }
            case "/v1/new/list": {
                String type = String.valueOf(num(p.get("type"), 0));
                return page(map(filter(list("news"), n -> type.equals(str(n, "type"))), this::news));
            }
            case "/v1/new/info": {
                JsonObject n = find(list("news"), "newId", need("newId")[0]);
                if (n == null) throw fail("新闻不存在");
                return news(n);
            }
            case "/v1/tops/list": {
                String type = String.valueOf(num(p.get("type"), 0));
                JsonArray list = new JsonArray();
                for (JsonObject t : filter(list("tops"), t -> type.equals(str(t, "type")))) {
                    JsonObject o = t.deepCopy();
                    o.remove("type");
                    list.add(o);
                }
                return list;
            }
            case "/v1/videoinfo/list":
                return page(list("videos"));
            case "/v1/file/pri": {
                String name = need("fileName")[0];
                if (!videoNames().contains(name)) throw fail("视频不存在");
                return text(base + "/video/" + name);
            }
            case "/v1/comment/create": {
                JsonObject u = user();
                String[] v = need("newId", "content");
                if (find(list("news"), "newId", v[0]) == null) throw fail("新闻不存在");
                JsonObject c = new JsonObject();
                c.addProperty("commentId", "c" + (++seq));
                c.addProperty("newId", v[0]);
                c.addProperty("userId", str(u, "userId"));
                c.addProperty("content", v[1]);
                c.addProperty("time", String.valueOf(System.currentTimeMillis()));
                comments.add(c);
                likes.put(str(c, "commentId"), new HashSet<>());
                return text("发表成功");
            }
            case "/v1/comment/hots":
            case "/v1/comment/list": {
                String newId = need("newId")[0];
                List<JsonObject> list = newest(filter(comments, c -> newId.equals(str(c, "newId"))), "time");
                if (path.endsWith("hots")) list.sort(Comparator.comparingInt(c -> -likes.get(str(c, "commentId")).size()));
                return page(map(list, this::comment));
            }
            case "/v1/comment/fav":
            case "/v1/comment/unfav": {
                String uid = str(user(), "userId");
                String id = need("commentId")[0];
                Set<String> set = likes.get(id);
                if (set == null) throw fail("评论不存在");
                if (path.endsWith("unfav")) {
                    if (!set.remove(uid)) throw fail("还没有点过赞");
                    return text("已取消点赞");
                }
                if (!set.add(uid)) throw fail("已经点过赞了");
                return text("点赞成功");
            }
            case "/v1/comment/mys":
            case "/v1/thumb/mys": {
                String uid = str(user(), "userId");
                Predicate<JsonObject> mine = path.startsWith("/v1/thumb")
                        ? c -> likes.get(str(c, "commentId")).contains(uid) : c -> uid.equals(str(c, "userId"));
                // Grouped by news, the news of the newest comment first.
                Map<String, JsonArray> groups = new LinkedHashMap<>();
                for (JsonObject c : newest(filter(comments, mine), "time")) {
                    groups.computeIfAbsent(str(c, "newId"), k -> new JsonArray()).add(comment(c));
                }
                List<JsonObject> items = new ArrayList<>();
                for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
                    JsonObject n = find(list("news"), "newId", g.getKey());
                    JsonObject o = new JsonObject();
                    o.addProperty("newId", g.getKey());
                    o.addProperty("title", n == null ? "" : str(n, "title"));
                    o.addProperty("imageUrl", n == null ? null : str(n, "imageUrl"));
                    o.add("commentDtoList", g.getValue());
                    items.add(o);
                }
                return page(items);
            }
            case "/v1/message/my": {
                String uid = str(user(), "userId");
                return page(map(newest(filter(messages, m -> uid.equals(str(m, "userId"))), "createTime"),
                        m -> without(m, "userId")));
            }
            case "/v1/message/view":
            case "/v1/message/immView": {
                String uid = str(user(), "userId");
                List<String> ids = Arrays.asList(need("messageIds")[0].split("\\s*,\\s*"));
                List<JsonObject> mine = filter(messages, m -> uid.equals(str(m, "userId")) && ids.contains(str(m, "messageId")));
                if (mine.isEmpty()) throw fail("消息不存在");
                for (JsonObject m : mine) m.addProperty(path.endsWith("immView") ? "immViewFlag" : "viewFlag", true);
                return text("已读 " + mine.size());
            }
            case "/v1/suggest/mys": {
                String uid = str(user(), "userId");
                return page(map(newest(filter(suggests, m -> uid.equals(str(m, "userId"))), "createTime"),
                        m -> without(m, "userId")));
            }
            case "/v1/suggest/create": {
                JsonObject u = user();
                JsonObject o = new JsonObject();
                o.addProperty("userId", str(u, "userId"));
                o.addProperty("content", need("content")[0]);
                o.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
                o.addProperty("imageList", p.getOrDefault("imageList", ""));
                o.add("adminSuggestDaoList", new JsonArray());
                suggests.add(o);
                return text("提交成功");
            }
            case "/v1/pic/list": {
                String year = p.get("yearNo"), quarter = p.get("quarterNo");
                List<JsonObject> list = filter(list("pics"), pic -> (empty(year) || "-1".equals(year) || year.equals(str(pic, "yearNo")))
                        && (empty(quarter) || "-1".equals(quarter) || quarter.equals(str(pic, "quarterNo"))));
                return page(newest(list, "createTime"));
            }
            case "/v1/pic/years": {
                TreeSet<Integer> years = new TreeSet<>(Comparator.reverseOrder());
                for (JsonObject pic : list("pics")) years.add(num(str(pic, "yearNo"), 0));
                return gson.toJsonTree(years);
            }
            case "/v1/pic/replys": {
                String picId = need("picId")[0];
                return page(map(newest(filter(reviews, r -> picId.equals(str(r, "picId"))), "time"), this::review));
            }
            case "/v1/pic/reply": {
                String[] v = need("picId", "content", "score");
                if (find(list("pics"), "rowId", v[0]) == null) throw fail("图片不存在");
                int score = num(v[2], 0);
                if (score < 1 || score > 5) throw fail("评分需为1到5");
                JsonObject r = new JsonObject();
                r.addProperty("picId", v[0]);
                r.addProperty("userId", s.userId); // anonymous when nobody is logged in
                r.addProperty("content", v[1]);
                r.addProperty("score", score);
                r.addProperty("time", String.valueOf(System.currentTimeMillis()));
                reviews.add(r);
                return text("发表成功");
            }
            default:
                throw new Fail("404", "接口不存在: " + path, new ArrayList<>());
        }
    }

    /** GET of pages and files under the base: articles, seed images, uploads, videos. */
    synchronized Blob get(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/v1/share/info/")) {
            JsonObject n = find(list("news"), "newId", name);
            if (n == null) return null;
            String title = str(n, "title").replace("&", "&amp;").replace("<", "&lt;");
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                    + "content=\"width=device-width\"><title>" + title + "</title></head><body><h2>" + title
                    + "</h2><p style=\"color:#999\">" + time(str(n, "createTime")) + "</p>" + str(n, "content")
                    + "</body></html>";
            return new Blob("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8), name);
        }
        if (path.startsWith("/upload/")) return files.get(path);
        if (path.startsWith("/video/") && videoNames().contains(name)) {
            // The head of an MP4 file (an ftyp box): the player gets bytes of the right type.
            byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                    'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
            return new Blob("video/mp4", ftyp, name);
        }
        if (path.startsWith("/img/")) return new Blob("image/png", png(name), name);
        return null;
    }

    // ---- helpers ----

    private static Fail fail(String msg) {
        return new Fail("1", msg, new ArrayList<>());
    }

    /** Values of required params; missing ones fail with one error each. */
    private String[] need(String... keys) {
        List<String> errors = new ArrayList<>();
        String[] values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            values[i] = p.get(keys[i]);
            if (empty(values[i])) errors.add(keys[i] + "不能为空");
        }
        if (!errors.isEmpty()) throw new Fail("1", "参数错误", errors);
        return values;
    }

    /** The session's logged-in user, or the session error the app logs out on. */
    private JsonObject user() {
        JsonObject u = s == null || s.userId == null ? null : byId(s.userId);
        if (u == null) throw new Fail("user.session.notvalid", "请先登录", new ArrayList<>());
        return u;
    }

    private void checkCode(String phone, String code) {
        if (!code.equals(codes.get(phone))) throw fail("验证码错误");
        codes.remove(phone);
    }

    /** Binds the phone to the WeChat user; an account that already has the phone takes over the WeChat id. */
    private void bindPhone(JsonObject wx, String phone) {
        JsonObject owner = find(users, "phoneNumber", phone);
        if (owner == null) {
            wx.addProperty("phoneNumber", phone);
        } else if (owner != wx) {
            if (str(owner, "wxId") != null) throw fail("该手机号已绑定其他微信");
            owner.addProperty("wxId", str(wx, "wxId"));
            if (str(owner, "nickName") == null) owner.addProperty("nickName", str(wx, "nickName"));
            if (str(owner, "icon") == null) owner.addProperty("icon", str(wx, "icon"));
            users.remove(wx);
            s.wxUserId = str(owner, "userId");
        }
    }

    private JsonObject newUser(String phone) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", "u" + (++seq));
        u.addProperty("phoneNumber", phone);
        users.add(u);
        return u;
    }

    private JsonObject byId(String userId) {
        return find(users, "userId", userId);
    }

    private JsonObject userBean(JsonObject u, int loginStatus) {
        // An account the seed gives its own status (e.g. 0: not activated) keeps it at every login.
        if (u.has("loginStatus")) loginStatus = u.get("loginStatus").getAsInt();
        JsonObject o = new JsonObject();
        for (String k : new String[]{"userId", "nickName", "phoneNumber", "icon"}) o.addProperty(k, str(u, k));
        o.addProperty("loginFlag", loginStatus == 9);
        o.addProperty("loginStatus", loginStatus);
        return o;
    }

    private JsonObject news(JsonObject n) {
        return without(n, "type");
    }

    private JsonObject comment(JsonObject c) {
        JsonObject o = c.deepCopy();
        Set<String> set = likes.get(str(c, "commentId"));
        putUser(o, byId(str(c, "userId")));
        o.addProperty("thumbNum", String.valueOf(set.size()));
        o.addProperty("thumbFlag", s != null && s.userId != null && set.contains(s.userId));
        return o;
    }

    private JsonObject review(JsonObject r) {
        JsonObject o = r.deepCopy();
        putUser(o, byId(str(r, "userId")));
        return o;
    }

    /** userName and userIcon (absolute: some screens load it as given). */
    private void putUser(JsonObject o, JsonObject u) {
        String name = u == null ? "游客" : str(u, "nickName");
        if (name == null) name = str(u, "phoneNumber").replaceAll("(\\d{3})\\d{4}(\\d*)", "$1****$2");
        String icon = u == null ? null : str(u, "icon");
        o.addProperty("userName", name);
        o.addProperty("userIcon", icon == null ? "" : icon.startsWith("http") ? icon : base + icon);
    }

    private Set<String> videoNames() {
        Set<String> names = new HashSet<>();
        for (JsonObject n : list("news")) if (str(n, "coverUrl") != null) names.add(str(n, "contentUrl"));
        for (JsonObject t : list("tops")) names.add(str(t, "videoUrl"));
        for (JsonObject v : list("videos")) names.add(str(v, "videoUrl"));
        names.remove(null);
        return names;
    }

    /** The paging wrapper PageBean reads: pageNo and pageSize echoed, totalCount, items. */
    private JsonObject page(List<JsonObject> all) {
        int no = Math.max(1, num(p.get("pageNo"), 1));
        int size = Math.max(1, num(p.get("pageSize"), 10));
        JsonObject o = new JsonObject();
        o.addProperty("pageNo", no);
        o.addProperty("pageSize", size);
        o.addProperty("totalCount", all.size());
        o.addProperty("totalPage", (all.size() + size - 1) / size);
        JsonArray items = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(no * size, all.size()); i++) items.add(all.get(i));
        o.add("items", items);
        return o;
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> list = new ArrayList<>();
        seed.getAsJsonArray(key).forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private static List<JsonObject> filter(List<JsonObject> list, Predicate<JsonObject> test) {
        return list.stream().filter(test).collect(Collectors.toList());
    }

    private static List<JsonObject> map(List<JsonObject> list, Function<JsonObject, JsonObject> f) {
        return list.stream().map(f).collect(Collectors.toList());
    }

    /** Sorted by a millisecond time field, newest first. */
    private static List<JsonObject> newest(List<JsonObject> list, String timeKey) {
        List<JsonObject> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparingLong(o -> -Long.parseLong(str(o, timeKey))));
        return sorted;
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) if (value != null && value.equals(str(o, key))) return o;
        return null;
    }

    private static JsonObject without(JsonObject o, String key) {
        JsonObject copy = o.deepCopy();
        copy.remove(key);
        return copy;
    }

    private static JsonObject field(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("fieldName", name);
        o.addProperty("fieldValue", value);
        return o;
    }

    private static JsonPrimitive text(String s) {
        return new JsonPrimitive(s);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String time(String millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(millis)));
    }

    /** A small one-colour PNG, the colour taken from the name. */
    private static byte[] png(String name) {
        BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (name.hashCode() & 0xbfbfbf);
        for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
