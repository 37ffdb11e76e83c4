package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the remote servers the app names: the wallpaper API ({@code /index.php} with
 * {@code a=getAllCategories}, {@code a=getAppsByCategory}, {@code a=search}), the hot-words page
 * ({@code /html/api/wallpaperhot.html}) and the image hosts. It is one HTTP server on 127.0.0.1
 * that the JVM's {@code http.proxyHost}/{@code http.proxyPort} point at, so it receives the
 * app's requests for any host. Every answer is computed from {@code wallpapers/index.json} and
 * the placeholder images next to it (stubs/data, on the class path).
 */
public final class WallpaperServer {
    private static final String DATA_DIR = "wallpapers/";
    private static final String IMAGE_HOST = "http://p0.qhimg.com/wallpaper/";

    private static HttpServer server;
    private static List<Category> categories;

    private WallpaperServer() {
    }

    /** Starts the server once and returns its port; later calls return the same port. */
    public static synchronized int start() {
        if (server == null) {
            try {
                categories = readIndex();
                HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                httpServer.createContext("/", WallpaperServer::handle);
                httpServer.setExecutor(Executors.newCachedThreadPool(runnable -> {
                    Thread thread = new Thread(runnable, "WallpaperServer");
                    thread.setDaemon(true);
                    return thread;
                }));
                httpServer.start();
                server = httpServer;
            } catch (IOException | JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return server.getAddress().getPort();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath() == null ? "/" : uri.getPath();
            if (path.endsWith("/index.php")) {
                JSONObject answer = api(query(uri.getRawQuery()));
                if (answer == null) {
                    send(exchange, 404, "text/plain", "unknown action".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.endsWith("/wallpaperhot.html")) {
                send(exchange, 200, "application/json; charset=utf-8", hotWords().toString().getBytes(StandardCharsets.UTF_8));
            } else {
                String name = path.substring(path.lastIndexOf('/') + 1);
                byte[] image = read(DATA_DIR + name);
                if (image == null) {
                    // any other image path of a named host: one of the placeholders, fixed per path
                    List<String> images = allImages();
                    name = images.get(Math.floorMod(path.hashCode(), images.size()));
                    image = read(DATA_DIR + name);
                }
                send(exchange, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", image);
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JSONObject api(Map<String, String> query) throws JSONException {
        String action = query.get("a");
        JSONArray data = new JSONArray();
        if ("getAllCategories".equals(action)) {
            for (Category category : categories) {
                data.put(new JSONObject().put("id", category.id).put("name", category.name)
                        .put("totalcnt", String.valueOf(category.count)));
            }
        } else if ("getAppsByCategory".equals(action)) {
            for (Category category : categories) {
                if (category.id.equals(query.get("cid"))) {
                    for (int i : page(category.count, query)) {
                        data.put(new JSONObject().put("cid", category.id).put("pid", category.pid(i))
                                .put("url", category.url(i)).put("fav_total", category.favTotal(i)));
                    }
                }
            }
        } else if ("search".equals(action)) {
            String keyword = query.getOrDefault("kw", "").trim().toLowerCase(Locale.ROOT);
            List<JSONObject> found = new ArrayList<>();
            for (Category category : categories) {
                if (!keyword.isEmpty() && category.matches(keyword)) {
                    for (int i = 0; i < category.count; i++) {
                        found.add(new JSONObject().put("id", category.pid(i)).put("url", category.url(i))
                                .put("class_id", category.id));
                    }
                }
            }
            for (int i : page(found.size(), query)) {
                data.put(found.get(i));
            }
        } else {
            return null;
        }
        return new JSONObject().put("data", data);
    }

    /** The hot words are every category's tags, in index order. */
    private static JSONObject hotWords() throws JSONException {
        Set<String> words = new LinkedHashSet<>();
        for (Category category : categories) {
            words.addAll(category.tags);
        }
        return new JSONObject().put("data", new JSONArray(words));
    }

    /** Indexes {@code start} up to {@code start + count}, cut at {@code total}. */
    private static List<Integer> page(int total, Map<String, String> query) {
        int start = number(query.get("start"));
        int end = Math.min(total, start + number(query.get("count")));
        List<Integer> indexes = new ArrayList<>();
        for (int i = Math.max(0, start); i < end; i++) {
            indexes.add(i);
        }
        return indexes;
    }

    private static int number(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
                }
            }
        }
        return query;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return value;
        }
    }

    private static List<String> allImages() {
        Set<String> images = new LinkedHashSet<>();
        for (Category category : categories) {
            images.addAll(category.images);
        }
        return new ArrayList<>(images);
    }

    private static List<Category> readIndex() throws IOException, JSONException {
        byte[] bytes = read(DATA_DIR + "index.json");
        if (bytes == null) {
            throw new IOException(DATA_DIR + "index.json is not on the class path");
        }
        JSONArray array = new JSONObject(new String(bytes, StandardCharsets.UTF_8)).getJSONArray("categories");
        List<Category> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new Category(array.getJSONObject(i)));
        }
        return list;
    }

    private static byte[] read(String resource) throws IOException {
        try (InputStream in = WallpaperServer.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One category of index.json: its wallpapers are its images in turn, {@code count} of them. */
    private static final class Category {
        final String id;
        final String name;
        final int count;
        final List<String> tags = new ArrayList<>();
        final List<String> images = new ArrayList<>();

        Category(JSONObject json) throws JSONException {
            id = json.getString("id");
            name = json.getString("name");
            count = json.getInt("count");
            JSONArray tagArray = json.getJSONArray("tags");
            for (int i = 0; i < tagArray.length(); i++) {
                tags.add(tagArray.getString(i));
            }
            JSONArray imageArray = json.getJSONArray("images");
            for (int i = 0; i < imageArray.length(); i++) {
                images.add(imageArray.getString(i));
            }
        }

        String pid(int index) {
            return id + String.format(Locale.ROOT, "%04d", index + 1);
        }

        String url(int index) {
            return IMAGE_HOST + pid(index) + "/" + images.get(index % images.size());
        }

        String favTotal(int index) {
            return String.valueOf(index % 5 == 0 ? 0 : (index * 37) % 500);
        }

        boolean matches(String keyword) {
            if (name.toLowerCase(Locale.ROOT).contains(keyword)) {
                return true;
            }
            for (String tag : tags) {
                if (tag.toLowerCase(Locale.ROOT).contains(keyword)) {
                    return true;
                }
            }
            return false;
        }
    }
}
