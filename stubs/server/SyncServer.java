// Stand-in for the app's sync server, which can't be had: a small HTTP server on this machine, started with the
// app server's replacement (AppServer), that keeps the documents the app's replicators push and gives each
// replicator, by its session, the documents of the channels its user may read, deletions included.
// A replicator names its session in the cookie AccountRoutes.COOKIE_NAME; the sessions, and who may read what, are
// the ones AccountRoutes keeps: a user reads its own channel (its user id) and the channels of the groups it made or
// joined, until it leaves them. A document's channel is its "channels" property (a string, or an array of them);
// a deleted document keeps the channels it had.
//   POST /{database}/_bulk_docs  {"docs":[{"_id":..., "_deleted":true | the properties}]}
//        keeps each document whose old and new channels its user may read, with the next sequence number, and
//        answers [{"id","ok":true} | {"id","error":"forbidden","status":403}] in the same order.
//   GET  /{database}/_changes?since=N[&feed=longpoll&timeout=ms][&channels=a,b][&doc_ids=x,y]
//        answers {"results":[{"seq","id","deleted"?,"doc"}],"last_seq"} with the readable documents changed after N
//        (of the given channels and ids only, when named); a long poll waits up to timeout (at most 30 s) for one.
//        Documents of a channel the user was given after they were written count as changed at that moment, so a
//        member who joins a group gets the group's documents; those of a channel it was taken out of (it left the
//        group) come once more, as {"seq","id","removed":true}, so that the device drops its copies.
// An unknown session gets a 401. Everything is kept in memory for the server's lifetime; the last write wins.
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class SyncServer {
    /** The setting the app reads for its sync server's address (see util/couchbase/ServerUrl.kt). */
    public static final String SETTING_URL = "sync.server.url";
    private static final long MAX_WAIT_MILLIS = 30_000;

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private final AccountRoutes accounts;
    private final HttpServer http;
    /** Documents by database name, then by id; guarded by this server, which long polls wait on. */
    private final Map<String, Map<String, Stored>> databases = new HashMap<>();
    /** For each user, the sequence at which it was given each channel it was given by joining or making a group. */
    private final Map<String, Map<String, Long>> grants = new HashMap<>();
    /** For each user, the sequence at which it was taken out of each channel it left. */
    private final Map<String, Map<String, Long>> revocations = new HashMap<>();
    private long lastSeq;
    private boolean stopped;

    private static final class Stored {
        long seq;
        boolean deleted;
        ObjectNode body;
        Set<String> channels;
    }

    SyncServer(AccountRoutes accounts) throws IOException {
        this.accounts = accounts;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        // Long polls wait on their own threads, so pushes and other replicators get answers meanwhile.
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "sync-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    String url() {
        return "ws://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    void stop() {
        http.stop(0);
        synchronized (this) {
            stopped = true;
            notifyAll();
        }
    }

    /** The user was given the channel (made or joined its group): its documents count as changed for the user now. */
    synchronized void granted(String userId, String channel) {
        grants.computeIfAbsent(userId, k -> new HashMap<>()).put(channel, ++lastSeq);
        revocations.getOrDefault(userId, new HashMap<>()).remove(channel);
        notifyAll();
    }

    /** The user left the channel's group. */
    synchronized void revoked(String userId, String channel) {
        Map<String, Long> given = grants.get(userId);
        if (given != null) given.remove(channel);
        revocations.computeIfAbsent(userId, k -> new HashMap<>()).put(channel, ++lastSeq);
        notifyAll();
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            String userId = accounts.userOfSession(session(exchange));
            String[] path = exchange.getRequestURI().getPath().split("/");
            String method = exchange.getRequestMethod();
            if (userId == null) {
                status = 401;
                answer = "{\"error\":\"unauthorized\"}";
            } else if (path.length == 3 && "_bulk_docs".equals(path[2]) && "POST".equals(method)) {
                answer = bulkDocs(path[1], userId, MAPPER.readTree(exchange.getRequestBody()));
            } else if (path.length == 3 && "_changes".equals(path[2]) && "GET".equals(method)) {
                answer = changes(path[1], userId, query(exchange.getRequestURI().getRawQuery()));
            } else {
                status = 404;
                answer = "{\"error\":\"not_found\"}";
            }
        } catch (Exception e) {
            status = 400;
            answer = "{\"error\":\"bad_request\"}";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private String bulkDocs(String database, String userId, JsonNode request) throws Exception {
        Set<String> readable = accounts.readableChannels(userId);
        ArrayNode answer = MAPPER.createArrayNode();
        synchronized (this) {
            Map<String, Stored> docs = databases.computeIfAbsent(database, k -> new HashMap<>());
            for (JsonNode doc : request.path("docs")) {
                ObjectNode body = ((ObjectNode) doc).deepCopy();
                String id = body.remove("_id").asText();
                boolean deleted = body.path("_deleted").asBoolean(false);
                body.remove("_deleted");
                Stored old = docs.get(id);
                Set<String> channels = deleted ? (old != null ? old.channels : Collections.emptySet()) : channelsOf(body);
                ObjectNode result = answer.addObject().put("id", id);
                if (!readable.containsAll(channels) || old != null && !readable.containsAll(old.channels)) {
                    result.put("error", "forbidden").put("status", 403);
                    continue;
                }
                Stored stored = new Stored();
                stored.seq = ++lastSeq;
                stored.deleted = deleted;
                stored.body = deleted ? MAPPER.createObjectNode() : body;
                stored.channels = channels;
                docs.put(id, stored);
                result.put("ok", true);
            }
            notifyAll();
        }
        return MAPPER.writeValueAsString(answer);
    }

    private String changes(String database, String userId, Map<String, String> query) throws Exception {
        long since = Long.parseLong(query.getOrDefault("since", "0"));
        boolean longPoll = "longpoll".equals(query.get("feed"));
        long deadline = System.currentTimeMillis()
                + Math.min(MAX_WAIT_MILLIS, Long.parseLong(query.getOrDefault("timeout", "0")));
        Set<String> channelFilter = listOf(query.get("channels"));
        Set<String> idFilter = listOf(query.get("doc_ids"));
        while (true) {
            // Read outside this server's lock: AccountRoutes calls granted() while holding its own.
            Set<String> readable = accounts.readableChannels(userId);
            synchronized (this) {
                ObjectNode answer = MAPPER.createObjectNode();
                ArrayNode results = answer.putArray("results");
                List<Map.Entry<Long, Map.Entry<String, Stored>>> found = new ArrayList<>();
                Map<String, Long> given = grants.getOrDefault(userId, Collections.emptyMap());
                Map<String, Long> taken = revocations.getOrDefault(userId, Collections.emptyMap());
                Set<String> removed = new HashSet<>();
                for (Map.Entry<String, Stored> e : databases.getOrDefault(database, Collections.emptyMap()).entrySet()) {
                    Stored doc = e.getValue();
                    if (doc.channels.isEmpty()
                            || channelFilter != null && Collections.disjoint(channelFilter, doc.channels)
                            || idFilter != null && !idFilter.contains(e.getKey())) {
                        continue;
                    }
                    if (!readable.containsAll(doc.channels)) {
                        long takenAt = 0;
                        for (String channel : doc.channels) takenAt = Math.max(takenAt, taken.getOrDefault(channel, 0L));
                        if (takenAt > since) {
                            found.add(Map.entry(takenAt, e));
                            removed.add(e.getKey());
                        }
                        continue;
                    }
                    long seq = doc.seq;
                    for (String channel : doc.channels) seq = Math.max(seq, given.getOrDefault(channel, 0L));
                    if (seq > since) found.add(Map.entry(seq, e));
                }
                found.sort(Map.Entry.comparingByKey());
                for (Map.Entry<Long, Map.Entry<String, Stored>> f : found) {
                    ObjectNode change = results.addObject().put("seq", f.getKey()).put("id", f.getValue().getKey());
                    if (removed.contains(f.getValue().getKey())) {
                        change.put("removed", true);
                        continue;
                    }
                    if (f.getValue().getValue().deleted) change.put("deleted", true);
                    change.set("doc", f.getValue().getValue().body);
                }
                answer.put("last_seq", lastSeq);
                long left = deadline - System.currentTimeMillis();
                if (!found.isEmpty() || !longPoll || left <= 0 || stopped) return MAPPER.writeValueAsString(answer);
                wait(left);
            }
        }
    }

    private static Set<String> channelsOf(JsonNode body) {
        JsonNode channels = body.path("channels");
        Set<String> set = new LinkedHashSet<>();
        if (channels.isTextual()) set.add(channels.asText());
        for (JsonNode c : channels) if (c.isTextual()) set.add(c.asText());
        return set;
    }

    private static String session(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList())) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && AccountRoutes.COOKIE_NAME.equals(pair[0])) return pair[1];
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String part : raw.split("&")) {
            String[] pair = part.split("=", 2);
            map.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
                    pair.length == 2 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    private static Set<String> listOf(String commaSeparated) {
        return commaSeparated == null ? null : new HashSet<>(Arrays.asList(commaSeparated.split(",")));
    }
}
