/*
 * Stand-in for the servers the app talks to (the ad-config URL and the profile / follow API): one
 * small HTTP server on 127.0.0.1 that works from its own data in stubs/data. Users, posts and follows
 * are kept in memory; follow and unfollow change who follows whom and so the counts.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {
    public static final int PORT = 8089;
    public static final File DATA = new File(System.getProperty("stubs.data", "stubs/data"));

    private final JSONObject profiles;
    private final Set<String> follows = new HashSet<>();

    public StubServer() throws Exception {
        profiles = new JSONObject(new String(Files.readAllBytes(new File(DATA, "profiles.json").toPath()), "UTF-8"));
        JSONArray pairs = profiles.getJSONArray("follows");
        for (int i = 0; i < pairs.length(); i++) {
            follows.add(pairs.getJSONArray(i).getString(0) + ">" + pairs.getJSONArray(i).getString(1));
        }
    }

    /** Starts the server on PORT; does nothing when one already listens there. */
    public static void start() throws Exception {
        final StubServer stub = new StubServer();
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.createContext("/", exchange -> {
            try {
                stub.handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
            }
        });
        server.start();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server on http://127.0.0.1:" + PORT);
    }

    private void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/ad_config")) {
            send(exchange, 200, "application/json", Files.readAllBytes(new File(DATA, "ad_config.json").toPath()));
        } else if (path.equals("/photo.png")) {
            send(exchange, 200, "image/png", Files.readAllBytes(new File(DATA, "photo.png").toPath()));
        } else if (!exchange.getRequestMethod().equals("POST")) {
            send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
        } else if (path.startsWith("/profile/")) {
            Map<String, String> form = form(exchange.getRequestBody());
            json(exchange, profile(form.get("user_id"), form.get("login_userid"), Integer.parseInt(path.substring(9))));
        } else if (path.equals("/follow") || path.equals("/unfollow")) {
            Map<String, String> form = form(exchange.getRequestBody());
            json(exchange, follow(form.get("user_id"), form.get("followe_id"), path.equals("/follow")));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
        }
    }

    private JSONObject user(String id) throws Exception {
        JSONArray users = profiles.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("id").equals(id)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private synchronized JSONObject profile(String userId, String viewerId, int page) throws Exception {
        JSONObject user = user(userId);
        if (user == null) {
            return new JSONObject().put("status", 0).put("message", "no such user");
        }
        int followers = 0, following = 0;
        for (String pair : follows) {
            followers += pair.endsWith(">" + userId) ? 1 : 0;
            following += pair.startsWith(userId + ">") ? 1 : 0;
        }
        JSONArray posts = new JSONArray();
        JSONArray all = profiles.getJSONArray("posts");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("user_id").equals(userId)) {
                posts.put(all.getJSONObject(i));
            }
        }
        int size = profiles.getInt("page_size");
        JSONArray pageList = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < posts.length() && i < page * size; i++) {
            pageList.put(posts.getJSONObject(i));
        }
        JSONObject data = new JSONObject()
                .put("name", user.getString("name"))
                .put("photo", user.getString("photo"))
                .put("followers", String.valueOf(followers))
                .put("following", String.valueOf(following))
                .put("posts", String.valueOf(posts.length()))
                .put("isFollow", follows.contains(viewerId + ">" + userId) ? 1 : 0)
                .put("posts_list", pageList);
        return new JSONObject().put("status", 1).put("data", data);
    }

    private synchronized JSONObject follow(String followerId, String followeeId, boolean follow) throws Exception {
        if (user(followerId) == null || user(followeeId) == null) {
            return new JSONObject().put("status", "0");
        }
        if (follow) {
            follows.add(followerId + ">" + followeeId);
        } else {
            follows.remove(followerId + ">" + followeeId);
        }
        return new JSONObject().put("status", "1");
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void json(HttpExchange exchange, JSONObject body) throws IOException {
        send(exchange, 200, "application/json", body.toString().getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
