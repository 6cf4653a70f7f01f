/*
 * Part of the stand-in for the publisher's content and member API (see StandInServer): the member
 * store, kept in memory. Members come from sign-up (or a stand-in social sign-in), sessions are
 * random tokens sent back in the X-QT-AUTH header, integration JWTs are issued per session, and
 * bookmarks, comments and poll votes are kept per member.
 */
package standin;

import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class Members {
    static final class Member {
        final long id;
        final JsonObject json;
        String password;
        String otp;
        /** Bookmarks by post id (Base64 of the URL-encoded story URL), in the order added. */
        final Map<String, JsonObject> bookmarks = new LinkedHashMap<>();

        Member(long id, JsonObject json, String password) {
            this.id = id;
            this.json = json;
            this.password = password;
        }

        String email() {
            return Json.str(json, "email");
        }
    }

    static final class Comment {
        final long id;
        final String pageUrl;
        final String storyId;
        final Long memberId;
        final String by;
        final String text;
        final long at;

        Comment(long id, String pageUrl, String storyId, Long memberId, String by, String text, long at) {
            this.id = id;
            this.pageUrl = pageUrl;
            this.storyId = storyId;
            this.memberId = memberId;
            this.by = by;
            this.text = text;
            this.at = at;
        }
    }

    final Map<Long, Member> byId = new ConcurrentHashMap<>();
    final Map<String, Long> sessions = new ConcurrentHashMap<>();
    final Map<String, Long> jwts = new ConcurrentHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    /** Poll id → member id → opinion id; and the intentions members showed before voting. */
    final Map<Integer, Map<Long, Integer>> votes = new ConcurrentHashMap<>();
    final Map<Integer, Map<Long, Integer>> intentions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 5001;
    private long nextComment = 1;

    synchronized Member byEmail(String email) {
        if (email == null) return null;
        for (Member m : byId.values()) if (email.equalsIgnoreCase(m.email())) return m;
        return null;
    }

    synchronized Member create(String name, String username, String email, String password, String source, long now) {
        long id = nextId++;
        String first = name == null ? null : name.split(" ")[0];
        String last = name == null || !name.contains(" ") ? null : name.substring(name.indexOf(' ') + 1);
        JsonObject json = Json.obj("id", id, "name", name, "first-name", first, "last-name", last,
                "email", email, "communication-email", email, "slug", username != null ? username : "member-" + id,
                "source", source, "publisher-id", 1, "verification-status", "source".equals(source) ? "email" : source,
                "can-login", true, "created-at", now, "updated-at", now, "avatar-s3-key", null, "avatar-url", null,
                "bio", null, "twitter-handle", null, "metadata", new JsonObject());
        Member m = new Member(id, json, password);
        byId.put(id, m);
        return m;
    }

    String openSession(Member m) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, m.id);
        return token;
    }

    Member session(String token) {
        if (token == null) return null;
        Long id = sessions.get(token);
        if (id == null) id = jwts.get(token);
        return id == null ? null : byId.get(id);
    }

    /** A JWT-shaped integration token naming the member; it maps back to the member here. */
    String jwt(Member m, String publisherId) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        byte[] sig = new byte[16];
        random.nextBytes(sig);
        // The third part is random bytes, not an HS256 signature over the first two parts as a
        // real JWT carries; the token is recognised only by lookup in jwts.
        String token = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(("{\"sub\":" + m.id + ",\"email\":\"" + m.email() + "\",\"publisher\":\"" + publisherId + "\"}")
                .getBytes(StandardCharsets.UTF_8)) + "." + b64.encodeToString(sig);
        jwts.put(token, m.id);
        return token;
    }

    synchronized String newOtp(Member m) {
        m.otp = String.valueOf(100000 + random.nextInt(900000));
        // The code is only printed here and read back through StandInServer.otpFor; no mail is
        // sent.
        System.out.println("[stand-in server] one-time code for " + m.email() + ": " + m.otp);
        return m.otp;
    }

    synchronized Comment addComment(String pageUrl, String storyId, Long memberId, String by, String text, long at) {
        Comment c = new Comment(nextComment++, pageUrl, storyId, memberId, by, text, at);
        comments.add(c);
        return c;
    }

    synchronized List<Comment> comments() {
        return new ArrayList<>(comments);
    }
}
