/*
 * Part of the stand-in for the publisher's content and member API (see StandInServer): the content
 * store. It reads the compact data file (standin/data.json) and expands it into the JSON shapes the
 * app's models parse: stories with sections, authors, tags, cards and story elements, collections
 * that nest collections, tag/section/author lists, search, entities, polls, config and menus.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Builds the whole in-memory content store once, in its constructor, and then answers the server's
 * queries from those maps and the newest-first story list. The constructor's order matters:
 * sections, tags, authors and entities are indexed first because each story built by buildStory
 * looks them up, and collections come last so that sections without a collection of their own get
 * one. Query methods such as story, search and collection only read the maps, and summary hands
 * out deep copies of stories. config and menuItems read the raw data object directly.
 */
final class Content {
    /**
     * The parsed data file, kept after loading because config and menuItems read its config and
     * menu parts on each call.
     */
    final JsonObject data;
    final String site;
    /**
     * The fixed time from the data file that every timestamp is derived from, so the output is the
     * same on every run.
     */
    final long clock;
    final Map<String, JsonObject> sections = new LinkedHashMap<>();
    final Map<String, JsonObject> tags = new LinkedHashMap<>();
    final Map<String, JsonObject> authors = new LinkedHashMap<>();
    /**
     * Each entity is stored under both its slug and its id, so stories can name a sponsor or topic
     * by either.
     */
    final Map<String, JsonObject> entities = new LinkedHashMap<>();
    final Map<String, JsonObject> collections = new LinkedHashMap<>();
    final Map<String, JsonObject> storyBySlug = new LinkedHashMap<>();
    /**
     * storyBySlug and storyById hold the same objects as the stories list.
     */
    final Map<String, JsonObject> storyById = new LinkedHashMap<>();
    /**
     * Lower-cased, tag-stripped text per story id, which search matches against.
     */
    final Map<String, String> searchText = new LinkedHashMap<>();
    /** Stories, newest first. */
    final List<JsonObject> stories = new ArrayList<>();

