// Replacement for the Tenor-style GIF API that the GIF picker (com.ixdarex) calls: trending and search
// over the GIFs seeded from stubs/backend/gifs.json, paged by the pos/next cursor, serving their images.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class GifServer {
    /** The image sizes served per GIF, by the media key they appear under. */
    private static final Map<String, int[]> SIZES = Map.of(
            "gif", new int[]{240, 180}, "mediumgif", new int[]{160, 120}, "tinygif", new int[]{120, 90}, "nanogif", new int[]{60, 45});

    private final HttpServer server;
    private final List<JsonObject> gifs = new ArrayList<>();
    private final Map<String, byte[]> media = new HashMap<>();

    private GifServer(HttpServer server) throws IOException {
        this.server = server;
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/backend/gifs.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("gifs")) {
            JsonObject gif = e.getAsJsonObject();
            gifs.add(gif);
            for (Map.Entry<String, int[]> s : SIZES.entrySet()) {
                media.put(gif.get("id").getAsString() + "-" + s.getKey() + ".gif",
                        BackendServer.image(gif.get("color").getAsString(), s.getValue()[0], s.getValue()[1], "gif"));
            }
        }
    }

    /** Starts the server on 127.0.0.1 (port 0: any free port). */
    public static GifServer start(int port) throws IOException {
        GifServer g = new GifServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
        g.server.createContext("/", g::handle);
        g.server.start();
        return g;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        // No key parameter is read, so requests succeed without one, whereas the Tenor API
        // requires an API key on every call.
        Map<String, String> q = BackendServer.query(ex.getRequestURI().getRawQuery());
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/media/";
        if (path.startsWith("media/") && media.containsKey(path.substring(6))) {
            BackendServer.send(ex, 200, "image/gif", media.get(path.substring(6)));
            return;
        }
        // Only trending and search are answered here; Tenor also offers endpoints such as
        // categories and autocomplete, which get a 404 from this server.
        if (!path.equals("trending") && !path.equals("search")) {
            BackendServer.send(ex, 404, "application/json", "{\"error\":\"Not found\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        List<JsonObject> found = new ArrayList<>();
        String[] words = path.equals("search") ? q.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim().split("\\s+") : new String[0];
        for (JsonObject gif : gifs) {
            boolean all = true;
            for (String w : words) {
                boolean any = false;
                for (JsonElement t : gif.getAsJsonArray("tags")) any |= t.getAsString().toLowerCase(Locale.ROOT).contains(w);
                all &= any;
            }
            if (all) found.add(gif);
        }
        int pos, limit;
        try {
            String from = q.getOrDefault("pos", "");
            pos = from.isEmpty() ? 0 : Math.max(0, Integer.parseInt(from));
            limit = Integer.parseInt(q.getOrDefault("limit", "20"));
        } catch (NumberFormatException e) {
            BackendServer.send(ex, 400, "application/json", "{\"error\":\"pos and limit must be numbers\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        limit = limit <= 0 ? 20 : Math.min(limit, 50);
        JsonArray results = new JsonArray();
        int end = Math.min(found.size(), pos + limit);
        for (JsonObject gif : found.subList(Math.min(pos, end), end)) {
            JsonObject m = new JsonObject();
            for (Map.Entry<String, int[]> s : SIZES.entrySet()) {
                JsonObject one = new JsonObject();
                one.addProperty("url", base + gif.get("id").getAsString() + "-" + s.getKey() + ".gif");
                JsonArray dims = new JsonArray();
                dims.add(s.getValue()[0]);
                dims.add(s.getValue()[1]);
                one.add("dims", dims);
                m.add(s.getKey(), one);
            }
            JsonArray mediaList = new JsonArray();
            mediaList.add(m);
            // A result holds only id, title, tags and media, while Tenor results also carry fields
            // such as created and itemurl, and each of its media formats also has a preview and a
            // size.
            JsonObject r = new JsonObject();
            r.add("id", gif.get("id"));
            r.add("title", gif.get("title"));
            r.add("tags", gif.get("tags"));
            r.add("media", mediaList);
            results.add(r);
        }
        JsonObject out = new JsonObject();
        out.add("results", results);
        // The cursor of the next page; past the end it yields an empty page.
        out.addProperty("next", String.valueOf(Math.max(pos, end)));
        BackendServer.send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }
}
