// Stand-in for the app's own server (which can't be had here): a plain HTTP server on 127.0.0.1 that answers the
// endpoints the app calls, with the parameters it sends, keeping its state in memory. Runs alone or in tests.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {
    /** One request: its form fields, its uploaded files, and the user its token names (null if none). */
    public static class Call {
        public final Map<String, String> params = new HashMap<>();
        /** Uploaded files by field name, in the order sent; a repeated field's later files are name#1, name#2... */
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public Map<String, Object> user;

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int getInt(String name, int otherwise) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }
    }

    public interface Handler {
        Object handle(Call call);
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final State state;
    private final Map<String, Handler> handlers = new HashMap<>();
    private HttpServer http;

    public StubServer(State state) {
        this.state = state;
        Endpoints.register(this);
    }

    /** Answers the endpoint with the handler; returns the one it had before (tests put it back). */
    public Handler on(String endpoint, Handler handler) {
        return handlers.put(endpoint, handler);
    }

    public static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        return body;
    }

    public static Map<String, Object> ok(Object data) {
        return reply(100, "成功", data);
    }

    /** Starts on 127.0.0.1 (port 0: a free one) and returns the base URL the app takes as its API base. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/index.php/";
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int index = path.indexOf("index.php/");
        String endpoint = (index < 0 ? path : path.substring(index + "index.php/".length())).replaceAll("^/+", "");
        if (endpoint.startsWith("files/")) {
            byte[] file = state.files.get(endpoint.substring("files/".length()));
            send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
            return;
        }
        Handler handler = handlers.get(endpoint);
        if (handler == null) {
            send(exchange, 404, ("no endpoint " + endpoint).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Call call = new Call();
        parseQuery(exchange.getRequestURI().getRawQuery(), call);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), call);
        } else if (body.length > 0) {
            parseQuery(new String(body, StandardCharsets.UTF_8), call);
        }
        Object answer;
        synchronized (state) {
            call.user = state.userByToken(call.get("token"));
            answer = handler.handle(call);
        }
        send(exchange, 200, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=utf-8" : "text/plain");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String query, Call call) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            call.params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Call call) {
        byte[] delimiter = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                String name = attribute(headers, "name");
                String filename = attribute(headers, "filename");
                if (filename != null) {
                    String key = call.files.containsKey(name) ? name + "#" + call.files.size() : name;
                    call.files.put(key, content);
                    call.params.put(key + ".filename", filename);
                } else if (name != null) {
                    call.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String attribute(String headers, String attribute) {
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("[; ]" + attribute + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Runs alone: java server.StubServer [port]. */
    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(State.seeded());
        System.out.println("server stand-in at " + server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8090));
    }
}