    Content(String site) throws IOException {
        this.site = site;
        try (InputStream in = Content.class.getResourceAsStream("/standin/data.json")) {
            // Without this check a missing resource would surface as a null stream inside Gson
            // rather than as a clear IOException.
            if (in == null) throw new IOException("standin/data.json missing from the classpath");
            data = Json.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        // A data file without a clock fails here with a NullPointerException.
        clock = data.get("clock").getAsLong();
        for (JsonElement e : Json.list(data, "sections")) {
            JsonObject s = e.getAsJsonObject();
            // A later section with the same slug replaces the earlier one; tags and collections
            // below behave the same way.
            sections.put(Json.str(s, "slug"), s);
        }
        for (JsonElement e : Json.list(data, "tags")) {
            JsonObject t = e.getAsJsonObject();
            tags.put(Json.str(t, "slug"), t);
        }
        for (JsonElement e : Json.list(data, "authors")) {
            JsonObject a = e.getAsJsonObject();
            String key = Json.str(a, "avatar");
            // avatar-url stays null when the author has no avatar key.
            JsonObject author = Json.obj("id", a.get("id"), "name", Json.str(a, "name"), "slug", Json.str(a, "slug"),
                    "bio", Json.str(a, "bio"), "avatar-s3-key", key, "avatar-url", key == null ? null : site + key,
                    "twitter-handle", Json.str(a, "twitter"),
                    "metadata", Json.obj("public-author", Json.str(a, "public"), "location", Json.str(a, "location")));
            // Keyed by id, because stories list their authors by id.
            authors.put(Json.str(a, "id"), author);
        }
        for (JsonElement e : Json.list(data, "entities")) {
            JsonObject n = e.getAsJsonObject();
            JsonArray photo = new JsonArray();
            // The photo array stays empty for an entity with no photo.
            if (Json.str(n, "photo") != null) {
                photo.add(Json.obj("key", Json.str(n, "photo"), "url", site + Json.str(n, "photo"),
                        "metadata", Json.obj("width", 400, "height", 400)));
            }
            JsonObject entity = Json.obj("id", n.get("id"), "name", Json.str(n, "name"), "title", Json.str(n, "name"),
                    "slug", Json.str(n, "slug"), "type", Json.str(n, "type"), "url", Json.str(n, "url"),
                    "photo", photo, "created-at", clock, "updated-at", clock);
            entities.put(Json.str(n, "slug"), entity);
            entities.put(Json.str(n, "id"), entity);
        }
        // Each story's tag slugs and its sponsor and topic references must exist in the maps
        // filled above, or the constructor throws.
        for (JsonElement e : Json.list(data, "stories")) buildStory(e.getAsJsonObject());
        // List.sort is stable, so stories published at the same moment keep their data-file order.
        stories.sort(Comparator.comparingLong((JsonObject s) -> s.get("published-at").getAsLong()).reversed());
        for (JsonElement e : Json.list(data, "collections")) {
            JsonObject c = e.getAsJsonObject();
            collections.put(Json.str(c, "slug"), c);
        }
        for (JsonObject s : sections.values()) {
            // Every section without a collection of the same slug gets one whose id is the section
            // id plus 9000 (section 4 gives 9004), the same id sectionJson reports.
            collections.putIfAbsent(Json.str(s, "slug"), Json.obj("id", s.get("id").getAsInt() + 9000,
                    "slug", Json.str(s, "slug"), "name", Json.str(s, "name"), "stories", Json.obj("section", Json.str(s, "slug"))));
        }
        // Unless the data defines it, "latest" holds the newest 1000 stories of any section.
        collections.putIfAbsent("latest", Json.obj("id", 9999, "slug", "latest", "name", "Latest", "stories", Json.obj("latest", 1000)));
    }

    // ---------------------------------------------------------------- stories

    private void buildStory(JsonObject s) {
        String id = Json.str(s, "id");
        String slug = Json.str(s, "slug");
        String template = Json.str(s, "template");
        // Hours count back from the clock: hours 1.5 gives clock minus 5,400,000 ms; the cast
        // drops any fraction of a millisecond.
        long published = clock - (long) (s.get("hours").getAsDouble() * 3_600_000L);
        // An unknown or absent section leaves the story's sections array empty.
        JsonObject sec = sections.get(Json.str(s, "section"));
        // Without a hero key the story points at "standin/<slug>.jpg".
        String hero = Json.str(s, "hero") != null ? Json.str(s, "hero") : "standin/" + slug + ".jpg";
        JsonObject heroMeta = Json.obj("width", 1200, "height", 675);

        JsonArray storyAuthors = new JsonArray();
        for (JsonElement a : Json.list(s, "authors")) storyAuthors.add(authors.get(a.getAsString()));
        // The first author supplies author-id, author-name and the author-location in metadata.
        JsonObject first = storyAuthors.size() > 0 ? storyAuthors.get(0).getAsJsonObject() : null;

        JsonArray storyTags = new JsonArray();
        for (JsonElement t : Json.list(s, "tags")) {
            JsonObject tag = tags.get(t.getAsString());
            storyTags.add(Json.obj("id", tag.get("id"), "name", Json.str(tag, "name"), "slug", Json.str(tag, "slug"), "type", "tag", "tag-type", "Tag"));
        }

        JsonObject attributes = new JsonObject();
        JsonArray linkedEntities = new JsonArray();
        String sponsor = Json.str(s, "sponsor");
        if (sponsor != null) {
            JsonObject n = entities.get(sponsor);
            // The sponsor goes only into story-attributes, while the topic below is also added to
            // linked-entities.
            attributes.add("sponsoredby", Json.arr(List.of(Json.obj("id", n.get("id"), "name", Json.str(n, "name"), "type", "sponsor"))));
        }
        String topic = Json.str(s, "topic");
        if (topic != null) {
            JsonObject n = entities.get(topic);
            attributes.add("subjecttopic", Json.arr(List.of(Json.obj("id", n.get("id"), "name", Json.str(n, "name"), "type", Json.str(n, "type")))));
            linkedEntities.add(n);
        }
        JsonObject metadata = Json.obj("summary", Json.str(s, "summary"), "excerpt", Json.str(s, "summary"),
                "author-location", first == null ? null : Json.str(Json.sub(first, "metadata"), "location"),
                "story-attributes", attributes);
        // is-closed is written only for live-blog stories and is false when the data has no
        // "closed" flag.
        if ("live-blog".equals(template)) metadata.addProperty("is-closed", s.has("closed") && s.get("closed").getAsBoolean());

        JsonObject linkedStories = new JsonObject();
        JsonArray cards = new JsonArray();
        JsonArray cardSpecs = Json.list(s, "cards");
        StringBuilder text = new StringBuilder();
        for (int ci = 0; ci < cardSpecs.size(); ci++) {
            // Cards are spaced 20 minutes apart: the third card (ci 2) is stamped 40 minutes after
            // publication.
            long cardAt = published + ci * 20 * 60_000L;
            JsonArray elements = new JsonArray();
            boolean keyEvent = false;
            int ei = 0;
            for (JsonElement spec : cardSpecs.get(ci).getAsJsonArray()) {
                // A "*key" marker is not an element; it marks every later element of the same card
                // as a key event, and it does not advance the element index.
                if (spec.isJsonPrimitive() && "*key".equals(spec.getAsString())) {
                    keyEvent = true;
                    continue;
                }
                // Element ids are "<story id>-<card>-<index>", for example "s1-2-0"; the same
                // StringBuilder gathers all element text for search.
                JsonObject el = element(id + "-" + ci + "-" + ei++, spec.getAsJsonArray(), linkedStories, text);
                // Only live-blog elements carry their card time and key-event flag.
                if ("live-blog".equals(template)) {
                    el.addProperty("card-added-at", cardAt);
                    el.addProperty("key-event", keyEvent);
                }
                elements.add(el);
            }
            cards.add(Json.obj("id", id + "-card-" + ci, "card-added-at", cardAt, "card-updated-at", cardAt,
                    "story-elements", elements));
        }

        // last-published-at and updated-at equal the last card's time: with three cards, published
        // plus 40 minutes.
        JsonObject story = Json.obj(
                "id", id, "type", "story", "story-content-id", id, "external-id", "ext-" + id,
                "slug", slug, "url", site + slug,
                "headline", Json.str(s, "headline"), "subheadline", Json.str(s, "sub"),
                "story-template", template, "access", "public",
                "bullet-type", "listicle".equals(template) ? "123" : null,
                "sections", sec == null ? new JsonArray() : Json.arr(List.of(sectionJson(sec))),
                "tags", storyTags, "authors", storyAuthors,
                "author-id", first == null ? null : first.get("id"), "author-name", first == null ? null : Json.str(first, "name"),
                "hero-image-s3-key", hero, "hero-image-metadata", heroMeta,
                "hero-image-caption", Json.str(s, "caption"), "hero-image-attribution", "Stand-in photo desk",
                "alternative", Json.obj("home", Json.obj("default", Json.obj("headline", Json.str(s, "headline"),
                        "hero-image", Json.obj("hero-image-s3-key", hero, "hero-image-url", site + hero, "hero-image-metadata", heroMeta)))),
                "created-at", published - 3_600_000L, "published-at", published, "first-published-at", published,
                "last-published-at", published + (cardSpecs.size() - 1) * 20 * 60_000L,
                "updated-at", published + (cardSpecs.size() - 1) * 20 * 60_000L,
                "metadata", metadata, "linked-entities", linkedEntities, "linked-stories", linkedStories, "cards", cards);
        // Stories go into the list in data-file order; the constructor sorts it once all are
        // built.
        stories.add(story);
        storyBySlug.put(slug, story);
        storyById.put(id, story);
        // HTML tags are replaced by spaces before lower-casing, so words from "<p>a</p><p>b</p>"
        // stay apart.
        searchText.put(id, (Json.str(s, "headline") + " " + Json.str(s, "sub") + " " + text)
                .replaceAll("<[^>]*>", " ").toLowerCase(Locale.ROOT));
    }

    /**
     * The embedded collection id uses the same section id plus 9000 as the constructor's default
     * section collections.
     */
    JsonObject sectionJson(JsonObject sec) {
        return Json.obj("id", sec.get("id"), "name", Json.str(sec, "name"), "display-name", Json.str(sec, "name"),
                "slug", Json.str(sec, "slug"),
                "collection", Json.obj("id", sec.get("id").getAsInt() + 9000, "slug", Json.str(sec, "slug"), "name", Json.str(sec, "name")));
    }

    /** One story element from its compact form: [kind, values...]. */
    private JsonObject element(String id, JsonArray spec, JsonObject linkedStories, StringBuilder text) {
        String kind = spec.get(0).getAsString();
        // The first value is read as text only when it is a primitive; for galleries and
        // slideshows it is an array and a stays null.
        String a = spec.size() > 1 && spec.get(1).isJsonPrimitive() ? spec.get(1).getAsString() : null;
        String b = spec.size() > 2 ? spec.get(2).getAsString() : null;
        String c = spec.size() > 3 ? spec.get(3).getAsString() : null;
        // The first two values of every element feed the story's search text.
        text.append(' ').append(a).append(' ').append(b);
        switch (kind) {
            case "text":
            case "title":
                // Only "text" is wrapped in a paragraph; a title keeps its plain text.
                return Json.obj("id", id, "type", kind, "subtype", null, "text", kind.equals("text") ? "<p>" + a + "</p>" : a);
            case "summary":
            case "question":
            case "answer":
                return Json.obj("id", id, "type", "text", "subtype", kind, "text", "<p>" + a + "</p>");
            case "quote":
            case "blockquote":
            case "bigfact":
                return Json.obj("id", id, "type", "text", "subtype", kind, "text", "<p>" + a + "</p>",
                        "metadata", Json.obj("content", a, "attribution", b));
            case "blurb":
                return Json.obj("id", id, "type", "text", "subtype", "blurb", "text", "<p>" + a + "</p>", "metadata", Json.obj("content", a));
            case "qa":
                return Json.obj("id", id, "type", "text", "subtype", "q-and-a", "text", "<p>" + a + "</p><p>" + b + "</p>",
                        "metadata", Json.obj("question", a, "answer", b));
            case "reference":
                // A reference spec is [kind, name, url, description]: b is the url and c the
                // description.
                return Json.obj("id", id, "type", "text", "subtype", "references", "text", a,
                        "metadata", Json.obj("name", a, "description", c, "url", b),
                        "story-elements", Json.arr(List.of(Json.obj("id", id + "-0", "type", "text", "subtype", "reference",
                                "metadata", Json.obj("name", a, "description", c, "url", b)))));
            case "alsoread": {
                // storyBySlug holds only stories built earlier, so an also-read link resolves only
                // to a story that comes before it in the data file; otherwise the slug itself is
                // used as id and text.
                JsonObject target = storyBySlug.get(a);
                String linkedId = target == null ? a : Json.str(target, "id");
                if (target != null) linkedStories.add(linkedId, summary(target, null));
                return Json.obj("id", id, "type", "text", "subtype", "also-read",
                        "text", target == null ? a : Json.str(target, "headline"), "metadata", Json.obj("linked-story-id", linkedId));
            }
            case "image":
                return image(id, a, b);
            case "gallery":
            case "slideshow": {
                JsonArray imgs = new JsonArray();
                JsonArray keys = spec.get(1).getAsJsonArray();
                // Each gallery image is captioned by position, e.g. "Photo 2 of 5".
                for (int i = 0; i < keys.size(); i++) imgs.add(image(id + "-" + i, keys.get(i).getAsString(), "Photo " + (i + 1) + " of " + keys.size()));
                return Json.obj("id", id, "type", "composite", "subtype", "image-gallery",
                        "metadata", Json.obj("type", kind), "story-elements", imgs);
            }
            case "youtube":
                return Json.obj("id", id, "type", "youtube-video", "subtype", null, "url", "https://www.youtube.com/watch?v=" + a,
                        "embed-url", "https://www.youtube.com/embed/" + a);
            case "sound":
                return Json.obj("id", id, "type", "soundcloud-audio", "subtype", null, "url", a,
                        "embed-url", "https://w.soundcloud.com/player/?url=" + a,
                        "embed-js", Base64.getEncoder().encodeToString(("<iframe src=\"https://w.soundcloud.com/player/?url=" + a + "\"></iframe>")
                                .getBytes(StandardCharsets.UTF_8)));
            case "poll":
                // The poll value must be a decimal integer, or Integer.parseInt throws and loading
                // fails.
                return Json.obj("id", id, "type", "polltype", "subtype", null, "polltype-id", Integer.parseInt(a),
                        "page-url", "/poll/" + a + "/iframe");
            case "table":
                return Json.obj("id", id, "type", "data", "subtype", "table", "text", a, "data", Json.obj("content", a, "content-type", "csv"),
                        "metadata", Json.obj("has-header", true));
            default:
                // An unknown kind aborts buildStory and so the whole constructor.
                throw new IllegalArgumentException("unknown element kind " + kind);
        }
    }

    private JsonObject image(String id, String key, String caption) {
        return Json.obj("id", id, "type", "image", "subtype", null, "title", caption, "image-s3-key", key,
                "image-attribution", "Stand-in photo desk", "image-metadata", Json.obj("width", 1200, "height", 800));
    }

    /**
     * A story as a collection/list item: every field but the body, or only the fields named in the
     * story-fields query (id and type always kept).
     */
    JsonObject summary(JsonObject story, Set<String> fields) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : story.entrySet()) {
            String k = e.getKey();
            // cards and linked-stories are always left out, even when named in fields.
            if (k.equals("cards") || k.equals("linked-stories")) continue;
            if (fields != null && !fields.contains(k) && !k.equals("id") && !k.equals("type")) continue;
            // Values are deep-copied so a caller changing a summary cannot change the stored
            // story.
            out.add(k, e.getValue().deepCopy());
        }
        return out;
    }

    JsonObject story(String slugOrUrl) {
        if (slugOrUrl == null) return null;
        String slug = slugOrUrl;
        int scheme = slug.indexOf("://");
        if (scheme >= 0) {
            int path = slug.indexOf('/', scheme + 3);
            slug = path < 0 ? "" : slug.substring(path + 1);
        }
        if (slug.startsWith("/")) slug = slug.substring(1);
        int q = slug.indexOf('?');
        if (q >= 0) slug = slug.substring(0, q);
        JsonObject s = storyBySlug.get(slug);
        if (s == null && slug.contains("/")) s = storyBySlug.get(slug.substring(slug.lastIndexOf('/') + 1));
        // A site link's last segment alone (the app's deep-link rule) names the story too.
        for (Map.Entry<String, JsonObject> e : storyBySlug.entrySet()) if (s == null && e.getKey().endsWith("/" + slug)) s = e.getValue();
        return s;
    }

    JsonObject storyByExternalId(String ext) {
        for (JsonObject s : stories) {
            // Matches either the external id ("ext-" plus the id) or the plain id; a null argument
            // throws.
            if (ext.equals(Json.str(s, "external-id")) || ext.equals(Json.str(s, "id"))) return s;
        }
        return null;
    }

    List<JsonObject> storiesWhere(Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        // Results keep the newest-first order of stories.
        for (JsonObject s : stories) if (p.test(s)) out.add(s);
        return out;
    }

    static boolean hasTag(JsonObject story, String slug) {
        for (JsonElement t : Json.list(story, "tags")) if (slug.equals(Json.str(t.getAsJsonObject(), "slug"))) return true;
        return false;
    }

    static boolean inSection(JsonObject story, String slug) {
        for (JsonElement t : Json.list(story, "sections")) if (slug.equals(Json.str(t.getAsJsonObject(), "slug"))) return true;
        return false;
    }

    /**
     * Matches an author by id or by slug.
     */
    static boolean byAuthor(JsonObject story, String idOrSlug) {
        for (JsonElement t : Json.list(story, "authors")) {
            JsonObject a = t.getAsJsonObject();
            if (idOrSlug.equals(Json.str(a, "id")) || idOrSlug.equals(Json.str(a, "slug"))) return true;
        }
        return false;
    }

    /** Stories whose headline, subheadline or text hold every word of the query. */
    List<JsonObject> search(String q) {
        // "  Rain CITY " becomes ["rain", "city"]; an empty or blank query yields one empty word,
        // which is skipped, so every story matches.
        String[] words = q.toLowerCase(Locale.ROOT).trim().split("\\s+");
        return storiesWhere(s -> {
            String t = searchText.get(Json.str(s, "id"));
            // Matching is by substring, so "rain" also matches "training".
            for (String w : words) if (!w.isEmpty() && !t.contains(w)) return false;
            return true;
        });
    }

    // ---------------------------------------------------------------- collections

    /** The collection with its items paged by limit/offset, or null for an unknown slug. */
    JsonObject collection(String slug, int limit, int offset, Set<String> fields) {
        JsonObject def = collections.get(slug);
        if (def == null) return null;
        List<JsonObject> items = items(def, fields, 0);
        JsonObject out = head(def);
        // total-count is the number of items before paging.
        out.addProperty("total-count", items.size());
        out.add("items", Json.arr(page(items, limit, offset)));
        return out;
    }

    private JsonObject head(JsonObject def) {
        JsonObject meta = new JsonObject();
        if (Json.str(def, "snapshot") != null) meta.add("snapshot", Json.obj("body", Json.str(def, "snapshot")));
        if (Json.str(def, "cover") != null) {
            meta.add("cover-image", Json.obj("cover-image-s3-key", Json.str(def, "cover"),
                    "cover-image-metadata", Json.obj("width", 600, "height", 800)));
        }
        return Json.obj("id", def.get("id"), "slug", Json.str(def, "slug"), "name", Json.str(def, "name"),
                "summary", Json.str(def, "summary"), "template", Json.str(def, "template") == null ? "default" : Json.str(def, "template"),
                "updated-at", clock, "collection-date", clock, "metadata", meta);
    }

    /**
     * Example: 10 items, limit 4, offset 8 gives items 8 and 9; limit 0 or less means all from the
     * offset, and an offset past the end or below zero is clamped, giving an empty page or
     * starting at 0.
     */
    static <T> List<T> page(List<T> all, int limit, int offset) {
        int from = Math.max(0, Math.min(offset, all.size()));
        int to = limit <= 0 ? all.size() : Math.min(all.size(), from + limit);
        return new ArrayList<>(all.subList(from, to));
    }

    /** The items of a collection: nested collections (with their first items) and stories. */
    List<JsonObject> items(JsonObject def, Set<String> fields, int depth) {
        List<JsonObject> out = new ArrayList<>();
        if (def.has("items")) {
            for (JsonElement ref : Json.list(def, "items")) {
                String r = ref.getAsString();
                // "@slug" entries name nested collections; unknown collections and unknown story
                // slugs are skipped.
                if (r.startsWith("@")) {
                    JsonObject child = collections.get(r.substring(1));
                    // Called with depth 0 from collection, this nests at most two levels below the
                    // top; deeper "@" references are left out.
                    if (child != null && depth < 2) out.add(nested(child, fields, depth + 1));
                } else if (storyBySlug.containsKey(r)) {
                    out.add(summary(storyBySlug.get(r), fields));
                }
            }
        } else {
            for (JsonObject s : storiesOf(def)) out.add(summary(s, fields));
        }
        return out;
    }

    List<JsonObject> storiesOf(JsonObject def) {
        JsonElement rule = def.get("stories");
        // An array lists story slugs in the order given, skipping unknown ones.
        if (rule != null && rule.isJsonArray()) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : rule.getAsJsonArray()) if (storyBySlug.containsKey(e.getAsString())) out.add(storyBySlug.get(e.getAsString()));
            return out;
        }
        JsonObject r = rule == null ? new JsonObject() : rule.getAsJsonObject();
        // The section, tag and template filters must all match, and an absent filter matches every
        // story.
        List<JsonObject> out = storiesWhere(s ->
                (Json.str(r, "section") == null || inSection(s, Json.str(r, "section")))
                        && (Json.str(r, "tag") == null || hasTag(s, Json.str(r, "tag")))
                        && (Json.str(r, "template") == null || Json.str(r, "template").equals(Json.str(s, "story-template"))));
        // latest is the page size (0 for all) and skip the offset: latest 5 and skip 5 give the
        // sixth to tenth newest matching stories.
        return page(out, Json.num(r, "latest", 0), Json.num(r, "skip", 0));
    }

    private JsonObject nested(JsonObject def, Set<String> fields, int depth) {
        JsonObject meta = Json.obj("layout", Json.str(def, "layout"));
        JsonObject given = Json.sub(def, "meta");
        // Keys from the collection's own meta are added after layout and replace it if they share
        // its name.
        if (given != null) for (Map.Entry<String, JsonElement> e : given.entrySet()) meta.add(e.getKey(), e.getValue());
        List<JsonObject> items = items(def, fields, depth);
        int show = Json.num(meta, "number_of_stories_to_show", 0);
        JsonObject out = head(def);
        out.addProperty("type", "collection");
        out.add("associated-metadata", meta);
        out.addProperty("total-count", items.size());
        // A nested collection shows its first number_of_stories_to_show items, or 8 when that is
        // absent or not positive; total-count still counts them all.
        out.add("items", Json.arr(page(items, show > 0 ? show : 8, 0)));
        return out;
    }

    // ---------------------------------------------------------------- other documents

    JsonObject config() {
        // Working on a copy keeps repeated calls from prefixing the stored page paths twice.
        JsonObject c = Json.copy(Json.sub(data, "config"));
        c.addProperty("cdn-name", site);
        c.addProperty("cdn-image", site);
        c.addProperty("sketches-host", site);
        for (String page : List.of("privacy-policy-url", "terms-url", "contact-us-url", "about-us-url")) {
            // Each page path from the data is made absolute by prefixing site.
            c.addProperty(page, site + Json.str(c, page));
        }
        JsonArray secs = new JsonArray();
        for (JsonObject s : sections.values()) secs.add(sectionJson(s));
        c.add("sections", secs);
        c.add("layout", Json.obj("menu", menuItems()));
        return c;
    }

    JsonArray menuItems() {
        JsonArray out = new JsonArray();
        int rank = 0;
        for (JsonElement e : Json.list(data, "menu")) {
            JsonObject m = e.getAsJsonObject();
            String type = Json.str(m, "type");
            String ref = Json.str(m, "ref");
            JsonObject sec = "section".equals(type) ? sections.get(ref) : null;
            JsonObject tag = "tag".equals(type) ? tags.get(ref) : null;
            // A link uses its ref as the URL; a known section or tag gets a site path; any other
            // item, or one naming an unknown section or tag, gets a null URL.
            String url = "link".equals(type) ? ref : sec != null ? site + "section/" + ref : tag != null ? site + "topic/" + ref : null;
            // Ranks start at 1 and follow the menu's order in the data file.
            out.add(Json.obj("id", Json.str(m, "id"), "parent-id", Json.str(m, "parent"), "title", Json.str(m, "title"), "type", type,
                    "rank", ++rank,
                    "section", sec == null ? null : Json.obj("id", sec.get("id"), "name", Json.str(sec, "name"), "slug", ref),
                    "collection-slug", sec == null ? null : ref,
                    "tag-name", tag == null ? null : Json.str(tag, "name"), "tag-slug", tag == null ? null : ref,
                    "data", Json.obj("url", url, "color-hex", Json.str(m, "color"))));
        }
        return out;
    }

    JsonObject menuGroups() {
        // A single "default" group wrapping the same items that config puts under layout.menu.
        return Json.obj("menu-groups", Json.arr(List.of(Json.obj("id", 1, "slug", "default", "name", "Default", "items", menuItems()))));
    }
}
