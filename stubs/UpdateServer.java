// Stand-in for the maker's update server, which can't be had here. It serves /update.json, built
// from its arguments, and the APK file itself on 127.0.0.1:18080, where string update_url points.
// Run with the JDK alone:
//   java stubs/UpdateServer.java <versionCode> <versionName> <changelog> <apk file>

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class UpdateServer {
    public static void main(String[] args) throws IOException {
        String base = "http://127.0.0.1:18080";
        String json = "{\"versionCode\":" + Long.parseLong(args[0])
                + ",\"versionName\":" + quote(args[1])
                + ",\"apkUrl\":" + quote(base + "/update.apk")
                + ",\"changelog\":" + quote(args[2]) + "}";
        byte[] apk = Files.readAllBytes(Path.of(args[3]));

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        serve(server, "/update.json", "application/json", json.getBytes(StandardCharsets.UTF_8));
        serve(server, "/update.apk", "application/vnd.android.package-archive", apk);
        server.start();
        System.out.println("Serving " + base + "/update.json: " + json);
    }

    private static void serve(HttpServer server, String path, String type, byte[] body) {
        server.createContext(path, exchange -> {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** A JSON string literal: quotes, backslashes and control characters are escaped. */
    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            out.append(c < 0x20 || c == '"' || c == '\\' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }
}
