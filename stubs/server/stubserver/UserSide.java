/*
 * Part of the stand-in backend (StubServer), for tests and local runs: the user and camera side under
 * /user/ (SMS codes, accounts and access tokens, profile, version check, feedback, uploads, comments,
 * likes, history, favourites, user posts and votes), kept in memory in the server's state.
 */
package stubserver;

import static stubserver.StubServer.BAD;
import static stubserver.StubServer.BAD_CODE;
import static stubserver.StubServer.BAD_PWD;
import static stubserver.StubServer.BIND_PHONE;
import static stubserver.StubServer.HOUR;
import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.NO_USER;
import static stubserver.StubServer.OFFLINE;
import static stubserver.StubServer.VOTED;
import static stubserver.StubServer.err;
import static stubserver.StubServer.num;
import static stubserver.StubServer.o;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.okSet;
import static stubserver.StubServer.page;
import static stubserver.StubServer.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

final class UserSide {

    /** Calls that need no account; the rest refuse a stale token, and SIGNED_IN ones need a valid one. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("send/sms", "login", "register", "changePwd",
            "register/third", "bindOrRegist", "register/alipay", "alipay/authInfo", "logout", "check/update",
            "comment/list", "dz/query", "media/tags", "media/all", "vote/media/query"));
    private static final Set<String> SIGNED_IN = new HashSet<>(Arrays.asList("update", "third/bindlist",
            "material/upload/avator", "material/upload/pics", "material/upload/video", "comment/add",
            "media/pics", "media/video", "media/vote", "media/list"));
    private static final long SMS_TTL = 5 * 60000L;

    private final StubServer srv;
    private final JsonObject st;
    private final Random random = new Random();
    private int seq = 1000;

    UserSide(StubServer srv) {
        this.srv = srv;
        st = srv.st;
        for (String k : new String[]{"tokens", "sms", "history", "favourites"}) {
            st.add(k, new JsonObject());
        }
        for (String k : new String[]{"likes", "votes", "uploads", "advice"}) {
            st.add(k, new JsonArray());
        }
        for (JsonElement a : st.getAsJsonArray("accounts")) {
            init(a.getAsJsonObject());
        }
        JsonArray comments = new JsonArray();
        for (JsonElement c : st.getAsJsonArray("comments")) {
            comments.add(o("id", String.valueOf(++seq), "userId", "", "userName", s(c, "user"), "headImage",
                    srv.img("head-" + seq), "comment", s(c, "text"), "contentCode", s(c, "on"),
                    "createTime", String.valueOf(srv.t0 - (long) (num(c, "ago") * HOUR))));
        }
        st.add("comments", comments);
        JsonArray seedPosts = st.getAsJsonArray("posts");
        st.add("posts", new JsonArray());
        for (JsonElement e : seedPosts) {
            JsonObject p = e.getAsJsonObject();
            int id = seq + 1;
            List<String> pics = new ArrayList<>();
            for (int i = 1; i <= num(p, "pics"); i++) {
                pics.add(srv.img("wp-" + id + "-" + i));
            }
            boolean video = "video".equals(s(p, "kind"));
            addPost(byMobile(s(p, "mobile")), s(p, "kind"), s(p, "mediaDesc"), arr(p, "mediaTags"), pics,
                    video ? srv.base + "media/wp-" + id + ".mp4" : "", video ? srv.img("wp-" + id) : pics.get(0),
                    arr(p, "voteItems"), srv.t0 - (long) (num(p, "ago") * HOUR));
        }
    }

    JsonObject route(StubServer.Req r, String p) {
        JsonObject me = me(r), q = r.p;
        boolean open = OPEN.contains(p) || p.startsWith("media/detail/");
        if (me == null && (SIGNED_IN.contains(p) || !open && !r.token().isEmpty())) {
            return err(OFFLINE, "登录已失效,请重新登录");
        }
        if (p.startsWith("media/detail/")) {
            JsonObject post = post(p.substring(13));
            return post == null ? err(NOT_FOUND, "作品不存在") : ok(vo(post));
        }
        long now = System.currentTimeMillis();
        switch (p) {
            case "send/sms": {
                String mobile = s(q, "mobile");
                if (!mobile.matches("1\\d{10}")) {
                    return err(BAD, "请填写正确的11位手机号码");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                st.getAsJsonObject("sms").add(mobile, o("code", code, "type", s(q, "type"), "expires", now + SMS_TTL));
                System.out.println("[stubserver] SMS code for " + mobile + ": " + code);
                return o("status", "200", "message", "验证码已发送");
            }
            case "login":
            case "register":
            case "register/third":
            case "bindOrRegist":
                return login(q, me);
            case "changePwd": {
                JsonObject a = byMobile(s(q, "mobile"));
                JsonObject bad = s(q, "password").isEmpty() ? err(BAD, "请输入新密码")
                        : a == null ? err(NO_USER, "用户不存在") : checkCode(q);
                if (bad != null) {
                    return bad;
                }
                a.addProperty("password", s(q, "password"));
                return ok(member(a, null));
            }
            case "register/alipay":
                return third(q, "3", s(q, "code"), me);
            case "alipay/authInfo":
                return ok(new JsonPrimitive("apiname=com.alipay.account.auth&method=alipay.open.auth.sdk.code.get"
                        + "&scope=kuaijie&auth_type=AUTHACCOUNT&target_id=" + now + (++seq)));
            case "third/bindlist": {
                JsonArray out = new JsonArray();
                me.getAsJsonObject("thirds").keySet().forEach(t -> out.add(o("thirdType", t)));
                return ok(out);
            }
            case "update":
                if (s(q, "nickName").trim().isEmpty() && s(q, "headImage").isEmpty()) {
                    return err(BAD, "没有要修改的资料");
                }
                for (String k : new String[]{"nickName", "headImage"}) {
                    if (!s(q, k).trim().isEmpty()) {
                        me.addProperty(k, s(q, k).trim());
                    }
                }
                return ok(member(me, r.token()));
            case "logout":
                st.getAsJsonObject("tokens").remove(r.token());
                return ok(o("remark", "0"));
            case "check/update": {
                JsonObject v = st.getAsJsonObject("version").deepCopy();
                v.addProperty("url", srv.base + "download/news-" + s(v, "versionName") + ".apk");
                for (JsonElement patch : arr(v, "patch")) {
                    patch.getAsJsonObject().addProperty("url", srv.base + "download/patch-" + s(patch, "version")
                            + "-" + s(patch, "patchCode") + ".apk");
                }
                v.addProperty("initImage", srv.img("welcome"));
                v.add("user", me == null ? o("remark", "0") : member(me, r.token()));
                return ok(v);
            }
            case "advice/add":
                if (s(q, "advice").trim().isEmpty()) {
                    return err(BAD, "请填写反馈内容");
                }
                st.getAsJsonArray("advice").add(o("user", who(r, me), "advice", s(q, "advice"), "time", now));
                return o("status", "200", "message", "感谢您的反馈");
            case "material/upload/avator":
            case "material/upload/pics":
            case "material/upload/video":
                return upload(r, me, p.substring(16));
            case "comment/add": {
                String text = s(q, "comment").trim();
                if (text.isEmpty() || s(q, "contentCode").isEmpty()) {
                    return err(BAD, "评论内容不能为空");
                }
                JsonObject c = o("id", String.valueOf(++seq), "userId", s(me, "userId"), "userName", s(me, "nickName"),
                        "headImage", s(me, "headImage"), "comment", text, "contentCode", s(q, "contentCode"),
                        "contentName", s(q, "contentName"), "contentType", s(q, "contentType"), "createTime", String.valueOf(now));
                st.getAsJsonArray("comments").add(c);
                return ok(c);
            }
            case "comment/list": {
                if (s(q, "contentCode").isEmpty()) {
                    return err(BAD, "缺少内容编号");
                }
                List<JsonElement> all = newestFirst(st.getAsJsonArray("comments"), "contentCode", s(q, "contentCode"));
                all.sort((a, b) -> Double.compare(num(b, "createTime"), num(a, "createTime")));
                JsonObject res = ok(page(all, q));
                res.add("pageBean", o("integerRecordCount", String.valueOf(all.size())));
                return res;
            }
            case "dz/add":
            case "dz/del":
            case "dz/check":
            case "dz/query":
                return like(p.substring(3), q, who(r, me), now);
            case "his/add":
            case "his/list":
            case "his/clear":
            case "fav/add":
            case "fav/del":
            case "fav/list":
            case "fav/clear":
                return keep(st.getAsJsonObject(p.startsWith("his") ? "history" : "favourites"), p.substring(4), q, who(r, me), now);
            case "media/pics":
            case "media/video":
            case "media/vote":
                return publish(p.substring(6), q, me, now);
            case "media/tags":
                return ok(st.get("tags"));
            case "media/list":
            case "media/all": {
                List<JsonElement> all = new ArrayList<>();
                for (JsonElement post : newestFirst(st.getAsJsonArray("posts"), p.equals("media/all") ? null : "userId", s(me, "userId"))) {
                    all.add(vo(post.getAsJsonObject()));
                }
                return ok(page(all, q));
            }
            case "vote/add": {
                JsonObject post = byMediaId(s(q, "mediaId"));
                if (post == null) {
                    return err(NOT_FOUND, "投票不存在");
                }
                if (newestFirst(arr(post, "voteItems"), "itemId", s(q, "voteItemId")).isEmpty()) {
                    return err(BAD, "投票选项不存在");
                }
                if (vote(s(q, "mediaId"), who(r, me)) != null) {
                    return err(VOTED, "您已经投过票了");
                }
                st.getAsJsonArray("votes").add(o("mediaId", s(q, "mediaId"), "voter", who(r, me),
                        "voteItemId", s(q, "voteItemId"), "time", now));
                return o("status", "200", "message", "投票成功");
            }
            case "vote/media/query": {
                JsonElement v = vote(s(q, "mediaId"), who(r, me));
                return ok(v == null ? null : o("voteItemId", s(v, "voteItemId")));
            }
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ accounts

    private void init(JsonObject a) {
        String id = "u" + (++seq);
        String mobile = s(a, "mobile");
        a.addProperty("userId", id);
        a.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        if (s(a, "nickName").isEmpty()) {
            a.addProperty("nickName", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        }
        if (s(a, "headImage").isEmpty()) {
            a.addProperty("headImage", srv.img("head-" + id));
        }
        a.add("thirds", new JsonObject());
    }

    private JsonObject byMobile(String mobile) {
        for (JsonElement a : st.getAsJsonArray("accounts")) {
            if (!mobile.isEmpty() && mobile.equals(s(a, "mobile"))) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject byId(String userId) {
        for (JsonElement a : st.getAsJsonArray("accounts")) {
            if (userId.equals(s(a, "userId"))) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    /** The account of the request's accessToken, or null. */
    private JsonObject me(StubServer.Req r) {
        return r.token().isEmpty() ? null : byId(s(st.getAsJsonObject("tokens"), r.token()));
    }

