// Stand-in for the app's backend, which cannot be reached from here: a small HTTP server on
// 127.0.0.1 that answers POST /api/{login,register,recovery,logout,notifications} in the shapes
// the app reads, {"response": {"status": ..., "data": ...}}, with its users kept in memory.
// Start: java backend.BackendServer [port] [users file]; each line of the file is
// "email password messages files".
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    public static final int SESSION_TIMEOUT_SECONDS = 3600;

    static class User {
        final String password;
        final int messages;
        final int files;

        User(String password, int messages, int files) {
            this.password = password;
            this.messages = messages;
            this.files = files;
        }
    }

    private final Map<String, User> users = new ConcurrentHashMap<String, User>();
    private final HttpServer server;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
    }

    public void addUser(String email, String password, int messages, int files) {
        users.put(email, new User(password, messages, files));
    }

    public int start() {
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring("/api/".length());
        JSONObject answer;
        try {
            answer = answer(exchange, action, new JSONObject(read(exchange.getRequestBody())));
        } catch (JSONException e) {
            answer = new JSONObject();
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer.length() == 0 ? 400 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(HttpExchange exchange, String action, JSONObject request) throws JSONException {
        String email = request.optString("email");
        User user = users.get(email);
        switch (action) {
            case "login":
                if (user == null || !user.password.equals(request.optString("password"))) {
                    return response(false, error("Wrong e-mail or password."));
                }
                exchange.getResponseHeaders().add("Set-Cookie", "session=" + UUID.randomUUID() + "; Path=/");
                return response(true, new JSONObject().put("session_timeout", SESSION_TIMEOUT_SECONDS));
            case "register":
                if (user != null) {
                    return response(false, error("This e-mail is already registered."));
                }
                addUser(email, request.getString("password"), 0, 0);
                return response(true, new JSONObject());
            case "recovery":
                return user != null ? response(true, new JSONObject()) : response(false, error("No account uses this e-mail."));
            case "logout":
                return user != null ? response(true, new JSONArray()) : response(false, new JSONArray().put("Unknown user."));
            case "notifications":
                return user != null
                        ? response(true, new JSONObject().put("messages", user.messages).put("files", user.files))
                        : response(false, error("Unknown user."));
            default:
                return new JSONObject();
        }
    }

    private static JSONObject error(String text) throws JSONException {
        return new JSONObject().put("error", text);
    }

    private static JSONObject response(boolean status, Object data) throws JSONException {
        return new JSONObject().put("response", new JSONObject().put("status", status).put("data", data));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        if (args.length > 1) {
            for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
                String[] user = line.trim().split("\\s+");
                if (user.length == 4) {
                    backend.addUser(user[0], user[1], Integer.parseInt(user[2]), Integer.parseInt(user[3]));
                }
            }
        }
        System.out.println("Backend stand-in on http://127.0.0.1:" + backend.start() + "/");
    }
}
