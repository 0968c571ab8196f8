// Stand-in for the plant's API server, JDK only. Start it with
//   java stubs/server/PlantApiServer.java <port> <folder> <tenant>[,<tenant>...]
// It listens on 127.0.0.1:<port> and answers in the server's envelope
// {"success", "result", "error": {"message", "details"}}:
//   POST api/services/app/EWS/LoginTerminal            terminals of the known tenants, others refused
//   GET  api/services/app/EWS/EWSRefresh               the current time in GMT+8, ISO 8601
//   GET  api/services/app/AppVersionDetail/CheckUpdate the newest <code>_<version>.apk of <folder>
//   GET  /<file>                                       a file of <folder>, for the APK downloads
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every answer goes out through send, and success bodies are wrapped by ok; error bodies are
 * written out by hand with success false. Login looks for a tenantId with a regex on the raw body,
 * checks it against the command-line list and replies 403 when it is missing or unknown.
 * CheckUpdate scans the folder for <code>_<version>.apk and keeps the highest version by compare.
 * It gives a download address under this server's own Host header only when that version is newer
 * than the caller's. File serves only paths whose canonical form lies inside the folder.
 */
public class PlantApiServer {
    private static File folder;
    private static List<String> tenants;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        folder = new File(args[1]).getCanonicalFile();
        tenants = Arrays.asList(args[2].split(","));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/services/app/EWS/LoginTerminal", PlantApiServer::login);
        server.createContext("/api/services/app/EWS/EWSRefresh", PlantApiServer::refresh);
        server.createContext("/api/services/app/AppVersionDetail/CheckUpdate", PlantApiServer::checkUpdate);
        server.createContext("/", PlantApiServer::file);
        server.start();
        System.out.println("plant API stand-in on http://127.0.0.1:" + port + "/ serving " + folder + ", tenants " + tenants);
    }

    private static void login(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher tenant = Pattern.compile("\"tenantId\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
        if (tenant.find() && tenants.contains(tenant.group(1))) {
            System.out.println("terminal logged in: " + body);
            send(exchange, 200, ok("null"));
        } else {
            System.out.println("terminal refused: " + body);
            send(exchange, 403, "{\"success\":false,\"result\":null,\"error\":{\"message\":\"Unknown tenant\","
                    + "\"details\":\" (tenant " + (tenant.find(0) ? quote(tenant.group(1)) : "none") + ")\"}}");
        }
    }

    private static void refresh(HttpExchange exchange) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        send(exchange, 200, ok("{\"currentTime\":\"" + format.format(new Date()) + "\"}"));
    }

    private static void checkUpdate(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String code = query.getOrDefault("code", "");
        String version = query.getOrDefault("version", "");
        String newest = version;
        String[] names = folder.list();
        for (String name : names == null ? new String[0] : names) {
            if (name.startsWith(code + "_") && name.endsWith(".apk")) {
                String candidate = name.substring(code.length() + 1, name.length() - 4);
                if (compare(candidate, newest) > 0) {
                    newest = candidate;
                }
            }
        }
        boolean last = compare(newest, version) <= 0;
        String address = last ? "null"
                : "\"http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + code + "_" + newest + ".apk\"";
        send(exchange, 200, ok("{\"fileName\":" + address + ",\"fileNameOSS\":null,\"version\":\"" + quote(newest)
                + "\",\"isLastVersion\":" + last + ",\"isIsShowUpdateDioLog\":true}"));
    }

    private static void file(HttpExchange exchange) throws IOException {
        File file = new File(folder, URLDecoder.decode(exchange.getRequestURI().getPath(), "UTF-8")).getCanonicalFile();
        if (!file.isFile() || !file.getPath().startsWith(folder.getPath() + File.separator)) {
            send(exchange, 404, "{\"success\":false,\"result\":null,\"error\":{\"message\":\"Not found\",\"details\":null}}");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    /** Compares dotted versions number by number: 1.10.0 is newer than 1.9.2. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(number(x, i), number(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i]) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return map;
    }

    private static String ok(String result) {
        return "{\"success\":true,\"result\":" + result + ",\"error\":null}";
    }

    private static String quote(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
