// Stand-in for the game's login server (not rebuilt): answers POST playerAuth and playerAuthTest
// on this machine, with the JSON that PlatformSDK sends and reads.
package loginserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class LoginServer {
    /** The versions of the announcement and of the server list that the server holds. */
    public static final String ANNC_VERSION = "2";
    public static final String SERVER_VERSION = "3";

    private final HttpServer server;
    private volatile String lastPath;
    private volatile JSONObject lastRequest;

    private LoginServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static LoginServer start(int port) throws IOException {
        return new LoginServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    /** The path of the last request, such as "/playerAuth". */
    public String getLastPath() {
        return lastPath;
    }

    /** The JSON of the last request. */
    public JSONObject getLastRequest() {
        return lastRequest;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        try {
            if (!"POST".equals(exchange.getRequestMethod())
                    || !(path.equals("/playerAuth") || path.equals("/playerAuthTest"))) {
                throw new IllegalArgumentException("not found: " + path);
            }
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            lastPath = path;
            lastRequest = request;
            body = reply(request).toString().getBytes(StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | JSONException e) {
            status = 404;
            body = e.getMessage().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject reply(JSONObject request) throws JSONException {
        String account = request.optString("accountId");
        JSONObject reply = new JSONObject();
        if (account.isEmpty() || request.optString("token").isEmpty()) {
            return reply.put("code", 1).put("message", "账号或token为空");
        }
        JSONObject data = new JSONObject();
        data.put("player", new JSONObject().put("loginKey", account + "-" + UUID.randomUUID()));
        if (!ANNC_VERSION.equals(request.optString("anncVersion"))) {
            data.put("anncInfo", new JSONObject().put("version", ANNC_VERSION).put("annc", "欢迎来到传奇"));
        }
        if (!SERVER_VERSION.equals(request.optString("serverVersion"))) {
            JSONArray servers = new JSONArray().put(new JSONObject().put("id", 1).put("name", "一区"));
            data.put("serverInfo", new JSONObject().put("version", SERVER_VERSION).put("servers", servers));
        }
        return reply.put("code", 0).put("data", data);
    }
}
