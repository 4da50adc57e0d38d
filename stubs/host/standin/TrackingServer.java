// Stand-in for the tracking server (which can't be had here), used by the tests and the start.
// Serves the app's calls, computed from a JSON data file and the request: POST /api/session,
// GET /api/devices and GET /api/positions (latest fixes, or one device's route from..to).
// Fix times are the request time minus each position's secondsAgo.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackingServer {
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ").withZone(ZoneOffset.UTC);

    public final JSONObject data;
    private final HttpServer server;

    private TrackingServer(JSONObject data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static TrackingServer start(String dataFile, int port) throws Exception {
        return new TrackingServer(new JSONObject(Files.readString(Path.of(dataFile))), port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        TrackingServer s = start(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("http://127.0.0.1:" + s.port() + "/api");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
            String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
            if (route.equals("POST /api/session")) {
                byte[] body = ex.getRequestBody().readAllBytes();
                Map<String, String> form = params(new String(body, UTF_8));
                JSONObject user = user(form.get("email"), form.get("password"));
                // No session cookie is set here, unlike the real server, so each later call is
                // checked only through the Basic Authorization header read by authorized.
                send(ex, user == null ? 401 : 200, user == null ? null : copy(user, "password"));
            } else if (!route.equals("GET /api/devices") && !route.equals("GET /api/positions")) {
                send(ex, 404, null);
            } else if (authorized(ex.getRequestHeaders().getFirst("Authorization")) == null) {
                send(ex, 401, null);
            } else if (route.endsWith("devices")) {
                JSONArray out = new JSONArray();
                // Every device in the data file is listed for any user who passes authorized,
                // whereas the real server lists only the devices that user may see.
                for (JSONObject d : list("devices")) {
                    JSONObject p = latest(d.optLong("id"));
                    out.put(copy(d).put("positionId", p == null ? 0 : p.optLong("id"))
                            .putOpt("lastUpdate", p == null ? null : fixTime(p, now)));
                }
                send(ex, 200, out);
            } else {
                send(ex, 200, positions(params(ex.getRequestURI().getRawQuery()), now));
            }
        } catch (JSONException | RuntimeException e) { // bad parameter or data
            send(ex, 400, null);
        } finally {
            ex.close();
        }
    }

    private JSONArray positions(Map<String, String> q, Instant now) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        if (q.get("deviceId") == null) {
            for (JSONObject d : list("devices")) {
                JSONObject p = latest(d.optLong("id"));
                if (p != null) {
                    found.add(p);
                }
            }
        } else {
            long deviceId = Long.parseLong(q.get("deviceId"));
            long from = seconds(q.get("from"), Long.MIN_VALUE);
            long to = seconds(q.get("to"), Long.MAX_VALUE);
            for (JSONObject p : list("positions")) {
                long t = now.getEpochSecond() - p.optLong("secondsAgo");
                if (p.optLong("deviceId") == deviceId && t >= from && t <= to) {
                    found.add(p);
                }
            }
            found.sort(Comparator.comparingLong(p -> -p.optLong("secondsAgo")));
        }
        JSONArray out = new JSONArray();
        for (JSONObject p : found) {
            String time = fixTime(p, now);
            out.put(copy(p, "secondsAgo").put("fixTime", time).put("deviceTime", time)
                    .put("serverTime", time));
        }
        return out;
    }

    private JSONObject latest(long deviceId) {
        JSONObject best = null;
        for (JSONObject p : list("positions")) {
            if (p.optLong("deviceId") == deviceId
                    && (best == null || p.optLong("secondsAgo") < best.optLong("secondsAgo"))) {
                best = p;
            }
        }
        return best;
    }

    private static String fixTime(JSONObject p, Instant now) {
        return TIME.format(now.minusSeconds(p.optLong("secondsAgo")));
    }

    private static long seconds(String utc, long absent) {
        return utc == null ? absent : Instant.parse(utc).getEpochSecond();
    }

    private JSONObject authorized(String header) {
        try { // null when absent, not Basic, not base64 or without a colon
            String pair = new String(Base64.getMimeDecoder().decode(
                    header.startsWith("Basic ") ? header.substring(6).trim() : ""), UTF_8);
            int colon = pair.indexOf(':');
            return user(pair.substring(0, colon), pair.substring(colon + 1));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private JSONObject user(String email, String password) {
        for (JSONObject u : list("users")) {
            if (u.optString("email").equals(email) && u.optString("password").equals(password)) {
                return u;
            }
        }
        return null;
    }

    private List<JSONObject> list(String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray array = data.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            out.add(array.optJSONObject(i));
        }
        return out;
    }

    private static JSONObject copy(JSONObject o, String... without) throws JSONException {
        JSONObject copy = new JSONObject(o.toString());
        for (String name : without) {
            copy.remove(name);
        }
        return copy;
    }

    private static Map<String, String> params(String text) {
        Map<String, String> out = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return out;
    }

    private static void send(HttpExchange ex, int code, Object body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
