// Replacement for the app's backend: the in-memory data behind BackendServer (tables of JSON rows,
// uploaded files, sign-in tokens), seeded from stubs/backend/seed.json, and the include/sort/page
// rules of its reads. Keys starting with _ (passwords, join passcodes, Facebook tokens) are never sent.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class Store {
    static final String DATE = "yyyy-MM-dd'T'HH:mm:ssZ";
    private static final Set<String> NOT_FILTERS = Set.of("include", "sort", "page", "limit", "accessToken");
    private static final Pattern MODIFIER = Pattern.compile("(sort|limit)\\((.*)\\)");

    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, Rel> rels = new HashMap<>();

    /** A relation: the table its rows come from, to-one or to-many, and how to find them from a parent row. */
    record Rel(String table, boolean one, Function<JsonObject, List<JsonObject>> rows) {}

    /** One node of a parsed include string: its modifiers and the relations included below it. */
    static final class Inc {
        String sort;
        int limit;
        final Map<String, Inc> sub = new LinkedHashMap<>();
    }

    Store(Path seed) throws IOException {
        JsonObject json = new JsonParser().parse(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String table : json.keySet()) {
            if (table.startsWith("_")) continue;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray(table)) {
                JsonObject row = e.getAsJsonObject();
                for (String k : row.keySet()) {
                    String v = row.get(k).isJsonPrimitive() ? row.get(k).getAsString() : "";
                    if ((k.endsWith("Url") || k.equals("url")) && v.matches("#[0-9A-Fa-f]{6}")) {
                        row.addProperty(k, file("seed.jpg", BackendServer.image(v, 200, 200, "jpg")));
                    }
                }
                rows.add(row);
            }
            tables.put(table, rows);
        }
        has("events", "attendances", "event-attendances", "eventId");
        has("events", "surveyPresetQuestions", "event-survey-preset-questions", "eventId");
        has("events", "reviewPresetQuestions", "event-review-preset-questions", "eventId");
        has("events", "sessions", "event-sessions", "eventId");
        has("events", "performers", "performers", "eventId");
        has("events", "galleries", "event-galleries", "eventId");
        rels.put("events.session-bookmarks", new Rel("event-session-bookmarks", false, p -> rows("event-session-bookmarks").stream()
                .filter(b -> where("event-sessions", "id", str(b, "eventSessionId")).stream().anyMatch(s -> str(s, "eventId").equals(str(p, "id"))))
                .collect(Collectors.toList())));
        has("event-categories", "events", "events", "eventCategoryId");
        ref("event-attendances", "user", "users", "userId");
        has("event-survey-preset-questions", "answers", "event-survey-preset-question-answers", "eventSurveyPresetQuestionId");
        has("event-review-preset-questions", "answers", "event-review-preset-question-answers", "eventReviewPresetQuestionId");
        owned("users", "profile", "user-profiles");
        owned("users", "setting", "user-settings");
        rels.put("users.events", new Rel("events", false, p -> rows("events").stream()
                .filter(e -> where("event-attendances", "eventId", str(e, "id")).stream().anyMatch(a -> str(a, "userId").equals(str(p, "id"))))
                .collect(Collectors.toList())));
        ref("event-sessions", "event", "events", "eventId");
        ref("event-sessions", "venueRoom", "venue-rooms", "venueRoomId");
        has("event-sessions", "bookmarks", "event-session-bookmarks", "eventSessionId");
        has("event-sessions", "comments", "event-session-comments", "eventSessionId");
        rels.put("event-sessions.performers", new Rel("performers", false, p -> rows("performers").stream()
                .filter(r -> p.has("_performerIds") && p.getAsJsonArray("_performerIds").contains(r.get("id")))
                .collect(Collectors.toList())));
        ref("venue-rooms", "venue", "venues", "venueId");
        ref("event-session-comments", "user", "users", "userId");
        ref("event-galleries", "user", "users", "userId");
        has("event-galleries", "likes", "event-gallery-likes", "eventGalleryId");
        has("event-galleries", "comments", "event-gallery-comments", "eventGalleryId");
        ref("event-gallery-comments", "user", "users", "userId");
    }

    /** To-many: the rows of table whose fk is the parent's id. */
    private void has(String parent, String name, String table, String fk) {
        rels.put(parent + "." + name, new Rel(table, false, p -> where(table, fk, str(p, "id"))));
    }

    /** To-one: the row of table whose id is the parent's fk. */
    private void ref(String parent, String name, String table, String fk) {
        rels.put(parent + "." + name, new Rel(table, true, p -> where(table, "id", str(p, fk))));
    }

    /** To-one: the row of table that belongs to the parent user. */
    private void owned(String parent, String name, String table) {
        rels.put(parent + "." + name, new Rel(table, true, p -> where(table, "userId", str(p, "id"))));
    }

    Rel rel(String table, String name) {
        Rel r = rels.get(table + "." + name);
        if (r == null) throw new BackendServer.Fail(400, "Unknown relation " + name + " of " + table);
        return r;
    }

    List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    List<JsonObject> where(String table, String key, String value) {
        return rows(table).stream().filter(r -> str(r, key).equals(value)).collect(Collectors.toList());
    }

    JsonObject find(String table, String id) {
        List<JsonObject> rows = where(table, "id", id);
        if (rows.isEmpty()) throw new BackendServer.Fail(404, "No " + table + " with id " + id);
        return rows.get(0);
    }

    JsonObject insert(String table, JsonObject fields) {
        JsonObject row = new JsonObject();
        row.addProperty("id", rows(table).stream().mapToLong(r -> r.get("id").getAsLong()).max().orElse(0) + 1);
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) row.add(e.getKey(), e.getValue());
        rows(table).add(row);
        return row;
    }

    /** Keeps an uploaded or generated file and gives the path it is served at. */
    String file(String name, byte[] bytes) {
        String stored = (files.size() + 1) + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(stored, bytes);
        return "/files/" + stored;
    }

    static String str(JsonObject row, String key) {
        JsonElement v = row.get(key);
        return v != null && v.isJsonPrimitive() ? v.getAsString() : "";
    }

    static String now() {
        return new SimpleDateFormat(DATE).format(new Date());
    }

    /** Parses "a:sort(-x),a.b.c:limit(3)" into a tree of relations with their modifiers. */
    static Inc parse(String include) {
        Inc root = new Inc();
        if (include == null || include.trim().isEmpty()) return root;
        for (String part : include.split(",")) {
            Inc node = root;
            for (String seg : part.trim().split("\\.")) {
                String[] m = seg.split(":");
                node = node.sub.computeIfAbsent(m[0].trim(), k -> new Inc());
                for (int i = 1; i < m.length; i++) {
                    Matcher mm = MODIFIER.matcher(m[i].trim());
                    if (!mm.matches()) throw new BackendServer.Fail(400, "Bad include modifier " + m[i]);
                    if (mm.group(1).equals("sort")) node.sort = mm.group(2);
                    else node.limit = number(mm.group(2), 0);
                }
            }
        }
        return root;
    }

    /** A row as sent: private keys left out, each included relation added as {"data": ...}; a user always carries its setting. */
    JsonObject render(String table, JsonObject row, Inc inc) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            if (!e.getKey().startsWith("_")) out.add(e.getKey(), e.getValue());
        }
        Map<String, Inc> sub = new LinkedHashMap<>(inc.sub);
        if (table.equals("users")) sub.putIfAbsent("setting", new Inc());
        for (Map.Entry<String, Inc> e : sub.entrySet()) {
            Rel r = rel(table, e.getKey());
            List<JsonObject> rows = slice(sort(r.rows().apply(row), e.getValue().sort), 1, e.getValue().limit);
            JsonObject wrap = new JsonObject();
            if (r.one()) wrap.add("data", rows.isEmpty() ? JsonNull.INSTANCE : render(r.table(), rows.get(0), e.getValue()));
            else wrap.add("data", renderAll(r.table(), rows, e.getValue()));
            out.add(e.getKey(), wrap);
        }
        return out;
    }

    private JsonArray renderAll(String table, List<JsonObject> rows, Inc inc) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(render(table, r, inc));
        return a;
    }

    /** A list reply: rows filtered by the other query keys, sorted, paged (page <= 0 is 1; limit <= 0 or 99999 is all). */
    JsonObject list(String table, List<JsonObject> rows, Map<String, String> q) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject r : rows) {
            boolean ok = true;
            for (Map.Entry<String, String> f : q.entrySet()) {
                if (!NOT_FILTERS.contains(f.getKey()) && !str(r, f.getKey()).equals(f.getValue())) ok = false;
            }
            if (ok) kept.add(r);
        }
        int limit = number(q.get("limit"), 0);
        if (limit >= 99999) limit = 0;
        int total = kept.size();
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total", total);
        pagination.addProperty("totalPages", limit <= 0 ? Math.min(total, 1) : (total + limit - 1) / limit);
        JsonObject meta = new JsonObject();
        meta.add("pagination", pagination);
        JsonObject out = new JsonObject();
        out.add("data", renderAll(table, slice(sort(kept, q.get("sort")), Math.max(1, number(q.get("page"), 1)), limit), parse(q.get("include"))));
        out.add("meta", meta);
        return out;
    }

    private static List<JsonObject> slice(List<JsonObject> rows, int page, int limit) {
        if (limit <= 0) return page == 1 ? rows : Collections.emptyList();
        int from = (int) Math.min(rows.size(), (long) (page - 1) * limit);
        return rows.subList(from, Math.min(rows.size(), from + limit));
    }

    /** Sorted by "field" ascending or "-field" descending (numbers, dates, text), ties by id; unsorted when null. */
    static List<JsonObject> sort(List<JsonObject> rows, String sort) {
        List<JsonObject> out = new ArrayList<>(rows);
        if (sort == null || sort.trim().isEmpty()) return out;
        String field = sort.trim().replaceFirst("^[-+]", "");
        Comparator<JsonObject> c = (a, b) -> compare(a.get(field), b.get(field));
        c = c.thenComparingLong(r -> r.get("id").getAsLong());
        out.sort(sort.trim().startsWith("-") ? c.reversed() : c);
        return out;
    }

    private static int compare(JsonElement a, JsonElement b) {
        boolean na = a == null || !a.isJsonPrimitive(), nb = b == null || !b.isJsonPrimitive();
        if (na || nb) return Boolean.compare(!na, !nb);
        JsonPrimitive pa = a.getAsJsonPrimitive(), pb = b.getAsJsonPrimitive();
        if (pa.isNumber() && pb.isNumber()) return Double.compare(pa.getAsDouble(), pb.getAsDouble());
        String sa = pa.getAsString(), sb = pb.getAsString();
        try {
            return new SimpleDateFormat(DATE).parse(sa).compareTo(new SimpleDateFormat(DATE).parse(sb));
        } catch (ParseException e) {
            return String.CASE_INSENSITIVE_ORDER.compare(sa, sb);
        }
    }

    static int number(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new BackendServer.Fail(400, "Not a number: " + s);
        }
    }
}