    /** Whose likes, history, favourites and votes: the signed-in user, else the userId sent, else the device. */
    private static String who(StubServer.Req r, JsonObject me) {
        return me != null ? s(me, "userId") : !s(r.p, "userId").isEmpty() ? s(r.p, "userId") : "device:" + r.device();
    }

    private static JsonObject member(JsonObject a, String token) {
        return o("mobile", s(a, "mobile"), "userId", s(a, "userId"), "createTime", s(a, "createTime"),
                "nickName", s(a, "nickName"), "headImage", s(a, "headImage"), "userName", s(a, "mobile"),
                "accessToken", token, "remark", "1");
    }

    private JsonObject signIn(JsonObject a) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        st.getAsJsonObject("tokens").addProperty(token, s(a, "userId"));
        return ok(member(a, token));
    }

    /** Checks and uses up the SMS code sent for the mobile; null when it is right. */
    private JsonObject checkCode(JsonObject q) {
        String mobile = s(q, "mobile");
        JsonObject sent = st.getAsJsonObject("sms").getAsJsonObject(mobile);
        if (mobile.isEmpty() || s(q, "vcode").isEmpty()) {
            return err(BAD, "请将信息填写完整");
        }
        if (sent == null || num(sent, "expires") < System.currentTimeMillis() || !s(sent, "code").equals(s(q, "vcode"))) {
            return err(BAD_CODE, "验证码错误或已过期");
        }
        st.getAsJsonObject("sms").remove(mobile);
        return null;
    }

    /**
     * The sign-in paths take any of the app's sign-in bodies: openId (+thirdType, + mobile and vcode
     * to bind), account + password, or mobile + vcode (registering a new mobile; sets the password
     * when one is sent).
     */
    private JsonObject login(JsonObject q, JsonObject me) {
        if (!s(q, "openId").isEmpty()) {
            return third(q, s(q, "thirdType"), s(q, "openId"), me);
        }
        if (!s(q, "account").isEmpty()) {
            JsonObject a = byMobile(s(q, "account"));
            String pwd = s(q, "password");
            return a == null || pwd.isEmpty() || !pwd.equals(s(a, "password")) ? err(BAD_PWD, "账号或密码错误") : signIn(a);
        }
        JsonObject bad = checkCode(q);
        if (bad != null) {
            return bad;
        }
        JsonObject a = account(s(q, "mobile"), "", "");
        if (!s(q, "password").isEmpty()) {
            a.addProperty("password", s(q, "password"));
        }
        return signIn(a);
    }

    private JsonObject account(String mobile, String nickName, String headImage) {
        JsonObject a = byMobile(mobile);
        if (a == null) {
            a = o("mobile", mobile, "nickName", nickName, "headImage", headImage);
            init(a);
            st.getAsJsonArray("accounts").add(a);
        }
        return a;
    }

    /**
     * Third-party sign-in: the account bound to type+openId, else binding it to the signed-in account
     * (me) when no phone is sent, else to the phone sent with its code (102001 without either).
     */
    private JsonObject third(JsonObject q, String type, String openId, JsonObject me) {
        if (type.isEmpty() || openId.isEmpty()) {
            return err(BAD, "缺少第三方账号信息");
        }
        for (JsonElement a : st.getAsJsonArray("accounts")) {
            if (openId.equals(s(a.getAsJsonObject().get("thirds"), type))) {
                return signIn(a.getAsJsonObject());
            }
        }
        if (s(q, "mobile").isEmpty() && me != null) {
            me.getAsJsonObject("thirds").addProperty(type, openId);
            return signIn(me);
        }
        if (s(q, "mobile").isEmpty()) {
            return err(BIND_PHONE, "请绑定手机号");
        }
        JsonObject bad = checkCode(q);
        if (bad != null) {
            return bad;
        }
        JsonObject a = account(s(q, "mobile"), s(q, "nickName"), s(q, "headImage"));
        a.getAsJsonObject("thirds").addProperty(type, openId);
        return signIn(a);
    }

    // ------------------------------------------------------------------ content of users

    private JsonObject upload(StubServer.Req r, JsonObject me, String kind) {
        long max = (long) num(st.get("limits"), "video".equals(kind) ? "videoMaxSize" : "imageMaxSize");
        JsonArray out = new JsonArray();
        for (Object[] part : Blobs.multipart(r.body, r.type)) {
            byte[] data = (byte[]) part[2];
            String name = (String) part[1];
            if (!"file".equals(part[0])) {
                continue;
            }
            if (max > 0 && data.length > max) {
                return err(BAD, "文件过大");
            }
            String path = "files/" + (++seq) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "").replaceAll("[^.\\w]", "");
            srv.files.put(path, data);
            st.getAsJsonArray("uploads").add(o("url", srv.base + path, "name", name, "size", data.length,
                    "kind", kind, "userId", s(me, "userId")));
            out.add(o("title", srv.base + path));
        }
        if (out.size() == 0) {
            return err(BAD, "没有上传文件");
        }
        return ok("pics".equals(kind) ? out : out.get(0));
    }

    private JsonObject like(String op, JsonObject q, String who, long now) {
        String code = s(q, "contentCode");
        if (code.isEmpty()) {
            return err(BAD, "缺少内容编号");
        }
        JsonArray likes = st.getAsJsonArray("likes");
        int mine = -1, count = 0;
        for (int i = 0; i < likes.size(); i++) {
            if (code.equals(s(likes.get(i), "contentCode"))) {
                count++;
                mine = who.equals(s(likes.get(i), "user")) ? i : mine;
            }
        }
        switch (op) {
            case "add":
                if (mine < 0) {
                    likes.add(o("user", who, "contentCode", code, "contentType", s(q, "contentType"), "time", now));
                }
                return o("status", "200", "message", "点赞成功");
            case "del":
                if (mine >= 0) {
                    likes.remove(mine);
                }
                return o("status", "200", "message", "已取消");
            case "check": {
                JsonArray out = new JsonArray();
                if (mine >= 0) {
                    out.add(o("contentCode", code, "contentType", s(likes.get(mine), "contentType")));
                }
                return okSet(out);
            }
            default:
                return ok(o("amount", String.valueOf(count)));
        }
    }

    /** History or favourites of one user: add (newest replaces the same content), del, clear, list (paged, or a check by contentCode). */
    private JsonObject keep(JsonObject store, String op, JsonObject q, String who, long now) {
        String code = s(q, "contentCode");
        if (!store.has(who)) {
            store.add(who, new JsonArray());
        }
        JsonArray list = store.getAsJsonArray(who);
        if (op.equals("add") && code.isEmpty()) {
            return err(BAD, "缺少内容编号");
        }
        if (op.equals("add") || op.equals("del")) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (code.equals(s(list.get(i), "contentCode"))) {
                    list.remove(i);
                }
            }
        }
        switch (op) {
            case "add": {
                JsonObject e = q.deepCopy();
                e.remove("userId");
                e.addProperty("time", now);
                list.add(e);
                return o("status", "200", "message", "成功");
            }
            case "list":
                return okSet(code.isEmpty() ? page(newestFirst(list, null, null), q)
                        : StubServer.toArray(newestFirst(list, "contentCode", code)));
            case "clear":
                store.remove(who);
                return o("status", "200", "message", "已清空");
            default:
                return o("status", "200", "message", "已删除");
        }
    }

    private JsonObject publish(String kind, JsonObject q, JsonObject me, long now) {
        List<String> pics = new ArrayList<>();
        for (JsonElement e : arr(q, "pics")) {
            if (!s(e, "path").isEmpty()) {
                pics.add(s(e, "path"));
            }
        }
        JsonArray names = new JsonArray();
        for (JsonElement e : arr(q, "voteItems")) {
            if (!s(e, "itemName").trim().isEmpty()) {
                names.add(s(e, "itemName").trim());
            }
        }
        String video = s(q.get("video"), "path");
        boolean isVideo = "video".equals(kind);
        if (isVideo ? video.isEmpty() : pics.isEmpty()) {
            return err(BAD, isVideo ? "请选择视频" : "请选择图片");
        }
        if ("vote".equals(kind) && names.size() < 2) {
            return err(BAD, "请至少填写两个投票选项");
        }
        String cover = !isVideo ? pics.get(0) : s(q, "mediaCover").isEmpty() ? srv.img("wp-" + (seq + 1)) : s(q, "mediaCover");
        addPost(me, kind, s(q, "mediaDesc"), arr(q, "mediaTags"), pics, video, cover, names, now);
        return o("status", "200", "message", "发布成功");
    }

    private void addPost(JsonObject a, String kind, String desc, JsonArray tags, List<String> pics, String video,
                         String cover, JsonArray voteNames, long time) {
        int id = ++seq;
        JsonArray items = new JsonArray(), pictures = new JsonArray();
        for (int i = 0; i < voteNames.size(); i++) {
            items.add(o("itemId", id + "-" + (i + 1), "itemName", voteNames.get(i).getAsString()));
        }
        pics.forEach(pictures::add);
        st.getAsJsonArray("posts").add(o("mediaId", String.valueOf(id), "mediaCode", "wp" + id,
                "mediaType", "video".equals(kind) ? "1" : "vote".equals(kind) ? "3" : "0", "mediaDesc", desc,
                "mediaTags", tags, "pics", pictures, "video", video, "cover", cover, "voteItems", items,
                "userId", s(a, "userId"), "createTime", String.valueOf(time), "mediaStatus", "0"));
    }

    JsonObject post(String mediaCode) {
        List<JsonElement> found = newestFirst(st.getAsJsonArray("posts"), "mediaCode", mediaCode);
        return found.isEmpty() ? null : found.get(0).getAsJsonObject();
    }

    private JsonObject byMediaId(String mediaId) {
        List<JsonElement> found = newestFirst(st.getAsJsonArray("posts"), "mediaId", mediaId);
        return found.isEmpty() ? null : found.get(0).getAsJsonObject();
    }

    private JsonElement vote(String mediaId, String voter) {
        for (JsonElement v : newestFirst(st.getAsJsonArray("votes"), "mediaId", mediaId)) {
            if (voter.equals(s(v, "voter"))) {
                return v;
            }
        }
        return null;
    }

    /** A post as MineCameraVo, with its comment, like and vote counts. */
    private JsonObject vo(JsonObject post) {
        JsonObject a = byId(s(post, "userId"));
        String code = s(post, "mediaCode"), id = s(post, "mediaId"), desc = s(post, "mediaDesc");
        JsonArray materials = new JsonArray(), items = new JsonArray();
        if ("1".equals(s(post, "mediaType"))) {
            materials.add(o("playUrl", s(post, "video"), "src", s(post, "cover")));
        }
        for (JsonElement pic : arr(post, "pics")) {
            materials.add(o("src", pic.getAsString()));
        }
        List<JsonElement> votes = newestFirst(st.getAsJsonArray("votes"), "mediaId", id);
        for (JsonElement item : arr(post, "voteItems")) {
            items.add(o("itemId", s(item, "itemId"), "itemName", s(item, "itemName"),
                    "count", newestFirst(StubServer.toArray(votes), "voteItemId", s(item, "itemId")).size(), "total", votes.size()));
        }
        return o("avatar", s(a, "headImage"), "nickName", s(a, "nickName"),
                "commentCount", String.valueOf(newestFirst(st.getAsJsonArray("comments"), "contentCode", code).size()),
                "praiseCount", String.valueOf(newestFirst(st.getAsJsonArray("likes"), "contentCode", code).size()),
                "createTime", s(post, "createTime"), "detailUrl", srv.userUrl() + "media/detail/" + code,
                "mediaCode", code, "mediaType", s(post, "mediaType"), "mediaId", id, "mediaDesc", desc,
                "mediaCover", s(post, "cover"), "mediaStatus", s(post, "mediaStatus"), "description", desc,
                "shareIcon", s(post, "cover"), "materials", materials, "voteItems", items.size() == 0 ? null : items);
    }

    /** Elements of a, last added first, whose member key equals value (all when key is null). */
    private static List<JsonElement> newestFirst(JsonArray a, String key, String value) {
        List<JsonElement> out = new ArrayList<>();
        for (int i = a.size() - 1; i >= 0; i--) {
            if (key == null || value.equals(s(a.get(i), key))) {
                out.add(a.get(i));
            }
        }
        return out;
    }

    private static JsonArray arr(JsonObject j, String k) {
        JsonElement e = j.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
