// Stand-in for the app's status server, which can't be had here: a small working replacement on
// the JDK's own HTTP server. Run it from its source: java stubs/server/StatusServer.java PORT FILE
// A GET with ?i=<app id> answers with the lines that FILE holds for that id, in the order that
// MainActivity reads them (response code, consent info, secondary info, dialog title, dialog
// message, redirect URL), and 404 for an id FILE doesn't hold. In FILE an entry starts with a
// line [app id] and runs to the next such line. FILE is read anew for each request.

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class StatusServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path file = Paths.get(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            List<String> entry = entry(file, appId(exchange.getRequestURI().getRawQuery()));
            byte[] body = entry == null ? new byte[0]
                    : (String.join("\n", entry) + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(entry == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Status server on http://127.0.0.1:" + port + "/ with " + file);
    }

    static String appId(String query) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("i=")) {
                    return URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    /** The lines of the entry for id, or null when the file holds none. */
    static List<String> entry(Path file, String id) throws IOException {
        List<String> entry = null;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.startsWith("[") && line.endsWith("]")) {
                if (entry != null) {
                    break;
                }
                if (line.substring(1, line.length() - 1).equals(id)) {
                    entry = new ArrayList<>();
                }
            } else if (entry != null) {
                entry.add(line);
            }
        }
        return entry;
    }
}
