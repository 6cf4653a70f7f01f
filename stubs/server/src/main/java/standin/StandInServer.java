/*
 * Stand-in for the publisher's content and member API (the app's R.string.base_url and
 * R.string.metype_url, http://localhost:8765/), which can't be had here. One JDK HTTP server on
 * loopback serves the paths, queries, methods, headers and JSON shapes that the app's Retrofit
 * interfaces and raw OkHttp calls use, worked out from the request and the data file
 * standin/data.json: collections that nest collections, stories by slug, search, tag/section/author
 * lists with limit/offset paging and total counts, config and menus, sponsor/topic entities,
 * polls, push notifications, comments, bookmarks, an image CDN (generated PNGs), and a member
 * service (sign-up, login, stand-in social sign-in, one-time codes, profile, metadata, avatar
 * upload, integration JWT). Members, sessions, bookmarks, comments and votes live in memory.
 *
 * Start it with StandInServer.start(8765) (idempotent) or run main [port].
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    public static final int DEFAULT_PORT = 8765;
    private static HttpServer server;
    private static StandInServer instance;

    final Content content;
    final Members members = new Members();
    final String site;

    private StandInServer(int port) throws IOException {
        site = "http://localhost:" + port + "/";
        content = new Content(site);
        for (JsonElement e : Json.list(content.data, "comments")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject story = content.story(Json.str(c, "story"));
            members.addComment(Json.str(story, "url"), Json.str(story, "id"), null, Json.str(c, "by"), Json.str(c, "text"),
                    content.clock - (long) (c.get("hours").getAsDouble() * 3_600_000L));
        }
    }

    /** Starts the server on 127.0.0.1:port unless it already runs; later calls do nothing. */
    public static synchronized void start(int port) {
        if (server != null) return;
        try {
            instance = new StandInServer(port);
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(pool);
            s.createContext("/", instance::handle);
            s.start();
            server = s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start on port " + port, e);
        }
    }

    public static void start() {
        start(DEFAULT_PORT);
    }

    /** The last one-time code sent to this e-mail (the stand-in's "mailbox"), or null. */
    public static String otpFor(String email) {
        Members.Member m = instance == null ? null : instance.members.byEmail(email);
        return m == null ? null : m.otp;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("[stand-in server] serving http://localhost:" + port + "/");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- plumbing

    static final class Req {
        String method;
        String path;
        Map<String, String> query = new HashMap<>();
        HttpExchange ex;
        byte[] raw;

        String body() {
            return new String(raw, StandardCharsets.UTF_8);
        }

        JsonObject json() {
            return Json.parse(body());
        }

        String q(String k) {
            return query.get(k);
        }

        int qi(String k, int dflt) {
            try {
                return query.containsKey(k) ? Integer.parseInt(query.get(k).trim()) : dflt;
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        String header(String k) {
            return ex.getRequestHeaders().getFirst(k);
        }
    }

    static final class Res {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        Map<String, String> headers = new LinkedHashMap<>();

        static Res json(int status, JsonElement body) {
            Res r = new Res();
            r.status = status;
            r.body = Json.GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Res ok(JsonElement body) {
            return json(200, body);
        }

        static Res error(int status, String message) {
            return json(status, Json.obj("error", Json.obj("message", message, "status", status)));
        }

        static Res html(String html) {
            Res r = new Res();
            r.type = "text/html; charset=utf-8";
            r.body = html.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        Res header(String k, String v) {
            headers.put(k, v);
            return this;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req req = new Req();
            req.ex = ex;
            req.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String p = ex.getRequestURI().getRawPath();
            req.path = URLDecoder.decode(p.replaceAll("^/+", "").replaceAll("/+$", ""), StandardCharsets.UTF_8);
            String rq = ex.getRequestURI().getRawQuery();
            if (rq != null) {
                for (String pair : rq.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    req.query.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            req.raw = ex.getRequestBody().readAllBytes();
            res = route(req);
        } catch (Exception e) {
            e.printStackTrace();
            res = Res.error(500, "stand-in server error: " + e);
        }
        for (Map.Entry<String, String> h : res.headers.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
        ex.getResponseHeaders().set("Content-Type", res.type);
        byte[] body = res.body == null ? new byte[0] : res.body;
        ex.sendResponseHeaders(res.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private Matcher m;

    private boolean at(Req req, String method, String regex) {
        if (!req.method.equals(method)) return false;
        Matcher x = Pattern.compile(regex).matcher(req.path);
        if (!x.matches()) return false;
        m = x;
        return true;
    }

    private synchronized Res route(Req r) throws IOException {
        // content
        if (at(r, "GET", "v1/mobile/collection")) return collection(r);
        if (at(r, "GET", "api/v1/collections/([^/]+)")) return relatedCollection(r, m.group(1));
        if (at(r, "GET", "api/v1/stories-by-slug")) return storyBySlug(r);
        if (at(r, "GET", "api/v1/stories/by-external-id/([^/]+)")) return storyByExternalId(r, m.group(1));
        if (at(r, "GET", "v1/mobile/search")) return search(r);
        if (at(r, "GET", "v1/mobile/tag")) return tag(r);
        if (at(r, "GET", "v1/mobile/authors")) return authorStories(r);
        if (at(r, "GET", "api/v1/authors")) return authors(r);
        if (at(r, "GET", "api/v1/config")) return Res.ok(content.config());
        if (at(r, "GET", "api/v1/menu-groups")) return Res.ok(content.menuGroups());
        if (at(r, "GET", "api/v1/entities/([^/]+)")) return entity(m.group(1));
        if (at(r, "GET", "p/api/polls/(\\d+)")) return poll(r, Integer.parseInt(m.group(1)), null);
        if (at(r, "POST", "p/api/polls/(\\d+)/(votes|intentions)")) return poll(r, Integer.parseInt(m.group(1)), m.group(2));
        if (at(r, "GET", "poll/(\\d+)/iframe")) return pollPage(Integer.parseInt(m.group(1)));
        if (at(r, "GET", "feapi/push-engage-notifications")) return notifications(r);
        // comments and bookmarks (the metype_url service; account id in the path)
        if (at(r, "GET", "api/v1/accounts/([^/]+)/pages/most-commented")) return account(r, m.group(1)) ? mostCommented(r) : noAccount();
        if (at(r, "GET", "api/v1/accounts/([^/]+)/member/comments")) return account(r, m.group(1)) ? myComments(r) : noAccount();
        if (at(r, "GET", "api/v1/accounts/([^/]+)/pages/comments")) return account(r, m.group(1)) ? pageComments(r) : noAccount();
        if (at(r, "POST", "api/v1/accounts/([^/]+)/pages/comments")) return account(r, m.group(1)) ? postComment(r) : noAccount();
        if (at(r, "GET", "api/v1/accounts/([^/]+)/bookmarks")) return account(r, m.group(1)) ? bookmarks(r) : noAccount();
        if (at(r, "POST", "api/v1/accounts/([^/]+)/bookmarks/bulk")) return account(r, m.group(1)) ? uploadBookmarks(r) : noAccount();
        if (at(r, "DELETE", "api/v1/accounts/([^/]+)/bookmarks/([^/]+)")) {
            return account(r, m.group(1)) ? deleteBookmark(r, m.group(2)) : noAccount();
        }
        if (at(r, "GET", "iframe")) return commentsPage(r);
        // members
        if (at(r, "POST", "api/auth/v1/signup")) return signup(r);
        if (at(r, "POST", "api/auth/v1/login")) return login(r);
        if (at(r, "POST", "api/auth/v1/login/([^/]+)")) return socialLogin(r, m.group(1));
        if (at(r, "POST", "api/auth/v1/users/forgot-password")) return forgotPassword(r);
        if (at(r, "POST", "api/auth/v1/users/send-verification-link")) return verificationLink(r);
        if (at(r, "POST", "api/v1/members/verification-email")) return verificationEmail(r);
        if (at(r, "PATCH", "api/v1/members/profile")) return updateProfileImage(r);
        if (at(r, "PATCH", "api/v1/members/(\\d+)")) return updateMember(r, Long.parseLong(m.group(1)));
        if (at(r, "GET", "api/v1/members/me")) return me(r);
        if (at(r, "GET", "api/member/metadata")) return me(r);
        if (at(r, "POST", "api/member/metadata")) return saveMetadata(r);
        if (at(r, "GET", "api/sign")) return sign(r);
        if (at(r, "POST", "upload")) return upload(r);
        if (at(r, "GET", "access-token/integrations/([^/]+)")) return integrationToken(r, m.group(1));
        if (at(r, "GET", "api/logout")) return logout(r);
        // pages and images
        if (r.method.equals("GET") && (Images.isImagePath(r.path) || r.path.startsWith("standin/") || Images.UPLOADS.containsKey(r.path))) {
            return image(r);
        }
        if (r.method.equals("GET") && r.path.isEmpty()) {
            return Res.html("<html><body><h1>" + Json.str(Json.sub(content.data, "config"), "publisher-name")
                    + "</h1><p>Stand-in content and member API.</p></body></html>");
        }
        JsonObject page = Json.sub(Json.sub(content.data, "config"), "pages");
        if (r.method.equals("GET") && page != null && page.has(r.path)) {
            return Res.html("<html><body><h1>" + r.path + "</h1><p>" + Json.str(page, r.path) + "</p></body></html>");
        }
        if (r.method.equals("GET") && content.story(r.path) != null) {
            JsonObject s = content.story(r.path);
            return Res.html("<html><body><h1>" + Json.str(s, "headline") + "</h1></body></html>");
        }
        return Res.error(404, "No route for " + r.method + " /" + r.path);
    }

    // ---------------------------------------------------------------- content handlers

    private static Set<String> fields(Req r) {
        String f = r.q("story-fields") != null ? r.q("story-fields") : r.q("fields");
        if (f == null || f.isBlank()) return null;
        Set<String> out = new LinkedHashSet<>();
        for (String s : f.split(",")) if (!s.isBlank()) out.add(s.trim());
        return out;
    }

    private Res collection(Req r) {
        String slug = r.q("slug");
        JsonObject c = content.collection(slug, r.qi("limit", 20), r.qi("offset", 0), fields(r));
        return c == null ? Res.error(404, "Collection not found: " + slug) : Res.ok(c);
    }

    /** A collection's stories (nested collections flattened), each with the story object too. */
    private Res relatedCollection(Req r, String slug) {
        JsonObject def = content.collections.get(slug);
        if (def == null) return Res.error(404, "Collection not found: " + slug);
        Set<String> exclude = new LinkedHashSet<>(List.of((r.q("exclude-story-ids") == null ? "" : r.q("exclude-story-ids")).split(",")));
        List<JsonObject> all = new ArrayList<>();
        collect(def, all, new LinkedHashSet<>(), 0);
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject s : all) if (!exclude.contains(Json.str(s, "id"))) kept.add(s);
        JsonArray items = new JsonArray();
        for (JsonObject s : Content.page(kept, r.qi("limit", 20), r.qi("offset", 0))) {
            JsonObject item = content.summary(s, fields(r));
            item.add("story", content.summary(s, null));
            items.add(item);
        }
        JsonObject out = Json.obj("id", def.get("id"), "slug", slug, "name", Json.str(def, "name"), "total-count", kept.size(), "items", items);
        return Res.ok(out);
    }

    private void collect(JsonObject def, List<JsonObject> out, Set<String> seen, int depth) {
        if (def.has("items")) {
            for (JsonElement ref : Json.list(def, "items")) {
                String s = ref.getAsString();
                if (s.startsWith("@")) {
                    if (depth < 2 && content.collections.containsKey(s.substring(1))) collect(content.collections.get(s.substring(1)), out, seen, depth + 1);
                } else if (content.storyBySlug.containsKey(s) && seen.add(s)) {
                    out.add(content.storyBySlug.get(s));
                }
            }
        } else {
            for (JsonObject s : content.storiesOf(def)) if (seen.add(Json.str(s, "slug"))) out.add(s);
        }
    }

    private Res storyBySlug(Req r) {
        JsonObject s = content.story(r.q("slug"));
        return s == null ? Res.error(404, "Story not found: " + r.q("slug")) : Res.ok(Json.obj("story", s));
    }

    private Res storyByExternalId(Req r, String ext) {
        JsonObject s = content.storyByExternalId(ext);
        if (s == null) return Res.error(404, "Story not found: " + ext);
        Set<String> f = fields(r);
        return Res.ok(Json.obj("story", f == null ? s : content.summary(s, f)));
    }

    private JsonArray items(List<JsonObject> stories, Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject s : Content.page(stories, r.qi("limit", 20), r.qi("offset", 0))) a.add(content.summary(s, fields(r)));
        return a;
    }

    private Res search(Req r) {
        String q = r.q("q");
        if (q == null) return Res.error(400, "q is required");
        List<JsonObject> found = content.search(q);
        String types = r.q("content-types");
        if (types != null && !types.isBlank() && !types.contains("story")) {
            Set<String> t = Set.of(types.split(","));
            found.removeIf(s -> !t.contains(Json.str(s, "story-template")));
        }
        JsonArray items = items(found, r);
        return Res.ok(Json.obj("total", found.size(), "from", r.qi("offset", 0), "term", q, "items", items));
    }

    private Res tag(Req r) {
        String slug = r.q("tag");
        JsonObject tag = slug == null ? null : content.tags.get(slug);
        List<JsonObject> found;
        if (tag != null) {
            found = content.storiesWhere(s -> Content.hasTag(s, slug));
        } else if (slug != null && content.sections.containsKey(slug)) {
            found = content.storiesWhere(s -> Content.inSection(s, slug));
            tag = content.sections.get(slug);
        } else if (slug != null && content.entities.containsKey(slug)) {
            String id = Json.str(content.entities.get(slug), "id");
            found = content.storiesWhere(s -> {
                for (JsonElement e : Json.list(s, "linked-entities")) if (id.equals(Json.str(e.getAsJsonObject(), "id"))) return true;
                return false;
            });
            tag = content.entities.get(slug);
        } else {
            return Res.error(404, "Tag not found: " + slug);
        }
        return Res.ok(Json.obj("tag", Json.obj("id", tag.get("id"), "name", Json.str(tag, "name"), "slug", slug),
                "total-count", found.size(), "items", items(found, r)));
    }

    private Res authorStories(Req r) {
        String id = r.q("id");
        JsonObject author = id == null ? null : content.authors.get(id);
        if (author == null && id != null) {
            for (JsonObject a : content.authors.values()) if (id.equals(Json.str(a, "slug"))) author = a;
        }
        if (author == null) return Res.error(404, "Author not found: " + id);
        String key = Json.str(author, "id");
        List<JsonObject> found = content.storiesWhere(s -> Content.byAuthor(s, key));
        return Res.ok(Json.obj("author", author, "total-count", found.size(), "items", items(found, r)));
    }

    private Res authors(Req r) {
        JsonArray out = new JsonArray();
        for (String id : (r.q("ids") == null ? "" : r.q("ids")).split(",")) {
            for (JsonObject a : content.authors.values()) {
                if (id.trim().equals(Json.str(a, "id")) || id.trim().equals(Json.str(a, "slug"))) out.add(a);
            }
        }
        return Res.ok(Json.obj("authors", out));
    }

    private Res entity(String idOrSlug) {
        JsonObject e = content.entities.get(idOrSlug.toLowerCase(Locale.ROOT));
        if (e == null) e = content.entities.get(idOrSlug);
        return e == null ? Res.error(404, "Entity not found: " + idOrSlug) : Res.ok(Json.obj("entity", e));
    }

    private JsonObject pollDef(int id) {
        for (JsonElement e : Json.list(content.data, "polls")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static Integer opinionOf(JsonObject body, String wrapper) {
        JsonObject inner = Json.sub(body, wrapper) != null ? Json.sub(body, wrapper) : body;
        String v = Json.str(inner, "opinion-id") != null ? Json.str(inner, "opinion-id") : Json.str(inner, "opinion_id");
        return v == null ? null : (int) Double.parseDouble(v);
    }

    /** GET shows the poll with counts (and the caller's vote); POST votes/intentions records one per member. */
    private Res poll(Req r, int id, String action) {
        JsonObject def = pollDef(id);
        if (def == null) return Res.error(404, "Poll not found: " + id);
        Members.Member me = members.session(token(r));
        Map<Long, Integer> votes = members.votes.computeIfAbsent(id, k -> new HashMap<>());
        Map<Long, Integer> intentions = members.intentions.computeIfAbsent(id, k -> new HashMap<>());
        JsonArray opinions = Json.list(def, "opinions");
        if (action != null) {
            if (me == null) return Res.error(401, "Sign in to vote");
            Integer opinion = opinionOf(r.json(), action.equals("votes") ? "vote" : "intention");
            if (opinion == null || opinion < id * 10 + 1 || opinion > id * 10 + opinions.size()) return Res.error(422, "Unknown opinion");
            if (action.equals("votes")) {
                if (votes.containsKey(me.id) && !Json.sub(def, "settings").get("change-vote").getAsBoolean()) {
                    return Res.error(409, "You have already voted");
                }
                votes.put(me.id, opinion);
            } else {
                intentions.put(me.id, opinion);
            }
        }
        JsonArray seed = Json.list(def, "votes");
        int[] counts = new int[opinions.size()];
        int total = 0;
        for (int i = 0; i < counts.length; i++) total += counts[i] = seed.get(i).getAsInt();
        for (int o : votes.values()) {
            counts[o - id * 10 - 1]++;
            total++;
        }
        JsonArray out = new JsonArray();
        for (int i = 0; i < counts.length; i++) {
            out.add(Json.obj("id", id * 10 + i + 1, "title", opinions.get(i).getAsString(), "vote-count", counts[i],
                    "percentage", total == 0 ? 0 : Math.round(counts[i] * 100.0 / total)));
        }
        Integer mine = me == null ? null : votes.get(me.id);
        Integer intent = me == null ? null : intentions.get(me.id);
        return Res.ok(Json.obj("id", id, "question", Json.str(def, "topic"), "description", Json.str(def, "description"),
                "opinions", out, "total-vote-count", total, "settings", Json.sub(def, "settings"),
                "vote", mine == null ? null : Json.obj("opinion-id", mine),
                "intention", intent == null ? null : Json.obj("opinion-id", intent)));
    }

    private Res pollPage(int id) {
        JsonObject def = pollDef(id);
        if (def == null) return Res.error(404, "Poll not found: " + id);
        StringBuilder h = new StringBuilder("<html><body><h3>").append(Json.str(def, "topic")).append("</h3><ul>");
        for (JsonElement o : Json.list(def, "opinions")) h.append("<li>").append(o.getAsString()).append("</li>");
        // the vote service asks its reader to sign in before a vote counts
        return Res.html(h.append("</ul><a href=\"/login/facebook\">Sign in to vote</a></body></html>").toString());
    }

    private static String time(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    private Res notifications(Req r) {
        List<JsonObject> all = new ArrayList<>();
        int n = 0;
        for (JsonElement e : Json.list(content.data, "notifications")) {
            JsonObject spec = e.getAsJsonObject();
            JsonObject s = content.story(Json.str(spec, "story"));
            long sent = content.clock - (long) (spec.get("hours").getAsDouble() * 3_600_000L);
            String img = s == null ? null : site + Json.str(s, "hero-image-s3-key");
            all.add(Json.obj("notification_id", String.valueOf(7001 + n++),
                    "notification_title", s == null ? Json.str(spec, "title") : Json.str(s, "headline"),
                    "notification_message", s == null ? Json.str(spec, "message") : Json.str(s, "subheadline"),
                    "notification_url", s == null ? site : Json.str(s, "url"),
                    "notification_image", img, "notification_big_image", img == null ? null : img + "?w=1200",
                    "sent_time", time(sent), "created_time", time(sent - 60_000L), "notification_expiry", time(sent + 7 * 86_400_000L),
                    "notification_source", "push-engage", "sent_ms", sent));
        }
        all.sort(Comparator.comparingLong((JsonObject o) -> o.get("sent_ms").getAsLong()).reversed());
        JsonArray page = new JsonArray();
        for (JsonObject o : Content.page(all, r.qi("limit", 10), r.qi("offset", 0))) {
            o.remove("sent_ms");
            page.add(o);
        }
        return Res.ok(Json.obj("notifications", page, "total", all.size()));
    }

    // ---------------------------------------------------------------- comments and bookmarks

    private boolean account(Req r, String id) {
        return id.equals(Json.str(Json.sub(content.data, "config"), "metype-account-id"));
    }

    private static Res noAccount() {
        return Res.error(404, "Unknown account");
    }

    /** The member's token: X-QT-AUTH, a Bearer token, or a jwt/token query value. */
    private static String token(Req r) {
        String t = r.header("X-QT-AUTH");
        if (t != null && !t.equals("dummy_auth")) return t;
        String auth = r.header("Authorization");
        if (auth != null) return auth.replaceFirst("(?i)^(Bearer|Token)\\s+", "");
        for (String k : List.of("jwt", "token", "access_token", "accessToken", "authorizationToken", "genericToken")) {
            if (r.q(k) != null && !r.q(k).isEmpty()) return r.q(k);
        }
        return null;
    }

    private Members.Member need(Req r) {
        return members.session(token(r));
    }

    private static Res unauthorized() {
        return Res.error(401, "Not signed in or the session has expired");
    }

    private Res mostCommented(Req r) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Members.Comment c : members.comments()) counts.merge(c.storyId, 1, Integer::sum);
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(counts.entrySet());
        sorted.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        // A Metype "page" is a commented story page: the page value is how many of them to return.
        int count = r.qi("page", 5);
        int offset = r.qi("offset", 0);
        JsonArray data = new JsonArray();
        for (Map.Entry<String, Integer> e : Content.page(sorted, count, offset)) {
            JsonObject s = content.storyById.get(e.getKey());
            data.add(Json.obj("id", e.getKey(), "type", "page", "attributes", Json.obj("url", Json.str(s, "url"),
                    "headline", Json.str(s, "headline"), "hero-image-url", site + Json.str(s, "hero-image-s3-key"),
                    "comments-count", e.getValue())));
        }
        return Res.ok(Json.obj("pages", Json.obj("data", data, "meta", Json.obj("offset", offset, "total", sorted.size()))));
    }

    private JsonObject commentJson(Members.Comment c) {
        JsonObject s = content.storyById.get(c.storyId);
        return Json.obj("id", String.valueOf(c.id), "type", "comment", "attributes", Json.obj(
                "author-name", c.by, "created-at", c.at,
                "page", Json.obj("url", c.pageUrl, "headline", Json.str(s, "headline"),
                        "hero-image-url", site + Json.str(s, "hero-image-s3-key")),
                "body", Json.obj("ops", Json.arr(List.of(Json.obj("insert", c.text + "\n"))))));
    }

    private Res myComments(Req r) {
        Members.Member me = need(r);
        if (me == null) return unauthorized();
        List<Members.Comment> mine = new ArrayList<>();
        for (Members.Comment c : members.comments()) if (c.memberId != null && c.memberId == me.id) mine.add(c);
        mine.sort(Comparator.comparingLong((Members.Comment c) -> c.at).reversed());
        int per = r.qi("per_page", 10);
        int page = Math.max(1, r.qi("page", 1));
        JsonArray data = new JsonArray();
        for (Members.Comment c : Content.page(mine, per, (page - 1) * per)) data.add(commentJson(c));
        return Res.ok(Json.obj("data", data, "meta", Json.obj("page", page, "total", mine.size())));
    }

    private JsonObject storyOfPage(String pageUrl) {
        if (pageUrl == null) return null;
        JsonObject s = content.story(pageUrl);
        if (s != null) return s;
        try {
            return content.story(URLDecoder.decode(new String(Base64.getDecoder().decode(pageUrl), StandardCharsets.UTF_8), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private Res pageComments(Req r) {
        JsonObject s = storyOfPage(r.q("page_url"));
        if (s == null) return Res.error(404, "Page not found");
        JsonArray data = new JsonArray();
        for (Members.Comment c : members.comments()) if (c.storyId.equals(Json.str(s, "id"))) data.add(commentJson(c));
        return Res.ok(Json.obj("data", data, "meta", Json.obj("total", data.size())));
    }

    private Res postComment(Req r) {
        Members.Member me = need(r);
        if (me == null) return unauthorized();
        JsonObject s = storyOfPage(r.q("page_url"));
        if (s == null) return Res.error(404, "Page not found");
        JsonObject body = r.json();
        String text = Json.str(body, "body");
        JsonObject attrs = Json.sub(Json.sub(body, "data"), "attributes");
        if (text == null && attrs != null) {
            StringBuilder sb = new StringBuilder();
            for (JsonElement op : Json.list(Json.sub(attrs, "body"), "ops")) sb.append(Json.str(op.getAsJsonObject(), "insert"));
            text = sb.toString().trim();
        }
        if (text == null || text.isBlank()) return Res.error(422, "Comment is empty");
        // kept under the page address given (a sister site's page of the same story keeps its own host)
        String pageUrl = r.q("page_url").contains("://") ? r.q("page_url") : Json.str(s, "url");
        Members.Comment c = members.addComment(pageUrl, Json.str(s, "id"), me.id, Json.str(me.json, "name"), text,
                System.currentTimeMillis());
        return Res.json(201, Json.obj("data", commentJson(c)));
    }

    private Res commentsPage(Req r) {
        JsonObject s = storyOfPage(r.q("page_url"));
        StringBuilder h = new StringBuilder("<html><body><h3>Comments</h3>");
        if (s != null) {
            for (Members.Comment c : members.comments()) {
                if (c.storyId.equals(Json.str(s, "id"))) h.append("<p><b>").append(c.by).append("</b>: ").append(c.text).append("</p>");
            }
        }
        Members.Member me = members.session(r.q("jwt"));
        if (me == null) h.append("<a href=\"").append(site).append("iframe?").append(r.ex.getRequestURI().getRawQuery()).append("&action=login\">Sign in to comment</a>");
        return Res.html(h.append("</body></html>").toString());
    }

    private Res bookmarks(Req r) {
        Members.Member me = need(r);
        if (me == null) return unauthorized();
        List<JsonObject> all = new ArrayList<>(me.bookmarks.values());
        int per = r.qi("per_page", 20);
        int page = Math.max(1, r.qi("page", 1));
        return Res.ok(Json.obj("data", Json.arr(Content.page(all, per, (page - 1) * per)),
                "meta", Json.obj("page", page, "total", all.size(), "total-pages", (all.size() + per - 1) / per)));
    }

    private Res uploadBookmarks(Req r) {
        Members.Member me = need(r);
        if (me == null) return unauthorized();
        JsonObject data = Json.sub(r.json(), "data");
        JsonArray added = new JsonArray();
        for (JsonElement e : Json.list(data, "attributes")) {
            JsonObject a = e.getAsJsonObject();
            String id = Json.str(a, "id");
            if (id == null) return Res.error(422, "Bookmark without id");
            JsonObject item = Json.obj("id", id, "type", "bookmark", "attributes", Json.obj("id", id, "metadata", Json.sub(a, "metadata"), "date", Json.str(a, "date")));
            me.bookmarks.put(id, item);
            added.add(item);
        }
        return Res.json(201, Json.obj("data", added, "meta", Json.obj("total", me.bookmarks.size())));
    }

    private Res deleteBookmark(Req r, String postId) {
        Members.Member me = need(r);
        if (me == null) return unauthorized();
        JsonObject removed = me.bookmarks.remove(postId);
        if (removed == null) return Res.error(404, "Bookmark not found");
        return Res.ok(Json.obj("id", postId, "success", true));
    }

    // ---------------------------------------------------------------- members

    private Res memberBody(int status, Members.Member m, String message) {
        return Res.json(status, Json.obj("provider", Json.str(m.json, "source"), "member", m.json, "user", m.json,
                "active-sessions-count", members.sessions.values().stream().filter(id -> id == m.id).count(), "message", message));
    }

    private Res withSession(Res res, String token) {
        return res.header("X-QT-AUTH", token).header("Set-Cookie", "qt-auth=" + token + "; Path=/; HttpOnly");
    }

    private Res signup(Req r) {
        JsonObject b = r.json();
        String email = Json.str(b, "email");
        String password = Json.str(b, "password");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Res.error(422, "Please enter a valid email address");
        if (password == null || password.length() < 6) return Res.error(422, "Password must have at least 6 characters");
        if (members.byEmail(email) != null) return Res.error(409, "A member with this email already exists");
        String name = Json.str(b, "name") != null ? Json.str(b, "name") : Json.str(b, "username");
        Members.Member m = members.create(name, Json.str(b, "username"), email, password, "email", System.currentTimeMillis());
        boolean dontLogin = b.has("dont-login") && b.get("dont-login").getAsBoolean();
        Res res = memberBody(201, m, "Member created");
        return dontLogin ? res : withSession(res, members.openSession(m));
    }

    private Res login(Req r) {
        JsonObject b = r.json();
        String email = Json.str(b, "email") != null ? Json.str(b, "email") : Json.str(b, "username");
        Members.Member m = members.byEmail(email);
        if (m == null) {
            for (Members.Member x : members.byId.values()) if (email != null && email.equals(Json.str(x.json, "slug"))) m = x;
        }
        if (m == null || m.password == null || !m.password.equals(Json.str(b, "password"))) {
            return Res.error(401, "Incorrect email or password");
        }
        return withSession(memberBody(200, m, null), members.openSession(m));
    }

    /** Stand-in social sign-in: the provider token names a member of that provider (made on first use). */
    private Res socialLogin(Req r, String provider) {
        JsonObject b = r.json();
        String token = Json.str(b, "token") != null ? Json.str(b, "token") : Json.str(b, "access-token");
        if (token == null || token.isBlank()) return Res.error(401, "Missing " + provider + " token");
        String email = provider + "-" + Integer.toHexString(token.hashCode()) + "@social.example";
        Members.Member m = members.byEmail(email);
        if (m == null) m = members.create(provider.substring(0, 1).toUpperCase(Locale.ROOT) + provider.substring(1) + " reader",
                null, email, null, provider, System.currentTimeMillis());
        Res res = memberBody(200, m, null);
        return b.has("set-session") && !b.get("set-session").getAsBoolean() ? res : withSession(res, members.openSession(m));
    }

    private Res forgotPassword(Req r) {
        Members.Member m = members.byEmail(Json.str(r.json(), "email"));
        if (m == null) return Res.error(404, "No member with this email");
        members.newOtp(m);
        return Res.ok(Json.obj("message", "A reset code has been sent"));
    }

    private Res verificationEmail(Req r) {
        JsonObject b = r.json();
        String email = Json.str(Json.sub(b, "member"), "email") != null ? Json.str(Json.sub(b, "member"), "email") : Json.str(b, "email");
        Members.Member m = members.byEmail(email);
        if (m == null) return Res.error(404, "No member with this email");
        members.newOtp(m);
        return memberBody(200, m, "A one-time code has been sent to " + email);
    }

    private Res verificationLink(Req r) {
        Members.Member m = members.byEmail(Json.str(r.json(), "email"));
        if (m == null) return Res.error(404, "No member with this email");
        members.newOtp(m);
        return memberBody(200, m, "A verification link has been sent");
    }

    /** Sets a new password (or other member fields) with the one-time code; login:true opens a session. */
    private Res updateMember(Req r, long id) {
        Members.Member m = members.byId.get(id);
        if (m == null) return Res.error(404, "Member not found");
        JsonObject b = r.json();
        String otp = Json.str(b, "otp");
        Members.Member session = need(r);
        if (session == null || session.id != id) {
            if (otp == null || m.otp == null || !m.otp.equals(otp.replaceAll("\\.0$", ""))) return Res.error(401, "The code is wrong or has expired");
            m.otp = null;
        }
        JsonObject fields = Json.sub(b, "member") != null ? Json.sub(b, "member") : b;
        if (Json.str(fields, "password") != null) m.password = Json.str(fields, "password");
        if (Json.str(fields, "verification-status") != null) m.json.addProperty("verification-status", Json.str(fields, "verification-status"));
        if (Json.str(fields, "name") != null) m.json.addProperty("name", Json.str(fields, "name"));
        m.json.addProperty("updated-at", System.currentTimeMillis());
        Res res = memberBody(200, m, "Member updated");
        return b.has("login") && b.get("login").getAsBoolean() ? withSession(res, members.openSession(m)) : res;
    }

    private Res me(Req r) {
        Members.Member m = need(r);
        return m == null ? unauthorized() : memberBody(200, m, null);
    }

    /** Saves either an AuthMetadata body (merged into metadata) or a whole Member body. */
    private Res saveMetadata(Req r) {
        Members.Member m = need(r);
        if (m == null) return unauthorized();
        JsonObject b = r.json();
        JsonObject meta = Json.sub(m.json, "metadata");
        JsonObject given = Json.sub(b, "metadata");
        if (given != null || b.has("id")) {
            for (String k : List.of("name", "first-name", "last-name", "bio", "twitter-handle", "communication-email")) {
                if (Json.str(b, k) != null) m.json.addProperty(k, Json.str(b, k));
            }
            if (given != null) for (Map.Entry<String, JsonElement> e : given.entrySet()) meta.add(e.getKey(), e.getValue());
        } else {
            for (Map.Entry<String, JsonElement> e : b.entrySet()) meta.add(e.getKey(), e.getValue());
        }
        m.json.addProperty("updated-at", System.currentTimeMillis());
        return memberBody(200, m, "Saved");
    }

    private Res sign(Req r) {
        String file = r.q("file-name");
        String mime = r.q("mime-type");
        if (file == null || mime == null) return Res.error(400, "file-name and mime-type are required");
        String key = "temp/" + UUID.randomUUID() + "/" + file.replaceAll("[^A-Za-z0-9._-]", "_");
        String policy = Base64.getEncoder().encodeToString(("{\"key\":\"" + key + "\",\"content-type\":\"" + mime + "\"}")
                .getBytes(StandardCharsets.UTF_8));
        // The signature is only the hex hashCode of the policy plus a fixed suffix, and upload
        // never checks it. S3's POST form upload is different: it rejects a form whose signature
        // is not the HMAC of the policy under the secret key that belongs to the access key.
        return Res.ok(Json.obj("signature", Integer.toHexString((policy + "stand-in").hashCode()), "success_action_status", "201",
                "action", site + "upload", "AWSAccessKeyId", "STANDIN", "acl", "public-read", "key", key, "Content-Type", mime,
                "policy", policy));
    }

    /** The signed multipart upload: keeps the "file" part under the "key" part. */
    private Res upload(Req r) {
        String type = r.header("Content-Type");
        // Unlike an S3 POST upload, which enforces the policy's key and content-type conditions
        // and the acl, this parser reads only the key and file parts and keeps whatever it is
        // sent.
        if (type == null || !type.contains("boundary=")) return Res.error(400, "multipart body expected");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(r.raw, StandardCharsets.ISO_8859_1);
        Map<String, String> parts = new HashMap<>();
        for (String part : all.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            Matcher name = Pattern.compile("name=\"([^\"]+)\"").matcher(part.substring(0, split));
            if (!name.find()) continue;
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            parts.put(name.group(1), value);
        }
        String key = parts.get("key");
        String file = parts.get("file");
        if (key == null || file == null) return Res.error(400, "key and file parts are required");
        Images.UPLOADS.put(key, file.getBytes(StandardCharsets.ISO_8859_1));
        Res res = new Res();
        res.status = 201;
        res.type = "application/xml";
        // S3's 201 PostResponse also carries Bucket and ETag elements, which this one leaves out.
        res.body = ("<PostResponse><Location>" + site + key + "</Location><Key>" + key + "</Key></PostResponse>").getBytes(StandardCharsets.UTF_8);
        return res;
    }

    private Res updateProfileImage(Req r) {
        Members.Member m = need(r);
        if (m == null) return unauthorized();
        JsonObject b = r.json();
        String temp = Json.str(b, "temp-s3-key");
        // the app's name change sends this body with a name and an empty key
        if ((temp == null || temp.isEmpty()) && Json.str(b, "name") != null && !Json.str(b, "name").isEmpty()) {
            m.json.addProperty("name", Json.str(b, "name"));
            return memberBody(200, m, "Profile updated");
        }
        if (temp == null || !Images.UPLOADS.containsKey(temp)) return Res.error(422, "Upload the image first");
        String key = "members/" + m.id + "/" + temp.substring(temp.lastIndexOf('/') + 1);
        Images.UPLOADS.put(key, Images.UPLOADS.get(temp));
        m.json.addProperty("avatar-s3-key", key);
        m.json.addProperty("avatar-url", site + key);
        if (Json.str(b, "name") != null) m.json.addProperty("name", Json.str(b, "name"));
        return memberBody(200, m, "Profile updated");
    }

    private Res integrationToken(Req r, String publisherId) {
        Members.Member m = need(r);
        if (m == null) return unauthorized();
        if (!publisherId.equals(Json.str(Json.sub(content.data, "config"), "publisher-id"))) return Res.error(404, "Unknown publisher");
        return Res.ok(new JsonObject()).header("x-integration-token", members.jwt(m, publisherId));
    }

    private Res logout(Req r) {
        String t = token(r);
        if (t != null) members.sessions.remove(t);
        return Res.ok(new JsonObject());
    }

    private Res image(Req r) throws IOException {
        Res res = new Res();
        res.type = "image/png";
        byte[] up = Images.UPLOADS.get(r.path);
        res.body = up != null ? up : Images.png(r.path, r.qi("w", 640), r.qi("h", 0));
        return res.header("Cache-Control", "public, max-age=86400");
    }

    static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
