// Part of the stand-in for the app's own server (see AppServer): accounts, sync sessions, sharing
// groups and push registrations. Each request body is the URL-safe Base64 of a JSON object (it may
// arrive as a JSON string literal) holding the caller's ID token from the sign-in stand-in
// (stubs/com/google/firebase/auth), which names the user; a token that doesn't name the request's
// user is refused. Groups are kept by their channel and joined by the MD5 hex of that channel, the
// code of the invite link. Group answers are Base64 too: the JSON of the group for create and exit,
// the channel for join. Everything is kept in memory for the server's lifetime. The sync server's replacement
// (SyncServer) reads the sessions and who may read which channel here, and hears of each member a group gains or loses.
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

class AccountRoutes {
    /** The name of the sync gateway's session cookie. */
    static final String COOKIE_NAME = "SyncGatewaySession";
    private static final long SESSION_HOURS = 24;

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private final SecureRandom random = new SecureRandom();

    /** Signed-up users. */
    private final Set<String> users = new LinkedHashSet<>();
    /** Session id to user id. */
    private final Map<String, String> sessions = new HashMap<>();
    /** Groups by channel. */
    private final Map<String, Group> groups = new HashMap<>();
    /** Push registration ids by hashed user id. */
    private final Map<String, String> pushRegistrations = new HashMap<>();
    /** The sync server, told of the channels a user is given and loses (set by AppServer). */
    SyncServer sync;

    private static final class Group {
        final String name;
        final Set<String> members = new LinkedHashSet<>();

        Group(String name) {
            this.name = name;
        }
    }

    void register(Map<String, AppServer.Route> routes) {
        routes.put("/AuthHandler/", this::authenticate);
        routes.put("/CreateGroupHandler/", this::createGroup);
        routes.put("/JoinGroupHandler/", this::joinGroup);
        routes.put("/ExitGroupHandler/", this::exitGroup);
        routes.put("/InformGroupMembersAboutNewChatMessageHandler/", this::informGroupMembers);
        routes.put("/FcmRegIdHandler/", this::registerPushId);
    }

