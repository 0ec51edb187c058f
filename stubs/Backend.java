/*
 * Stand-in for the app's own backend behind R.string.BASE_URL, which this project does not have.
 * It answers the paths of Retrofit.ApiInterface from a data file that a tester edits
 * (stubs/backend.properties), read again at each request.
 * Run: java stubs/Backend.java <port> <data file>
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Backend {

    public static void main(String[] args) throws IOException {
        Path dataFile = Path.of(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            Properties data = new Properties();
            try (Reader reader = Files.newBufferedReader(dataFile)) {
                data.load(reader);
            }
            Map<String, String> fields = fields(exchange.getRequestURI().getRawQuery());
            fields.putAll(fields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String body = answer(exchange.getRequestURI().getPath(), fields, data);
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + fields + " -> " + body);
            respond(exchange, body);
        });
        server.start();
        System.out.println("Backend stand-in on port " + args[0]);
    }

    /** The body for a path, built from the request's fields and the data; null for an unknown path. */
    static String answer(String path, Map<String, String> fields, Properties data) {
        switch (path) {
            case "/api/v1/android/app_update_version":
                String latest = data.getProperty("latest_version");
                return latest == null ? failure("No version is published") : envelope("{\"features_updated\":"
                        + data.getProperty("features_updated", "[]") + ",\"build_number\":"
                        + data.getProperty("build_number", "0") + ",\"latest_version\":" + quote(latest) + "}");
            case "/api/v1/android/check_prestigious_exam_id":
                String pair = fields.get("exam_id") + ":" + fields.get("level");
                return envelope(String.valueOf(Arrays.asList(data.getProperty("prestigious", "").split(",")).contains(pair)));
            case "/api/v1/android/topics":
                String topics = data.getProperty("topics." + fields.get("subject_id") + "." + fields.get("l3_id"));
                return topics == null ? failure("No topics for subject " + fields.get("subject_id")) : envelope(topics);
            case "/api/v1/android/languages":
                return data.getProperty("languages", "{}");
            case "/api/v1/android/prestigious_exams":
                return data.getProperty("prestigious_exams", "");
            case "/api/v1/android/social":
                String fbAppId = data.getProperty("fb_app_id", "");
                return envelope(fbAppId.isEmpty() ? "{}" : "{\"fb_app_id\":" + quote(fbAppId) + "}");
            default:
                return null;
        }
    }

    static String envelope(String data) {
        return "{\"status\":true,\"msg\":\"ok\",\"result\":{\"data\":" + quote(data) + "}}";
    }

    static String failure(String msg) {
        return "{\"status\":false,\"msg\":" + quote(msg) + ",\"result\":{\"data\":\"\"}}";
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static Map<String, String> fields(String form) {
        Map<String, String> fields = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String field : form.split("&")) {
                String[] nameValue = field.split("=", 2);
                fields.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    static void respond(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
