// Stand-in for the app's API server, which can't be had: in-memory users and moments seeded from seed.json, plus the game page (game.html) and one placeholder image.
package com.zentevan.majiabao.standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class ApiServer {

    static class Moment {
        String id, cate_id, uid, content, create_at;
        List<String> imgs = new ArrayList<>();
        List<Map<String, Object>> comments = new ArrayList<>();
        Set<String> loves = new HashSet<>();
        long seq;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static ApiServer instance;

    // the state; reseed() reads the first three from seed.json
    private List<Map<String, String>> users;
    private Set<List<String>> follows;
    private List<Moment> moments;
    private List<String> complaints;
    private long nextSeq, nextMomentId, nextCommentId;

    public static synchronized ApiServer start(int port) {
        try {
            if (instance == null) {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                instance = new ApiServer();
                server.createContext("/", instance::handle);
                server.start();
            }
            instance.reseed();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return instance;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("Stand-in API server on http://127.0.0.1:" + port + "/");
    }

    private synchronized void reseed() throws IOException {
        ApiServer seed = GSON.fromJson(new String(resource("seed.json"), UTF_8), ApiServer.class);
        users = seed.users;
        follows = seed.follows;
        moments = seed.moments;
        complaints = new ArrayList<>();
        moments.sort((a, b) -> a.create_at.compareTo(b.create_at));
        nextSeq = nextMomentId = nextCommentId = 0;
        for (Moment m : moments) {
            m.seq = ++nextSeq;
            nextMomentId = Math.max(nextMomentId, Long.parseLong(m.id) + 1);
            for (Map<String, Object> c : m.comments) {
                nextCommentId = Math.max(nextCommentId, Long.parseLong((String) c.get("id")) + 1);
            }
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        if (path.equals("/game.html")) {
            String links = "";
            for (Map<String, String> u : users) {
                links += "<li><a href=\"meiliao://mimi/open?uid=" + u.get("uid") + "\">" + u.get("nickname") + "</a></li>\n";
            }
            body = new String(resource("game.html"), UTF_8).replace("<!--USERS-->", links).getBytes(UTF_8);
        } else if (path.startsWith("/img/")) {
            body = resource("standin.png");
        } else {
            Map<String, String> p = new HashMap<>();
            String form = Objects.toString(ex.getRequestURI().getRawQuery(), "") + "&" + new String(ex.getRequestBody().readAllBytes(), UTF_8);
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            String img = "http://" + ex.getRequestHeaders().getFirst("Host") + "/img/";
            Map<String, Object> answer;
            try {
                answer = map("code", "0", "msg", "", "data", api(path.replaceFirst("^/api/", ""), p, img));
            } catch (IllegalArgumentException e) {
                answer = map("code", "1", "msg", e.getMessage(), "data", null);
            }
            body = GSON.toJson(answer).getBytes(UTF_8);
        }
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private Object api(String name, Map<String, String> p, String img) {
        String viewer = p.getOrDefault("uid", "");
        String toUid = p.getOrDefault("to_uid", "");
        String content = p.getOrDefault("content", "").trim();
        List<String> relation = Arrays.asList(viewer, toUid);
        boolean signedIn = user(viewer) != null;
        Map<String, String> target = user(toUid);
        Moment m = moments.stream().filter(each -> each.id.equals(p.get("moments_id"))).findFirst().orElse(null);
        switch (name) {
        case "Third.Moments/listMoments":
            long cursor = number(p.get("_request_id"));
            long rows = number(p.get("_rows"));
            long cate = number(p.get("cate_id"));
            return map("list", moments.stream().sorted((a, b) -> Long.compare(b.seq, a.seq))
                    .filter(each -> (cursor <= 0 || each.seq < cursor) && (toUid.isEmpty() || toUid.equals(each.uid))
                            && (cate <= 0 || String.valueOf(cate).equals(each.cate_id)))
                    .limit(rows > 0 ? rows : 20).map(each -> momentJson(each, viewer, img)).toList());
        case "Third.Moments/love":
        case "Third.Moments/cancellove":
            check(signedIn, "请先登录");
            check(m != null, "动态不存在");
            m.loves.remove(viewer);
            if (name.endsWith("/love")) {
                m.loves.add(viewer);
            }
            return map("love_count", String.valueOf(m.loves.size()));
        case "Third.Moments/addComment":
            check(signedIn, "请先登录");
            check(m != null, "动态不存在");
            check(!content.isEmpty(), "评论内容不能为空");
            Map<String, Object> c = map("id", String.valueOf(nextCommentId++), "uid", viewer, "content", content, "create_at", now());
            m.comments.add(c);
            return map("comment_num", String.valueOf(m.comments.size()), "comment", commentJson(c, img));
        case "Third.Moments/delMoments":
            check(m != null, "动态不存在");
            check(m.uid.equals(viewer), "只能删除自己的动态");
            moments.remove(m);
            return map();
        case "Third.Moments/addMoments":
            check(signedIn, "请先登录");
            check(!content.isEmpty(), "内容不能为空");
            m = new Moment();
            m.id = String.valueOf(nextMomentId++);
            m.uid = viewer;
            m.content = content;
            m.create_at = now();
            m.seq = ++nextSeq;
            moments.add(m);
            return momentJson(m, viewer, img);
        case "User.Info/getInfo":
            check(target != null, "用户不存在");
            return map("avatar", img + target.get("avatar"), "nickname", target.get("nickname"), "sex", target.get("sex"),
                    "age", target.get("age"), "fans_count", count(1, toUid), "attention_count", count(0, toUid),
                    "relation_attention", follows.contains(relation) ? "1" : "0");
        case "User.Attention/add":
        case "User.Attention/del":
            check(signedIn, "请先登录");
            check(target != null, "用户不存在");
            check(!toUid.equals(viewer), "不能关注自己");
            boolean add = name.endsWith("/add");
            check(add ? follows.add(relation) : follows.remove(relation), add ? "已关注" : "还未关注");
            return map("fans_count", count(1, toUid), "relation_attention", add ? "1" : "0");
        case "User.Complain/add":
            check(signedIn, "请先登录");
            check(target != null, "用户不存在");
            check(!content.isEmpty(), "请填写举报原因");
            complaints.add(relation + " " + now() + " " + content);
            return map();
        default:
            throw new IllegalArgumentException("unknown api");
        }
    }

    private Map<String, Object> momentJson(Moment m, String viewer, String img) {
        Map<String, String> u = user(m.uid);
        return map("id", m.id, "uid", m.uid, "avatar", img + u.get("avatar"), "nickname", u.get("nickname"), "sex", u.get("sex"),
                "age", u.get("age"), "create_at", m.create_at, "content", m.content, "is_love", m.loves.contains(viewer) ? "1" : "0",
                "love_count", String.valueOf(m.loves.size()), "comment_num", String.valueOf(m.comments.size()),
                "is_attention", follows.contains(Arrays.asList(viewer, m.uid)) ? "1" : "0", "_request_id", String.valueOf(m.seq),
                "imgs", m.imgs.stream().map(each -> img + each).toList(),
                "comment", m.comments.stream().map(c -> commentJson(c, img)).toList());
    }

    private Map<String, Object> commentJson(Map<String, Object> c, String img) {
        Map<String, String> u = user((String) c.get("uid"));
        return map("id", c.get("id"), "content", c.get("content"), "nickname", u.get("nickname"), "avatar", img + u.get("avatar"),
                "create_at", c.get("create_at"), "age", u.get("age"), "sex", u.get("sex"));
    }

    private Map<String, String> user(String uid) {
        return users.stream().filter(u -> u.get("uid").equals(uid)).findFirst().orElse(null);
    }

    // how many follow uid (side 1) or are followed by uid (side 0)
    private String count(int side, String uid) {
        return String.valueOf(follows.stream().filter(f -> f.get(side).equals(uid)).count());
    }

    private static void check(boolean ok, String msg) {
        if (!ok) {
            throw new IllegalArgumentException(msg);
        }
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }
}