    /**
     * SIGN_UP_USER makes the token's user known; CREATE_SESSION opens a sync session for a known user;
     * DELETE_USER forgets the user.
     */
    private synchronized String authenticate(String body) throws Exception {
        JsonNode request = read(body);
        String userId = caller(request);
        String action = text(request, "action");
        if ("SIGN_UP_USER".equals(action)) {
            users.add(userId);
            return "";
        }
        if ("DELETE_USER".equals(action)) {
            // The user and the user's sessions go; the sign-in account is the app's to delete.
            users.remove(userId);
            sessions.values().removeIf(userId::equals);
            return "";
        }
        if (!"CREATE_SESSION".equals(action)) throw new IllegalArgumentException("unknown action " + action);
        if (!users.contains(userId)) throw new IllegalStateException("unknown user");
        byte[] id = new byte[20];
        random.nextBytes(id);
        String sessionId = hex(id);
        sessions.put(sessionId, userId);
        ObjectNode answer = MAPPER.createObjectNode();
        answer.put("session_id", sessionId);
        answer.put("expires", Instant.now().plus(SESSION_HOURS, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString());
        answer.put("cookie_name", COOKIE_NAME);
        return MAPPER.writeValueAsString(answer);
    }

    /** Makes the group of the request's channel, with the caller as its first member. */
    private synchronized String createGroup(String body) throws Exception {
        JsonNode request = read(body);
        String userId = caller(request);
        String channel = text(request, "channels");
        String name = text(request, "groupName");
        if (channel.isEmpty() || name.isEmpty() || groups.containsKey(channel)) {
            throw new IllegalArgumentException("no group can be made for " + channel);
        }
        Group group = new Group(name);
        group.members.add(userId);
        groups.put(channel, group);
        sync.granted(userId, channel);
        return groupAnswer(channel, group, request);
    }

    /** Adds the caller to the group whose invite code is given; answers the group's channel in Base64. */
    private synchronized String joinGroup(String body) throws Exception {
        JsonNode request = read(body);
        String userId = caller(request);
        String code = text(request, "hashedGroupId");
        for (Map.Entry<String, Group> entry : groups.entrySet()) {
            if (md5(entry.getKey()).equals(code)) {
                if (entry.getValue().members.add(userId)) sync.granted(userId, entry.getKey());
                return Base64.getEncoder().encodeToString(entry.getKey().getBytes(StandardCharsets.UTF_8));
            }
        }
        throw new IllegalArgumentException("no group for this invite");
    }

    /** Removes the caller from the group; the last member's leaving ends the group. */
    private synchronized String exitGroup(String body) throws Exception {
        JsonNode request = read(body);
        String userId = caller(request);
        String channel = text(request, "channels");
        Group group = groups.get(channel);
        if (group == null || !group.members.remove(userId)) throw new IllegalArgumentException("not a member");
        if (group.members.isEmpty()) groups.remove(channel);
        sync.revoked(userId, channel);
        return groupAnswer(channel, group, request);
    }

    /** Accepts a chat notice about a group from one of its members, or from one who is leaving it. */
    private synchronized String informGroupMembers(String body) throws Exception {
        JsonNode request = read(body);
        String userId = caller(request);
        Group group = groups.get(text(request, "groupId"));
        boolean leaving = request.path("isLeaving").asInt() == 1;
        if (!leaving && (group == null || !group.members.contains(userId))) throw new IllegalArgumentException("not a member");
        return "";
    }

    /** Keeps the device's push registration id for the caller. */
    private synchronized String registerPushId(String body) throws Exception {
        JsonNode request = read(body);
        caller(request);
        String registrationId = text(request, "fcmRegId");
        if (registrationId.isEmpty()) throw new IllegalArgumentException("no registration id");
        pushRegistrations.put(text(request, "hashedUserId"), registrationId);
        return "";
    }

    /** The user of a sync session, or null for an unknown one. */
    synchronized String userOfSession(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    /** The channels the user may read: its own (its id) and those of the groups it is a member of. */
    synchronized Set<String> readableChannels(String userId) {
        Set<String> channels = new LinkedHashSet<>();
        channels.add(userId);
        for (Map.Entry<String, Group> entry : groups.entrySet()) {
            if (entry.getValue().members.contains(userId)) channels.add(entry.getKey());
        }
        return channels;
    }

    private static String groupAnswer(String channel, Group group, JsonNode request) throws Exception {
        ObjectNode answer = MAPPER.createObjectNode();
        answer.put("channels", channel);
        answer.put("groupName", group.name);
        answer.put("isError", false);
        answer.put("versionCode", request.path("versionCode").asInt());
        return Base64.getEncoder().encodeToString(MAPPER.writeValueAsBytes(answer));
    }

    /** The user the request's ID token names, when it is the request's user. */
    private static String caller(JsonNode request) throws Exception {
        String token = text(request, "token");
        JsonNode claims = MAPPER.readTree(Base64.getUrlDecoder().decode(token));
        String tokenUser = claims.path("user_id").asText();
        if (tokenUser.isEmpty()) throw new SecurityException("the token names no user");
        if (request.has("userId") && !tokenUser.equals(request.get("userId").asText())) {
            throw new SecurityException("the token is not the user's");
        }
        return tokenUser;
    }

    private static JsonNode read(String body) throws Exception {
        String text = body.trim();
        if (text.startsWith("\"")) text = MAPPER.readValue(text, String.class);
        return MAPPER.readTree(Base64.getUrlDecoder().decode(text.replace('+', '-').replace('/', '_')));
    }

    private static String text(JsonNode request, String field) {
        if (!request.hasNonNull(field)) throw new IllegalArgumentException("missing " + field);
        return request.get(field).asText();
    }

    private static String md5(String text) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
